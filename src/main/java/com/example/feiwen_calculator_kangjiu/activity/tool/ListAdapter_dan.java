package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;

/**
 * Chanliang's 单相 rows: current, voltage and power factor.
 */
public class ListAdapter_dan extends ListAdapter {

    public ListAdapter_dan(Context context) {
        super(context);
        strings = new String[]{"电流读数", "电压读数", "功率因数"};
        unit = new String[]{"A", "V", "cosφ"};
    }
}
