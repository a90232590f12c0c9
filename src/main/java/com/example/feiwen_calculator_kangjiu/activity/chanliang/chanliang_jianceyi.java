/*
 * Computes an ozone output figure from three typed inputs (a flow reading, a pressure reading and
 * an outlet concentration) and shows it rounded to a whole number. onCreate sets the layout,
 * builds the top bar, looks up the views and attaches input watchers, and only then binds click
 * handlers, which dereference those views. The start handler validates and parses the inputs into
 * shared Double fields, and Count reads those fields to derive and display the result. Other
 * handlers clear the inputs, show a formula dialog, or open other screens.
 */
package com.example.feiwen_calculator_kangjiu.activity.chanliang;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;

/**
 * 检测仪
 */

public class chanliang_jianceyi extends Activity {

    /**
     * Inputs in order: flow, pressure, outlet concentration; the fourth box is never read and only
     * receives the rounded result or the reset text.
     */
    EditText et_daizhu_mianji, et_daizhu_gaodu, et_daizhu_shidu, et_daizhu_result;
    Button bt_daizhu_start, bt_daizhu_again;
    /**
     * cut replaces this screen with the index screen, while tv_wuliao_free opens another screen on
     * top of it.
     */
    TextView tv_wuliao_free,cut;
    private ImageView hint;
    /**
     * Assigned by the start handler just before Count runs; V1 and W are Count's intermediate and
     * final values.
     */
    Double liuliang, yali, nongdu, V1, W;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanlaing_jianceyi);

        topUtil();

        // Must run before initListeners, because every handler there dereferences a field that is
        // assigned here.
        initViews();

        initListeners();

    }

    private void initListeners() {
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only explains the formula; its single button has no action beyond
                // closing it.
                AlertDialog d = new AlertDialog.Builder(chanliang_jianceyi.this)
                        .setTitle("关于")
                        .setMessage("计算臭氧公式：W=c*VV≈(P压力表+ 1)*V流量计c表示机器出口浓度，单位mg/L或g/m³V表示标准流量P压力表表示压力表数据，单位为kgf/c㎡V流量计表示流量计读数，单位m³/h\n"+"版权所有©示例企业")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                        .create();
                d.show();
            }
        });


        bt_daizhu_start.setOnClickListener(new View.OnClickListener() { //Let's Go按钮绑定事件
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_daizhu_shidu.getWindowToken(), 0);  //收起软键盘
                // Boxes are checked in field order, so each tap reports only the first empty one,
                // and text made only of spaces counts as empty because of trim.
                if (et_daizhu_mianji.getText().toString().trim().length() == 0) {
                    Toast.makeText(chanliang_jianceyi.this, "流量为空！", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_gaodu.getText().toString().trim().length() == 0) {
                    Toast.makeText(chanliang_jianceyi.this, "压力为空！", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_shidu.getText().toString().trim().length() == 0) {
                    Toast.makeText(chanliang_jianceyi.this, "出口臭氧浓度为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Each parse assigns its field at once, so a bad value in a later box leaves
                    // earlier fields already overwritten; the return skips Count, so the shown
                    // result stays as it was.
                    try {
                        liuliang = Double.valueOf(et_daizhu_mianji.getText().toString());
                        yali = Double.valueOf(et_daizhu_gaodu.getText().toString());
                        nongdu = Double.valueOf(et_daizhu_shidu.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(chanliang_jianceyi.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Count();
                }
            }
        });
        bt_daizhu_again.setOnClickListener(new View.OnClickListener() { //重新输入按钮绑定事件，点击后输入信息清空
            @Override
            public void onClick(View v) {
                et_daizhu_mianji.setText("");
                et_daizhu_gaodu.setText("");
                et_daizhu_shidu.setText("");
                // After a reset the result box reads "00" rather than being empty, and the parsed
                // fields keep their old values until the next start tap.
                et_daizhu_result.setText("00");
            }
        });
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes itself after starting the index screen, so pressing back there does not
                // return here.
                Intent intent = new Intent(chanliang_jianceyi.this,chanliang_index.class);
                startActivity(intent);
                chanliang_jianceyi.this.finish();
            }
        });
        tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cut, this leaves the current screen on the back stack.
                Intent intent = new Intent(chanliang_jianceyi.this,zhuanjia_demo.class);
                startActivity(intent);
            }
        });

    }

    private void Count() {   //计算发生器臭氧计算公式
        // Worked example: flow 10, pressure 2 and concentration 5 give V1 = (2 + 1) * 10 = 30 and
        // then W = 5 * 30 = 150.
        V1 = (yali + 1) * liuliang;
        W = nongdu* V1;

        System.out.println("测试单 + " + W);

        // Math.round on the unboxed double yields a long, so 149.5 becomes 150; an infinite
        // result, for example from typing 1e400, rounds to Long.MAX_VALUE.
        String a = String.valueOf(Math.round(W));//四舍五入为整数后输出

        // The limit counts characters, a minus sign included, so 99999999 is shown while 100000000
        // gives the toast and leaves the previous result on screen.
        if(a.trim().length()<=8){  //显示长度超过8位，弹出土司提示用户

            et_daizhu_result.setText(a);
        }else{
            Toast.makeText(chanliang_jianceyi.this,"超出最大计算范围",Toast.LENGTH_SHORT).show();

        }
    }

    private void initViews() {  //初始化View

        cut = findViewById(R.id.cut);
        et_daizhu_mianji = findViewById(R.id.et_daizhu_mianji);
        et_daizhu_gaodu = findViewById(R.id.et_daizhu_gaodu);
        et_daizhu_shidu = findViewById(R.id.et_daizhu_shidu);
        et_daizhu_result = findViewById(R.id.et_daizhu_result);
        bt_daizhu_start = findViewById(R.id.bt_daizhu_start);
        bt_daizhu_again = findViewById(R.id.bt_daizhu_again);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        hint = findViewById(R.id.hint);


        et_daizhu_mianji.addTextChangedListener(new TextWatcher() { //监听输入框文本，如果输错了，及时修改并土司提醒
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text whose first non-space character is '0' is replaced with "1"; that
                // setText fires this callback again, but "1" passes the check, so it does not
                // loop. Because "0.5" also starts with '0', values below 1 cannot be typed into
                // these three boxes.
                if (et_daizhu_mianji.getText().toString().trim().indexOf('0')==0) {  //首字符为0
                    et_daizhu_mianji.setText("1");
                    Toast.makeText(chanliang_jianceyi.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });
        // Same leading-zero rule as the flow box, applied to the pressure input.
        et_daizhu_gaodu.addTextChangedListener(new TextWatcher() {
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_daizhu_gaodu.getText().toString().trim().indexOf('0')==0) {//首字符为0
                    et_daizhu_gaodu.setText("1");
                    Toast.makeText(chanliang_jianceyi.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });
        // Same leading-zero rule again, applied to the concentration input.
        et_daizhu_shidu.addTextChangedListener(new TextWatcher() {
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_daizhu_shidu.getText().toString().trim().indexOf('0')==0) {  //首字符为0
                    et_daizhu_shidu.setText("1");
                    Toast.makeText(chanliang_jianceyi.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });

    }
    private void topUtil() { //初始化顶部栏
        TopView tv_top = findViewById(R.id.top_view);
        tv_top.setTitle("检测仪");
        tv_top.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this screen and starts nothing else.
                finish();
            }
        });
    }
}
