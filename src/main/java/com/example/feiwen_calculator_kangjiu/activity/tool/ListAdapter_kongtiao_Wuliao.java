/*
 * Narrows the base rows to one airflow field in m³/h, so getCount is 1, and sends each edit of it,
 * at position 0, to Wuliao rather than to Chanliang.
 */
package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;

import com.example.feiwen_calculator_kangjiu.activity.wuliao.Wuliao;

/**
 * Wuliao's single airflow row. The context must be a Wuliao.
 */
public class ListAdapter_kongtiao_Wuliao extends ListAdapter {

    public ListAdapter_kongtiao_Wuliao(Context context) {
        super(context);
        strings = new String[]{"空调风量"};
        unit = new String[]{"m³/h"};
    }

    @Override
    protected void saveEditData(int position, String text) {
        ((Wuliao) context).saveEditData(position, text);
    }
}
