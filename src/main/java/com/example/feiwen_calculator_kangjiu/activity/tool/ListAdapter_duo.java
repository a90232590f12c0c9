package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;

/**
 * Chanliang's 三相 rows, in the order its saveEditData maps positions 0-8: currents, voltages,
 * power factors of phases A, B and C.
 */
public class ListAdapter_duo extends ListAdapter {

    public ListAdapter_duo(Context context) {
        super(context);
        strings = new String[]{"A相电流", "B相电流", "C相电流", "A相电压", "B相电压", "C相电压",
                "A相功率因数", "B相功率因数", "C相功率因数"};
        unit = new String[]{"A", "A", "A", "V", "V", "V", "cosφ", "cosφ", "cosφ"};
    }
}
