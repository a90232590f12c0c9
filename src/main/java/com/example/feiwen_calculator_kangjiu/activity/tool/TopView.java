/*
 * Builds a custom RelativeLayout that inflates the title_bar layout into itself. It offers setters
 * for the left image's click listener and for the title text.
 */
package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.feiwen_calculator_kangjiu.R;

	//顶部的自定义控件
	public class TopView extends RelativeLayout {

		private ImageView top_left;
		private TextView top_title;

		public TopView(Context context) {
			this(context, null);
		}

		/**
		 * Inflates title_bar, for views from a layout and, through the constructor above, from
		 * code.
		 */
		public TopView(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater.from(context).inflate(R.layout.title_bar, this);
			// Both lookups depend on the inflate above having run first; without it they return
			// null and the setters below would throw.
			top_left = findViewById(R.id.top_left_back);//返回
			top_title = findViewById(R.id.top_title);//标题
		}

		public void setOnclickLeft(final OnClickListener l) {

			top_left.setOnClickListener(l);

		}

		public void setTitle(String title){
			top_title.setText(title);
		}


	}
