/*
 * Activity that only displays the privacy statement layout; MainActivity opens it when its
 * textView1 is tapped.
 */
package com.example.feiwen_calculator_kangjiu.UI;

import android.app.Activity;
import android.os.Bundle;

import com.example.feiwen_calculator_kangjiu.R;

/**
 * 隐私协议activity
 */
public class privacy_statement extends Activity {


    /**onCreate
     * 设置页面（隐私协议）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_statement);


    }
}
