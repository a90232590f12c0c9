/*
 * Computes an ozone dose for fumigating stored material and shows it, rounded, in the result
 * field. onCreate binds the views, sets up the title bar and installs the listeners. Two radio
 * groups set the mode field kind and the sealing factor mibi, and saveEditData stores an air-flow
 * value in map. The start button validates the four inputs, parses them into fields and calls
 * Count, which uses those fields, map and kind to pick one of three formulas. The again button
 * clears the inputs and the shared state so the next run starts from zero.
 */
package com.example.feiwen_calculator_kangjiu.activity.wuliao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_kongtiao_Wuliao;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Wuliao extends AutoLayoutActivity {
    ListView wuliao_listview;

    double V2 = 0.0;
    double V4 = 0.0;
    /**
     * Sealing factor, a share of the room volume added on top of it; the default 0.1 equals the
     * value that rb_wuliao_hao sets.
     */
    double mibi = 0.1; //密闭系数

    double V1 = 0.0;  //本次杀菌体积中原始的空气量
    double V3 = 0.0;  //本次杀菌体积中循环风量的消耗量。扇叶风量的总和在3600秒中的分量
    double V = 0.0;   //本次杀菌的总体积体积。
    double d = 0.0;  //臭氧衰退系数
    /**
     * Count combines these three as d = (1 - dn)(1 - df)(1 - dk) = 0.4208 × 0.8 × 0.6 ≈ 0.201984,
     * the divisor used by the pipe and indoor formulas.
     */
    double dn = 0.5792;
    double df = 0.2;
    double dk = 0.4 ;
    double W = 0.0; //本次杀菌的臭氧投加量，最终结算结果输出。

    double mianji = 0.0;
    double gaodu = 0.0;
    private EditText et_wuliao_mianji;
    private EditText et_wuliao_gaodu;
    private EditText et_wuliao_shidu;
    private EditText et_wuliao_wendu;
    private RadioGroup rg_wuliao;
    private RadioGroup rg_wuliao_chuanshu;
    private Button bt_wuliao_again;
    private Button bt_wuliao_start;
    private EditText et_wuliao_result;
    private ImageView hint;
    private TextView tv_wuliao_free;

    double shidu = 0.0;
    double wendu = 0.0;
    /**
     * Count parses this from map in the air-conditioner mode. It is reset to 0.0 when that mode is
     * chosen or when the again button runs in it, and a value of 0.0 makes Count stop with a
     * toast.
     */
    double fengliang = 0.0;
    /**
     * 控制种类的变量
     * 1 管道  2 空调  3 室内
     */
    int kind = 3;

    ImageView wuliao_back;
    /**
     * Holds the air-flow text that saveEditData writes. Count reads it for kinds 1 and 2, and the
     * again button clears it.
     */
    HashMap<String,String> map = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wuliao);

        initView();
        // No adapter at start because the default mode, kind 3, shows no list.
        wuliao_listview.setAdapter(null);//初始化listview
        topUtil();
        initListener();
    }

    /*
        * 定义顶部布局点击事件
        * */
    private void topUtil(){
        TopView topView = this.findViewById(R.id.top_view);
        // The left button of the title bar closes this screen and returns to the previous one.
        topView.setTitle("物料臭氧熏蒸消毒");
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wuliao.this.finish();
            }
        });
    }

    private void initListener() {
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder  =new AlertDialog.Builder(Wuliao.this);

                // The dialog only explains the formula; the button's listener is empty, so
                // pressing it just dismisses the dialog.
                builder.setTitle("关于");
                builder.setMessage("臭氧计算公式：W=c*V/（d*1000） 其中W表示臭氧投加量，单位g/h；c表示消毒浓度V消毒体积d表示臭氧衰退系数对于空气中的臭氧，1ppm=2.14mg/M3。\n版权所有©示例技术公司");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // onCreate already runs on the UI thread, so Activity.runOnUiThread runs this block at
        // once, and every listener is in place before the user can interact.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the zhuanjia_demo screen.
                        Intent intent = new Intent(Wuliao.this, zhuanjia_demo.class);
                        startActivity(intent);
                    }
                });

                /*
                * 传输模式的选择
                * */
                rg_wuliao_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each mode resets V2 to 0.0 and sets kind, which selects the branch that
                        // Count runs.
                        switch (checkedId){
                            case R.id.rb_wuliao_kongtiao:
                                kind = 2;
                                // Only the air-conditioner mode shows a list. fengliang is cleared
                                // so that a flow from an earlier run is not reused until a new one
                                // is read from map.
                                wuliao_listview.setAdapter(new ListAdapter_kongtiao_Wuliao(Wuliao.this));
                                V2 = 0.0;
                                fengliang = 0.0;
                                break;
                            case R.id.rb_wuliao_shinei:
                                kind = 3;
                                V2 = 0.0;
                                wuliao_listview.setAdapter(null);
                                break;
                            case R.id.rb_wuliao_guandao:
                                // V3 is reset here but map is not, so a value saved earlier is
                                // still read by Count's pipe branch.
                                wuliao_listview.setAdapter(null);
                                kind = 1;
                                V2 = 0.0;
                                V3 = 0.0;
                                break;
                            default:
                                break;
                        }
                    }
                });

                /*
                * 密闭系数的选择
                * */
                rg_wuliao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Worse sealing gives a larger factor: good 0.1, average 0.2, poor 0.3,
                        // fairly poor 0.4. An unknown id leaves the previous value.
                        switch (checkedId){
                            case R.id.rb_wuliao_cha:
                                mibi = 0.3;
                                break;
                            case R.id.rb_wuliao_hao:
                                mibi = 0.1;
                                break;
                            case R.id.rb_wuliao_jiaocha:
                                mibi = 0.4;
                                break;
                            case R.id.rb_wuliao_yiban:
                                mibi = 0.2;
                                break;
                            default:
                                break;
                        }
                    }
                });
                /*
                * 开始计算按钮
                * */
                bt_wuliao_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All the fields share one window token, so the temperature field's token
                        // hides the keyboard whichever field had focus.
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_wuliao_wendu.getWindowToken(), 0);
                        //对输入值进行预判定
                        if (et_wuliao_mianji.getText().toString().trim().length() == 0) {
                            Toast.makeText(Wuliao.this, "仓库面积为空！", Toast.LENGTH_SHORT).show();

                        } else if (et_wuliao_gaodu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Wuliao.this, "仓库高度为空！", Toast.LENGTH_SHORT).show();
                        } else if (et_wuliao_shidu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Wuliao.this, "环境湿度为空", Toast.LENGTH_SHORT).show();
                        } else if (et_wuliao_wendu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Wuliao.this, "环境温度为空", Toast.LENGTH_SHORT).show();
                        } else {
                            //得到所有初始值
                            try {
                                // parseDouble ignores surrounding whitespace. If any field fails,
                                // a toast is shown and Count is not reached, although the fields
                                // parsed before it keep their new values.
                                mianji = Double.parseDouble(et_wuliao_mianji.getText().toString());
                                gaodu = Double.parseDouble(et_wuliao_gaodu.getText().toString());
                                shidu = Double.parseDouble(et_wuliao_shidu.getText().toString());
                                wendu = Double.parseDouble(et_wuliao_wendu.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(Wuliao.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //判断温度和湿度是否落在控制范围内
                            if (wendu > 45.0) {
                                Toast.makeText(Wuliao.this, "温度应≤ 45°", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!(40.0 > shidu) && !(shidu > 95.0)) {
                                    Count();
                                } else {
                                    Toast.makeText(Wuliao.this, "湿度应在40~95之间", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                /*
                * 再测一次，同时要将数值归零
                * */
                bt_wuliao_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Emptying the fields also fires their TextWatchers, but empty text has no
                        // leading '0', so no replacement value is written back.
                        if (kind == 1){//管道
                            map.clear();
                            V3 = 0.0;
                            et_wuliao_mianji.setText("");
                            et_wuliao_gaodu.setText("");
                            et_wuliao_wendu.setText("");
                            et_wuliao_shidu.setText("");
                            et_wuliao_result.setText("00");
                        }else if ( kind == 2){
                            //点击成功今后，必须要在前台上实现风量的技术归零。
                            wuliao_listview.setAdapter(null);
                            map.clear();
                            fengliang = 0.0;
                            V3 = 0.0;
                            et_wuliao_mianji.setText("");
                            et_wuliao_gaodu.setText("");
                            et_wuliao_wendu.setText("");
                            et_wuliao_shidu.setText("");
                            et_wuliao_result.setText("00");
                            wuliao_listview.setAdapter(new ListAdapter_kongtiao_Wuliao(Wuliao.this));
                            wuliao_listview.deferNotifyDataSetChanged();
                        }else if(kind == 3){
                            //点击成功今后，必须要在前台上实现风量的技术归零。
                            map.clear();
                            V3 = 0.0;
                            et_wuliao_mianji.setText("");
                            et_wuliao_gaodu.setText("");
                            et_wuliao_wendu.setText("");
                            et_wuliao_shidu.setText("");
                            et_wuliao_result.setText("00");
                        }
                    }
                });
            }
        });
    }

    /*
    * 输入风量保存的方法
    * */
    public void saveEditData(int position,String text){
        // Blank text gets the format toast. Otherwise the trimmed text must fully match digits
        // with an optional decimal point: '12', '1.5', '.5' and '3.' are stored, while '1e3' or
        // '-2' are dropped without a message.
        if(text.trim().length()==0){
            Toast.makeText(Wuliao.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
        }else if (text.trim().matches("\\d*\\.?\\d+|\\d+\\.")) {
            // Every number writes the same key "a", so the map holds at most one value and Count
            // uses the latest one saved.
            map.put("a", text);
            // The printed V3 is whatever the last Count or reset left, not the text just saved.
            System.out.println("循环风量 + " + V3);
        }
    }

    /**
     * 计算
     */
    public void Count() {
        System.out.println("执行计算");

        // The three branches share V1 = area × height and V4 = V1 × mibi. They differ in what is
        // added to V and how W is derived.
        if (kind == 1){
            //管道的计算步骤
            Set entries = map.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                System.out.println("Key:"+entry.getKey()+"Value"+entry.getValue());
                // The loop visits every entry but acts only on key "a", the only key saveEditData
                // writes. If map is empty, V3 keeps its current value.
                if (entry.getKey() == "a"){
                    V3 = Double.parseDouble(map.get("a"));
                }
            }
            // Example: area 100, height 3, mibi 0.1 gives V1 = 300 and V4 = 30. V2 stays 0.0, so V
            // = 330 and W = 330 × 42.8 / 201.984 ≈ 69.93.
            V1 = mianji * gaodu;
            V4 = V1 * mibi;
            V = V1 + V2 + V4;
            d = (1 - dn)*(1-df)*(1-dk);
            System.out.println("ddddd:"+d);
            W = (V * 42.8) /(d * 1000);
            System.out.println("物料结算结果：" + W);
            // Math.round returns a long, so the string has no decimal part. Values up to
            // 99,999,999 fit in 8 characters; anything longer shows a toast and leaves the
            // previous result on screen.
            String W2 = String.valueOf(Math.round(W));

            if (W2.trim().length() <=8 ) {
                et_wuliao_result.setText(W2);
            }else {
                Toast.makeText(Wuliao.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        }else if (kind == 2){
            //空调的计算步骤
            Set entries = map.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                System.out.println("Key:"+entry.getKey()+"Value"+entry.getValue());
                if (entry.getKey() == "a"){
                    // If map is empty, fengliang keeps its current value, which is 0.0 right after
                    // choosing this mode or after a reset, and that leads to the toast below.
                    fengliang = Double.parseDouble(map.get("a"));
                    System.out.println("V3:" + V3);
                }
            }
            if (fengliang == 0.0){
                Toast.makeText(Wuliao.this, "空调风量为空！", Toast.LENGTH_SHORT).show();
            }else {
                // This branch uses no decay factor. Example: area 100, height 3, mibi 0.1 and flow
                // 1000 give V1 = 300, V4 = 30 and V3 = 12, so V = 342 and W = 342 / 4.719 ≈ 72.47,
                // shown as 72.
                V1 = mianji * gaodu;
                V4 = V1 * mibi;
                V3 = fengliang * 0.012;
                System.out.println("V3:" + V3);
                V = V1 + V4 + V3;
                W = V/4.719;
                System.out.println("物料结算结果：" + W);
                String W2 = String.valueOf(Math.round(W));

                if (W2.trim().length() <=8 ) {
                    et_wuliao_result.setText(W2);
                }else {
                    Toast.makeText(Wuliao.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(kind == 3){
            //室内的计算步骤
            V1 = mianji * gaodu;
            V4 = V1 * mibi;
            V = V1 + V4;
            d = (1 - dn)*(1-df)*(1-dk);
            W = (V * 42.8) /(d * 1000);

            String W2 = String.valueOf(Math.round(W));

            if (W2.trim().length() <=8 ) {
                et_wuliao_result.setText(W2);
            }else {
                Toast.makeText(Wuliao.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /*
    初始化试图
    * */
    private void initView() {
        // Must run before initListener, which uses every field assigned here.
        et_wuliao_mianji = findViewById(R.id.et_wuliao_mianji);//仓库面积
        et_wuliao_gaodu = findViewById(R.id.et_wuliao_gaodu);//仓库高度
        et_wuliao_shidu = findViewById(R.id.et_wuliao_shidu);//环境湿度
        et_wuliao_wendu = findViewById(R.id.et_wuliao_wendu);//环境温度
        rg_wuliao = findViewById(R.id.rg_mibi);//密闭系数
        rg_wuliao_chuanshu = findViewById(R.id.rg_wuliao_chuanshu);//传输方式
        bt_wuliao_again = findViewById(R.id.bt_wuliao_again);//再测一次
        bt_wuliao_start = findViewById(R.id.bt_wuliao_start);//开始计算
        et_wuliao_result = findViewById(R.id.et_wuliao_result);//计算结果
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);//专家咨询
        wuliao_listview = findViewById(R.id.wuliao_listview);//ListView
        hint = findViewById(R.id.hint);

        // Puts the cursor in the area field, the first input the start button checks.
        et_wuliao_mianji.requestFocus();
        /*
        * 对文本框进行管控
        * 1,管控输入的首位不能为0
        * */
        et_wuliao_mianji.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text starting with '0' is replaced, so a value such as 0.5 cannot be typed. The
                // setText call fires this watcher again, but "1" does not start with '0', so it
                // stops after one pass.
                if (et_wuliao_mianji.getText().toString().trim().indexOf('0') == 0){
                    et_wuliao_mianji.setText("1");
                    Toast.makeText(Wuliao.this, "首位不能为0", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_wuliao_gaodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the area field, with 1 as the replacement.
                if (et_wuliao_gaodu.getText().toString().trim().indexOf('0') == 0){
                    et_wuliao_gaodu.setText("1");
                    Toast.makeText(Wuliao.this, "首位不能为0", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_wuliao_shidu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_wuliao_shidu.getText().toString().trim().indexOf('0') == 0){
                    // The replacement 28 is below the 40 lower limit that the start button checks,
                    // so calculating with it shows the humidity toast.
                    et_wuliao_shidu.setText("28");
                    Toast.makeText(Wuliao.this, "首位不能为0", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_wuliao_wendu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_wuliao_wendu.getText().toString().trim().indexOf('0') == 0){
                    // The replacement 65 is above the 45 limit that the start button checks, so
                    // calculating with it shows the temperature toast.
                    et_wuliao_wendu.setText("65");
                    Toast.makeText(Wuliao.this, "首位不能为0", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
