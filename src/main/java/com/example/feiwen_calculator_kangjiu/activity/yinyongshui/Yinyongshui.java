/*
 * Runs a one-screen ozone dosing calculator for drinking water. The start button reads five
 * numeric inputs from text fields and checks that each is filled in and parses as a number. Count
 * then combines the ozone concentration and the hourly maximum water volume into an ozone output W
 * and shows it in a result field. onCreate must bind the views in initView before initListener
 * attaches handlers, because the handlers read those fields. Each input field also has a watcher
 * that replaces any text starting with '0' with "1". A hint icon opens an explanatory dialog, a
 * text link starts another activity, and a reset button clears the inputs.
 */
package com.example.feiwen_calculator_kangjiu.activity.yinyongshui;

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
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.zhy.autolayout.AutoLayoutActivity;

public class Yinyongshui extends AutoLayoutActivity {

    EditText et_yinyong_rizongshuiliang;
    EditText et_yinyong_hourmixwater;
    EditText et_yinyong_shuizhongOz;
    EditText et_yinyong_zhijing;
    EditText et_yinyong_gaodu;
    Button bt_yinyong_start;
    Button bt_yinyong_again;
    EditText et_yinyong_result;
    TextView tv_wuliao_free;
    double nh, nf;
    double d, W, zhijing, gaodu;
    /**
     * The start handler overwrites these on each press before Count runs. If a later field fails
     * to parse, fields parsed before it in that press keep their new values, but Count is not
     * called.
     */
    double zongshuiliang, zuidashuiliang, nongdu;

    private ImageView hint;


