/*
 * Replaces the base adapter's three rows with one airflow field in m³/h, so getCount is 1, and
 * sends each edit of it, at position 0, to Budaizhu rather than to Chanliang.
 */
package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;

import com.example.feiwen_calculator_kangjiu.activity.budaizhu.Budaizhu;

/**
 * Budaizhu's single airflow row. The context must be a Budaizhu.
 */
public class ListAdapter_kongtiao_budaizhu extends ListAdapter {

    public ListAdapter_kongtiao_budaizhu(Context context) {
        super(context);
        strings = new String[]{"空调风量"};
        unit = new String[]{"m³/h"};
    }

    @Override
    protected void saveEditData(int position, String text) {
        ((Budaizhu) context).saveEditData(position, text);
    }
}
