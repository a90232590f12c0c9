/*
 * Estimates ozone output from electrical readings: current, voltage and a power factor multiply
 * into an input power P, which is then divided by Ro, a divisor chosen with a radio group.
 * onCreate looks up the views first and then sets up the top bar and binds listeners, which
 * dereference those views. The radio listener only updates Ro, while the start handler validates
 * and parses the three inputs into shared fields before Count combines them with the current Ro.
 * Other handlers show a formula dialog or open other screens.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;

public class dan extends Activity {
    /**
     * Inputs: current, voltage and power factor; the fourth box is never read and only receives
     * the rounded result.
     */
    EditText et_daizhu_dianliu,et_daizhu_dianya,et_daizhu_yinshu,et_daizhu_result;
    Button bt_daizhu_start,bt_daizhu_again;
    TextView tv_wuliao_free,cut;
    private ImageView hint; //帮助
    /**
     * P and W are Count's intermediate and final values; the other three are assigned by the start
     * handler just before Count runs.
     */
    Double P,W,dianliu,dianya,yinshu;
    /**
     * The divisor used by Count; it stays 20 until a radio button changes it, the same value as
     * the first case below.
     */
    int Ro=20;
    RadioGroup rg_wuliao_chuanshu;  //定义一个radioGroup


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duo);

        // Must run before initListeners, because the listeners are attached to the fields that
        // this call assigns.
        initViews();
        topUtil();

        initListeners();



    }

    private void initListeners() {
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only explains the formula; its button has no action beyond closing
                // it.
                AlertDialog d = new AlertDialog.Builder(dan.this)
                        .setTitle("关于")
                        .setMessage("臭氧计算公式：W=P*R,R为臭氧电耗，P为电源功率，P=U电能表*I电能表*cosφP表示臭氧系统输入功率，U电能表表示电能表显示电压，I电能表表示嗮能表显示电流，cosφ表示功率因数（可在电能表读出，取值在0.7-0.9）V消毒体积d表示臭氧衰退系数对于空气中的臭氧，1ppm=2.14mg/M3。\n"+"版权所有©示例企业")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                        .create();
                d.show();
            }
        });
        rg_wuliao_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside these three cases leaves Ro unchanged. A new choice takes effect
                // on the next start tap and does not recompute a result already on screen.
                switch (checkedId) {
                    case R.id.rb_chanliang_jianceyi:
                        /**
                         * 检测仪 20
                         */
                        Ro = 20;
                        break;
                    case R.id.rb_chanliang_dan:
                        /**
                         * 单 18
                         */
                        Ro = 18;
                        break;
                    case R.id.rb_chanliang_san:
                        /**
                         * 三 15
                         */
                        Ro = 15;
                        break;
                }
            }



        });
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the index screen without finishing this one, so back returns here.
                Intent intent = new Intent(dan.this,chanliang_index.class);
                startActivity(intent);
            }
        });
        tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dan.this,zhuanjia_demo.class);
                startActivity(intent);
                // Finishing after the new screen starts means back from it does not return here.
                dan.this.finish();
            }
        });
        bt_daizhu_start.setOnClickListener(new View.OnClickListener() { //Let's Go按钮绑定事件
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_daizhu_yinshu.getWindowToken(), 0);  //收起软键盘
                // Boxes are checked in field order, so each tap reports only the first empty one,
                // and text made only of spaces counts as empty.
                if (et_daizhu_dianliu.getText().toString().trim().length() == 0) {
                    Toast.makeText(dan.this, "电流为空！", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_dianya.getText().toString().trim().length() == 0) {
                    Toast.makeText(dan.this, "电压为空！", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_yinshu.getText().toString().trim().length() == 0) {
                    Toast.makeText(dan.this, "因数为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Each parse assigns its field at once, so a bad value in a later box leaves
                    // earlier fields overwritten; the return skips Count and the old result stays.
                    try {
                        dianliu = Double.valueOf(et_daizhu_dianliu.getText().toString());
                        dianya = Double.valueOf(et_daizhu_dianya.getText().toString());
                        yinshu = Double.valueOf(et_daizhu_yinshu.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(dan.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Count();
                }
            }
        });

    }

    private void Count() {
        // Worked example: current 10, voltage 220 and factor 0.8 give P = 1760, then W = 88 with
        // Ro 20, about 97.78 with Ro 18, and about 117.33 with Ro 15.
        P = dianliu*dianya*yinshu;
        // Ro is an int but P is a Double, so the division is floating-point; Ro is never zero,
        // because only 20, 18 or 15 are ever assigned.
        W = P/Ro;
        // Math.round gives a long and rounds halves upward, so 97.78 shows as 98 and 117.33 as
        // 117; a factor of 0 gives 0.
        String a = String.valueOf(Math.round(W));

        // A rounded result longer than eight characters is not shown; the toast appears instead
        // and the previous result stays on screen.
        if(a.trim().length()<=8){  //显示长度超过8位，弹出土司提示用户
            et_daizhu_result.setText(a);
        }else{
            Toast.makeText(dan.this,"超出最大计算范围",Toast.LENGTH_SHORT).show();
        }

    }

    private void initViews() {
        et_daizhu_dianliu = findViewById(R.id.et_daizhu_dianliu);
        et_daizhu_dianya = findViewById(R.id.et_daizhu_dianya);
        et_daizhu_yinshu = findViewById(R.id.et_daizhu_yinshu);
        et_daizhu_result = findViewById(R.id.et_daizhu_result);
        hint = findViewById(R.id.hint);
        bt_daizhu_start = findViewById(R.id.bt_daizhu_start);
        bt_daizhu_again = findViewById(R.id.bt_daizhu_again);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        rg_wuliao_chuanshu = findViewById(R.id.rg_wuliao_chuanshu); //找到布局内放置的RadioGroup
        cut = findViewById(R.id.cut);


        et_daizhu_dianliu.addTextChangedListener(new TextWatcher() { //监听输入框文本，如果输错了，及时修改并土司提醒
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading '0' is replaced by "1". The setText re-enters this callback, but "1"
                // does not start with '0', so it stops after one pass. The same rule guards the
                // voltage; the power factor below may be 0 or start with "0.", as 0.8 does.
                if (et_daizhu_dianliu.getText().toString().trim().indexOf('0')==0) {  //首字符为0
                    et_daizhu_dianliu.setText("1");
                    Toast.makeText(dan.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });
        et_daizhu_dianya.addTextChangedListener(new TextWatcher() {
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same leading-zero rule as the current box, applied to the voltage input.
                if (et_daizhu_dianya.getText().toString().trim().indexOf('0')==0) {//首字符为0
                    et_daizhu_dianya.setText("1");
                    Toast.makeText(dan.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });
        et_daizhu_yinshu.addTextChangedListener(new TextWatcher() {
            @Override  //文本变化前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  //文本变化时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern needs a second character that is not a dot, so typing "08" or "00"
                // is replaced with "1", and the re-fired check on "1" does not match, which stops
                // the loop.
                if (et_daizhu_yinshu.getText().toString().trim().matches("0[^.].*")) {  //首字符为0且不是小数
                    et_daizhu_yinshu.setText("1");
                    Toast.makeText(dan.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override  //文本变化后
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void topUtil() { //初始化顶部栏
        TopView tv_top = findViewById(R.id.top_view);
        tv_top.setTitle("单相机器");
        tv_top.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this screen and starts nothing else.
                finish();
            }
        });
    }
}