    ImageView yinyong_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinyongshui);
        // initView has to run before initListener, because the listeners use hint, tv_wuliao_free
        // and both buttons, which stay null until they are bound.
        initView();
        topUtil();
        initListener();
    }

    private void topUtil() {
        TopView topView = findViewById(R.id.top_view);
        topView.setTitle("饮用水消毒");
        // The top bar's left control simply closes this screen.
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Yinyongshui.this);
                builder.setTitle("关于")//设置对话框的标题
                        .setMessage("臭氧计算公式：W=c*V/(1-dn)*n混合*n发生器" +
                                "c表示水中臭氧浓度，单位（g/m³），1ppm=1g/m³" +
                                "dn表示臭氧水中衰减率，dn=0.6n混合" +
                                "表示臭氧水中衰减率，n混合=50%" +
                                "n发生器表示发生器效率，n发生器=75%\n" +
                                "版权所有©示例企业")//设置对话框的内容
                        //设置确定按钮
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            // AlertDialog dismisses itself after any button click, so this handler
                            // needs no body.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //关闭dialog
                            }
                        });
                builder.create().show();
            }
        });

        tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Yinyongshui.this, zhuanjia_demo.class);
                startActivity(intent);
            }
        });


        //开始计算
        bt_yinyong_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // All the fields share the activity window, so the height field's token hides the
                // keyboard whichever field has focus.
                InputMethodManager imm1 = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(et_yinyong_gaodu.getWindowToken(), 0);

                // The checks run in field order and stop at the first empty field, so each press
                // shows at most one toast. trim makes whitespace-only input count as empty.
                if (et_yinyong_rizongshuiliang.getText().toString().trim().length() == 0) {
                    Toast.makeText(Yinyongshui.this, "每日总水量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_yinyong_hourmixwater.getText().toString().trim().length() == 0) {
                    Toast.makeText(Yinyongshui.this, "单小时最大水量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_yinyong_shuizhongOz.getText().toString().trim().length() == 0) {
                    Toast.makeText(Yinyongshui.this, "水中臭氧浓度为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_yinyong_zhijing.getText().toString().trim().length() == 0) {
                    Toast.makeText(Yinyongshui.this, "反应罐直径为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_yinyong_gaodu.getText().toString().trim().length() == 0) {
                    Toast.makeText(Yinyongshui.this, "反应罐高度为空", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The untrimmed text is parsed, which works because Double.parseDouble ignores
                // surrounding whitespace. Forms such as "1e3" or "NaN" also parse without error.
                try {
                    zongshuiliang = Double.parseDouble(et_yinyong_rizongshuiliang.getText().toString());
                    zuidashuiliang = Double.parseDouble(et_yinyong_hourmixwater.getText().toString());
                    nongdu = Double.parseDouble(et_yinyong_shuizhongOz.getText().toString());
                    zhijing = Double.parseDouble(et_yinyong_zhijing.getText().toString());
                    gaodu = Double.parseDouble(et_yinyong_gaodu.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(Yinyongshui.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Count();
            }
        });


        bt_yinyong_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_yinyong_rizongshuiliang.setText("");
                et_yinyong_hourmixwater.setText("");
                et_yinyong_shuizhongOz.setText("");
                et_yinyong_zhijing.setText("");
                et_yinyong_gaodu.setText("");
                // Clearing the fields fires each watcher with empty text, whose indexOf('0') is
                // -1, so no leading-zero toast appears. The result shows "00.00" again.
                et_yinyong_result.setText("00.00");
            }
        });
    }

    /**
     * Computes W from nongdu and zuidashuiliang, evaluated left to right. For example, with
     * concentration 2 and hourly water 10: 2*10=20, 20/0.4=50, 50*0.5=25, 25*0.75=18.75.
     */
    private void Count() {
//        W=c*V/(1-dn)*n混合*n发生器


        W = nongdu * zuidashuiliang / 0.4 * 0.5 * 0.75;

        // Math.round returns a long, so the displayed value is a whole number, and halves round
        // up: 18.75 becomes "19", and 18.5 also becomes "19".
        String resultW = String.valueOf(Math.round(W));

        // Eight characters allow results up to 99999999, with a minus sign counted as a character.
        // A longer string, including the 19-digit Long.MAX_VALUE that rounding gives for infinite
        // input, only raises a toast and leaves the previous result on screen.
        if (resultW.trim().length() <= 8) {
            et_yinyong_result.setText(resultW);
        } else {
            Toast.makeText(Yinyongshui.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
        }

    }


    private void initView() {
        et_yinyong_rizongshuiliang = findViewById(R.id.et_yinyong_rizongshuiliang);
        et_yinyong_hourmixwater = findViewById(R.id.et_yinyong_hourmixwater);
        et_yinyong_shuizhongOz = findViewById(R.id.et_yinyong_shuizhongOz);
        et_yinyong_zhijing = findViewById(R.id.et_yinyong_zhijing);
        et_yinyong_gaodu = findViewById(R.id.et_yinyong_gaodu);
        bt_yinyong_start = findViewById(R.id.bt_yinyong_start);
        bt_yinyong_again = findViewById(R.id.bt_yinyong_again);
        et_yinyong_result = findViewById(R.id.et_yinyong_result);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        hint = findViewById(R.id.hint);


        // Puts the cursor in the first input so typing can begin without a tap.
        et_yinyong_rizongshuiliang.requestFocus();

        et_yinyong_rizongshuiliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strChar = et_yinyong_rizongshuiliang.getText().toString().trim();
                // indexOf('0') == 0 means the trimmed text starts with zero, so values such as
                // "0.5" or "05" cannot be kept. The whole field is replaced, not just the leading
                // digit.
                if (strChar.indexOf('0') == 0) {
                    Toast.makeText(Yinyongshui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    // setText calls this watcher again, but "1" does not start with '0', so the
                    // second pass does nothing and the recursion stops.
                    et_yinyong_rizongshuiliang.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yinyong_hourmixwater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strChar = et_yinyong_hourmixwater.getText().toString().trim();
                // Same leading-zero rule as the daily-volume field, applied to the hourly maximum
                // volume.
                if (strChar.indexOf('0') == 0) {
                    Toast.makeText(Yinyongshui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yinyong_hourmixwater.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yinyong_shuizhongOz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strChar = et_yinyong_shuizhongOz.getText().toString().trim();
                // Same leading-zero rule, applied to the ozone concentration field.
                if (strChar.indexOf('0') == 0) {
                    Toast.makeText(Yinyongshui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yinyong_shuizhongOz.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yinyong_zhijing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strChar = et_yinyong_zhijing.getText().toString().trim();
                // Same leading-zero rule, applied to the tank diameter field.
                if (strChar.indexOf('0') == 0) {
                    Toast.makeText(Yinyongshui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yinyong_zhijing.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yinyong_gaodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strChar = et_yinyong_gaodu.getText().toString().trim();
                // Same leading-zero rule, applied to the tank height field. This field's window
                // token is the one the start button uses to hide the keyboard.
                if (strChar.indexOf('0') == 0) {
                    Toast.makeText(Yinyongshui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yinyong_gaodu.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
