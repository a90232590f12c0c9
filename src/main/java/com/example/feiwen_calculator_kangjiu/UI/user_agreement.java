/*
 * Activity that only displays the user agreement layout; MainActivity opens it when its textView3
 * is tapped.
 */
package com.example.feiwen_calculator_kangjiu.UI;

import android.app.Activity;
import android.os.Bundle;

import com.example.feiwen_calculator_kangjiu.R;

/**
 * 用户协议
 */
public class user_agreement extends Activity {


    /**
     *设置页面（用户协议）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);


    }
}
