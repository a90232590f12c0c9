/*
 * Shows the activity_chanliang layout, the same one the calculator screen uses, but looks up no
 * views and attaches no listeners.
 */
package com.example.feiwen_calculator_kangjiu.activity.chanliang;

import android.app.Activity;
import android.os.Bundle;

import com.example.feiwen_calculator_kangjiu.R;

public class Changliang_Demo extends Activity {
	/**
	 * 产量验证
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanliang);
	}
}
