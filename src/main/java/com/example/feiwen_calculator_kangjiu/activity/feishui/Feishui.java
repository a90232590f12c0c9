/*
 * Computes one wastewater figure from a form of nine numeric inputs. Each input has a watcher that
 * rejects a leading zero. The start button hides the keyboard, checks that all nine fields are
 * non-empty, parses only the maximum hourly volume into a field, and Count multiplies it by 150
 * and shows the rounded result. A reset button clears part of the form, an info icon shows the
 * formula in a dialog, and a text link opens another activity.
 */
package com.example.feiwen_calculator_kangjiu.activity.feishui;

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
import com.zhy.autolayout.AutoLayoutActivity;

public class Feishui extends AutoLayoutActivity {

    /**
     * All nine inputs are checked for emptiness, but only et_feishui_mixwushui reaches the result;
     * et_feishui_result receives the output.
     */
    EditText et_feishui_riwushui, et_feishui_mixwushui, et_feishui_CODcr, et_feishui_BOD5, et_feishui_NH3, et_feishui_zonglin, et_feishui_SS, et_feishui_huichong, et_feishui_changjun, et_feishui_result;
    Button bt_feishui_start, bt_feishui_again;
    TextView tv_wuliao_free;
    ImageView feishui_back;

    /**
     * The start handler writes wushuiliang just before Count reads it. W keeps the last unrounded
     * product.
     */
    private double W, wushuiliang;

    private ImageView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because its findViewById lookups return
        // null without it.
        setContentView(R.layout.activity_feishui);
        initView();
        topUtil();
        // initListener uses views that initView assigns, so it has to come after initView.
        initListener();


    }

    private void topUtil() {
        TopView top = findViewById(R.id.top_view);
        top.setTitle("废水处理");

        top.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without saving any entered values.
                finish();
            }
        });
    }


    private void initListener() {
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's handler is empty, so pressing it only dismisses the dialog, as
                // AlertDialog buttons do by default.
                new AlertDialog.Builder(Feishui.this).setTitle("关于").setMessage("W = 150g/m³ * V单小时污水量\n"+"版权所有©示例企业")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
        });


        tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts zhuanjia_demo with no extras; this screen is not finished and stays on
                // the back stack.
                Intent intent = new Intent(Feishui.this, zhuanjia_demo.class);
                startActivity(intent);

            }
        });

        bt_feishui_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                // Every view in the window shares this window token, so this hides the keyboard
                // whichever field has focus.
                imm.hideSoftInputFromWindow(et_feishui_changjun.getWindowToken(), 0);
                // Fields are checked in the fixed order below. The first empty one shows its
                // message and no calculation runs. Because of trim, a field holding only spaces
                // counts as empty.
                if (et_feishui_riwushui.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "日污水处理总量为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_mixwushui.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "单小时最大污水量", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_CODcr.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "原污水CODcr值为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_BOD5.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "原污水BOD5值为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_NH3.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "原污水NH3-N值为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_zonglin.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "总磷为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_SS.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "原污水SS值为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_huichong.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "蛔虫卵为空", Toast.LENGTH_SHORT).show();
                } else if (et_feishui_changjun.getText().toString().trim().length() == 0) {
                    Toast.makeText(Feishui.this, "肠菌群数为空", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Only this field is parsed; the other eight are never converted to
                        // numbers. Input such as 1.2.3 fails here, shows the format message and
                        // returns before Count, so the previous result stays on screen. Input such
                        // as NaN parses, and Count then shows 0.
                        wushuiliang = Double.parseDouble(et_feishui_mixwushui.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(Feishui.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, 12.5 gives W = 1875.0, and the result field shows 1875.
                    Count();
                }

            }

        });

        bt_feishui_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these four inputs are cleared; the CODcr, BOD5, NH3, zonglin and changjun
                // fields keep their text. Setting an empty string does not trigger the
                // leading-zero reset, since no '0' sits at index 0.
                et_feishui_riwushui.setText("");
                et_feishui_mixwushui.setText("");
                et_feishui_SS.setText("");
                et_feishui_huichong.setText("");
                // The placeholder has two decimals, but Count writes only whole numbers.
                et_feishui_result.setText("00.00");
            }
        });

    }


    private void Count() {
        // There is no range check. A negative volume gives a negative product, and its minus sign
        // counts toward the length limit below.
        W = 150 * wushuiliang;
        String x = String.valueOf(Math.round(W)); // 四舍五入为整数
        // At most eight characters are accepted, so 99999999 is shown. An input of 666667 gives
        // 100000050, which has nine digits, so only a toast appears and the old result stays. Very
        // large inputs round to Long.MAX_VALUE, which is also over the limit.
        if (x.trim().length() <= 8) {
            et_feishui_result.setText(x);
        } else {
            Toast.makeText(Feishui.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up every view from the inflated layout and attaches one leading-zero watcher to each
     * of the nine inputs.
     */
    private void initView() {

        et_feishui_riwushui = findViewById(R.id.et_feishui_riwushui);
        et_feishui_mixwushui = findViewById(R.id.et_feishui_mixwushui);
        et_feishui_CODcr = findViewById(R.id.et_feishui_CODcr);
        et_feishui_BOD5 = findViewById(R.id.et_feishui_BOD5);
        et_feishui_NH3 = findViewById(R.id.et_feishui_NH3);
        et_feishui_zonglin = findViewById(R.id.et_feishui_zonglin);
        et_feishui_SS = findViewById(R.id.et_feishui_SS);
        et_feishui_huichong = findViewById(R.id.et_feishui_huichong);
        et_feishui_changjun = findViewById(R.id.et_feishui_changjun);
        bt_feishui_start = findViewById(R.id.bt_feishui_start);
        bt_feishui_again = findViewById(R.id.bt_feishui_again);
        et_feishui_result = findViewById(R.id.et_feishui_result);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        hint = findViewById(R.id.hint);


        // The same watcher is repeated for each of the eight fields below, with only the field
        // changed; beforeTextChanged and afterTextChanged do nothing.
        et_feishui_riwushui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_riwushui.getText().toString().trim();
                // Trimmed text that starts with zero, including "0.5", is replaced by "1". The
                // setText call fires this watcher again, but "1" passes the check, so it does not
                // repeat.
                if (text.indexOf('0') == 0) {
                    et_feishui_riwushui.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This field feeds Count. A typed 0.5 becomes 1, but .5 passes the check, parses as 0.5
        // and gives 75.
        et_feishui_mixwushui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_mixwushui.getText().toString().trim();
                // The check runs on trimmed text, so a value typed after leading spaces, such as "
                // 07", is also replaced.
                if (text.indexOf('0') == 0) {
                    et_feishui_mixwushui.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This value and the ones below are never parsed, so the reset only affects what the
        // empty-field check sees.
        et_feishui_CODcr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_CODcr.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_CODcr.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_feishui_BOD5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_BOD5.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_BOD5.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A negative entry such as -0 starts with '-', so it passes this check.
        et_feishui_NH3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_NH3.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_NH3.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_feishui_zonglin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_zonglin.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_zonglin.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Replacement text "1" is itself non-empty, so a reset field always passes the empty check
        // in the start handler.
        et_feishui_SS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_SS.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_SS.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_feishui_huichong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_huichong.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    et_feishui_huichong.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This field's window token is the one the start handler uses to hide the keyboard.
        et_feishui_changjun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_feishui_changjun.getText().toString().trim();
                if (text.indexOf('0') == 0) {
                    // The toast appears once per reset, because the nested change triggered by
                    // setText does not match the check again.
                    et_feishui_changjun.setText("1");
                    Toast.makeText(Feishui.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

}
