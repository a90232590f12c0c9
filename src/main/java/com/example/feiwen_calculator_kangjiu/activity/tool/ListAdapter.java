package com.example.feiwen_calculator_kangjiu.activity.tool;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.Chanliang;

/**
 * Rows of an input name, unit and number field for Chanliang's 检测仪 mode. Each edit goes to
 * saveEditData with the row's position; the other adapters change the rows and the screen.
 */
public class ListAdapter extends BaseAdapter {
    /**
     * Parallel to unit: row i shows strings[i] with unit[i].
     */
    String[] strings = {"流量计读数", "压力表读数", "出口臭氧浓度"};
    String[] unit = {"m³/h", "kgf/c㎡", "mg/L"};
    LayoutInflater inflater;
    Context context;

    public ListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int i) {
        return strings[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_kongtiao, null);
            final EditText editText = view.findViewById(R.id.et_wuliao_mianji);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int position = (Integer) editText.getTag();
                    String text = editText.getText().toString().trim();
                    // 首位为0时提示并改为1；功率因数（cosφ）可以是 0 或 0.x
                    if (unit[position].equals("cosφ") ? text.matches("0[^.].*") : text.indexOf('0') == 0) {
                        Toast.makeText(context, "首位不能为0！", Toast.LENGTH_SHORT).show();
                        editText.setText("1");
                    } else {
                        saveEditData(position, s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // The tag is set on every call, so a recycled row reports under its new position.
        view.findViewById(R.id.et_wuliao_mianji).setTag(i);
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(strings[i]);
        ((TextView) view.findViewById(R.id.tv_item_kind)).setText(unit[i]);
        return view;
    }

    /**
     * Hands the text of row position to the screen that shows this list.
     */
    protected void saveEditData(int position, String text) {
        ((Chanliang) context).saveEditData(position, text);
    }
}
