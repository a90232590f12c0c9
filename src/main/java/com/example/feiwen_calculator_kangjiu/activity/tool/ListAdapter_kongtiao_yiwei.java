/*
 * Supplies a one-row airflow entry list with its unit for the yiwei activity, and sends each edit
 * of the row's input box to that activity's saveEditData. Rows are inflated once and then reuse a
 * ViewHolder kept in the view tag. Each holder tags its input with the row position and installs a
 * TextSwitcher watcher. When the trimmed text starts with '0', the watcher shows a prompt and
 * replaces the text with "1". The Context must be a yiwei instance, because the watcher casts it.
 */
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
import com.example.feiwen_calculator_kangjiu.activity.yiwei.yiwei;

public class ListAdapter_kongtiao_yiwei extends BaseAdapter{
    String [] strings={"空调风量"};
    /**
     * Unit text for each label, read by getUnit at the same index as strings.
     */
    String [] unit={"m³/h"};
    LayoutInflater inflater;
    Context context;
    public ListAdapter_kongtiao_yiwei(Context context){
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {

        return strings.length;
    }

    @Override
    public Object getItem(int i) {

        return strings[i];


    }

    public Object getUnit(int i) {

        return unit[i];


    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_kongtiao, null);
            holder = new ViewHolder(view, i);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Label and unit are set on every call, whether the row view is new or recycled.
        holder.tv_name.setText(getItem(i).toString());
        holder.ut.setText(getUnit(i).toString());


        return view;
    }

    class ViewHolder {
        TextView tv_name; //项目名称

        EditText editText;


        TextView ut;//单位

        public ViewHolder(View view, int position) {
            tv_name = view.findViewById(R.id.tv_item_name);

            editText = view.findViewById(R.id.et_wuliao_mianji);

            ut= view.findViewById(R.id.tv_item_kind);




            editText.setTag(position);
            //在构造方法中给输入框设置对应的监听

            editText.addTextChangedListener(new TextSwitcher(this));





        }
    }

    class TextSwitcher implements TextWatcher {
        //拿到对应布局控件的引用

        private ViewHolder mHolder;

        public TextSwitcher(ViewHolder mHolder) {

            this.mHolder = mHolder;
        }

        @Override//内容改变之前回调

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override//内容改变之后回调

        public void afterTextChanged(Editable editable) {


        }

        @Override//内容改变的时候回调

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Trimmed input like "07" triggers the prompt and becomes "1".
            if (mHolder.editText.getText().toString().trim().indexOf('0')==0) {//首位为0时提示并改为1
                // A lone "0" and "0.5" also start with '0', so both are replaced by "1".
                Toast.makeText(context, "首位不能为0！", Toast.LENGTH_SHORT).show();

                // setText fires onTextChanged again with "1", and that nested call saves "1"
                // before this outer call makes its own save; setText leaves the tag read on the
                // next line unchanged.
                mHolder.editText.setText(1+"");
                int position = (Integer) mHolder.editText.getTag();

                ((yiwei) context).saveEditData(position, "1");


            } else {
                int position = (Integer) mHolder.editText.getTag();
                //在这里保存数据到指定的列表索引

                    ((yiwei) context).saveEditData(position, charSequence.toString());

            }


        }


    }
}
