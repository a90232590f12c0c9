/*
 * Shows the activity_kefu layout and adds no behaviour of its own; Budaizhu opens it when
 * tv_wuliao_free is tapped.
 */
package com.example.feiwen_calculator_kangjiu.activity.zhuanjia;

import android.os.Bundle;

import com.example.feiwen_calculator_kangjiu.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class zhuanjia_demo extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
    }
}
