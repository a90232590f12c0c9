/*
 * Menu screen for the output check: each of three images opens its own activity
 * (chanliang_jianceyi, dan or san), and the top bar's left action closes the screen. onCreate
 * finds the views before it sets the title and attaches listeners, because the listeners use those
 * views.
 */
package com.example.feiwen_calculator_kangjiu.activity.chanliang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;

public class chanliang_index extends Activity {
    ImageView jianceyi,danxiangji,sanxiangjiqi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changliang_index);
        initViews();
        topUtil();
        initListeners();
    }

    private void initListeners() {
        // runOnUiThread runs the Runnable immediately when called on the UI thread, as it is from
        // onCreate, so the listeners are set before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jianceyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {     //简测仪
                        Intent intent = new Intent(chanliang_index.this,chanliang_jianceyi.class);
                        startActivity(intent);
                    }
                });
                danxiangji.setOnClickListener(new View.OnClickListener() {   //单相
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(chanliang_index.this,dan.class);
                        startActivity(intent);
                    }
                });
                sanxiangjiqi.setOnClickListener(new View.OnClickListener() {  //三相
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(chanliang_index.this,san.class);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * Must run before initListeners; otherwise the three image fields are still null when
     * listeners are attached.
     */
    private void initViews() {
        jianceyi= findViewById(R.id.jianceyi);		//简测仪计算
        danxiangji = findViewById(R.id.danxiangji);	//单相计算
        sanxiangjiqi = findViewById(R.id.sanxiangjiqi);	//三相计算
    }

    //title
    private void topUtil() {
        // The left action finishes only this menu; the screens it opened are separate activities.
        TopView topView = findViewById(R.id.top_view);
        topView.setTitle("臭氧产量验证");
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
