/*
 * Computes one result from nine numeric inputs, three for each of the phases a, b and c. The start
 * button checks that no input is empty and parses all nine into the Double fields. Count then
 * multiplies each phase's three values, sums the phases, divides by the divisor picked in the
 * radio group, and shows the rounded value if it fits in eight characters. onCreate must bind the
 * views in initViews before initListener attaches handlers, because those handlers dereference the
 * view fields. Text watchers on every input reset a value starting with '0' to "1", and the reset
 * button clears all inputs.
 */
package com.example.feiwen_calculator_kangjiu.activity.chanliang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

public class san extends Activity {
    /**
     * Nine inputs; the a, b or c prefix matches the phase letter in the toasts shown when a field
     * is empty.
     */
    EditText a_dl, a_dy, a_gl, b_dl, b_dy, b_gl, c_dl, c_dy, c_gl;
    TextView tv_wuliao_free, cut;
    Button bt_daizhu_start, bt_daizhu_again;
    EditText et_daizhu_result;
    RadioGroup rg_wuliao_chuanshu;

    /**
     * Intermediate values of Count: totalPower is the summed phase products and quotient is that
     * sum divided by divisor, before rounding.
     */
    Double totalPower, quotient;
    /**
     * Parsed inputs, written only by the start button and read by Count; these boxed Doubles stay
     * null until the first successful parse.
     */
    Double dl_a, dl_b, dl_c, dy_a, dy_b, dy_c, gl_a, gl_b, gl_c;

    /**
     * Starts at 20 whatever the layout shows as checked, because the listener is attached after
     * inflation and only a later check change updates it.
     */
    private int divisor = 20;
    private ImageView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.san);

        // initViews must run first: initListener dereferences hint, cut, the buttons and the radio
        // group, which stay null until initViews assigns them.
        initViews();
        topUtil();
        initListener();
    }

    private void topUtil() {
        TopView tv = findViewById(R.id.top_view);
        tv.setTitle("三相机器");
        // The title bar's left action finishes this activity, returning to the previous activity
        // on the back stack.
        tv.setOnclickLeft(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initListener() {
        hint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help dialog only shows text; its single button has an empty handler, and
                // AlertDialog dismisses itself when a button is pressed.
                new AlertDialog.Builder(san.this)
                        .setTitle("关于三相相臭氧机（200g及以下）")
                        .setMessage("臭氧计算公式：P = √3 * （Ua + Ub + Uc）/3 * （Ia + Ib + Ic）/3 * Q总" +
                                "Ua ，Ub ，Uc表示三相电压，可由电能表直接读取Ia ， Ib ， Ic，" +
                                "\n" +
                                "版权所有©Example Corp.")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create().show();
            }
        });

        // initListener runs from onCreate on the main thread, so runOnUiThread executes this body
        // at once instead of posting it, and all listeners exist before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_wuliao_free.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Both navigation links start another activity and finish this one, so
                        // typed values are discarded and pressing back does not return here.
                        Intent intent = new Intent(san.this, zhuanjia_demo.class);
                        startActivity(intent);
                        finish();
                    }
                });

                cut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //查看计算器切换地址
                        Intent intent = new Intent(san.this, chanliang_index.class);
                        startActivity(intent);
                        finish();
                    }
                });

                rg_wuliao_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkId) {
                        // An id not listed leaves divisor unchanged. Example: with a phase sum of
                        // 5940, 15 gives 396, 20 gives 297 and 18 gives 330.
                        switch (checkId) {
                            case R.id.rb_chanliang_san:
                                divisor = 15;
                                break;
                            case R.id.rb_chanliang_jianceyi:
                                divisor = 20;
                                break;
                            case R.id.rb_chanliang_dan:
                                divisor = 18;
                                break;
                        }
                    }
                });

                bt_daizhu_start.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        InputMethodManager imm = (InputMethodManager)
                                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hiding the keyboard needs a window token; c_gl's token works because
                        // every input shares this activity's window.
                        imm.hideSoftInputFromWindow(c_gl.getWindowToken(), 0);

                        String dl_a = a_dl.getText().toString().trim();
                        String dl_b = b_dl.getText().toString().trim();
                        String dl_c = c_dl.getText().toString().trim();
                        String dy_a = a_dy.getText().toString().trim();
                        String dy_b = b_dy.getText().toString().trim();
                        String dy_c = c_dy.getText().toString().trim();
                        String gl_a = a_gl.getText().toString().trim();
                        String gl_b = b_gl.getText().toString().trim();
                        String gl_c = c_gl.getText().toString().trim();
                        // Fields are checked in a fixed order, the dl group, then dy, then gl, and
                        // only the first empty one gets a toast; text of only spaces counts as
                        // empty because of trim.
                        if (dl_a.length() == 0) {
                            Toast.makeText(san.this, "A相电流为空", Toast.LENGTH_SHORT).show();
                        } else if (dl_b.length() == 0) {
                            Toast.makeText(san.this, "B相电流为空", Toast.LENGTH_SHORT).show();
                        } else if (dl_c.length() == 0) {
                            Toast.makeText(san.this, "C相电流为空", Toast.LENGTH_SHORT).show();
                        } else if (dy_a.length() == 0) {
                            Toast.makeText(san.this, "A相电压为空", Toast.LENGTH_SHORT).show();
                        } else if (dy_b.length() == 0) {
                            Toast.makeText(san.this, "B相电压为空", Toast.LENGTH_SHORT).show();
                        } else if (dy_c.length() == 0) {
                            Toast.makeText(san.this, "C相电压为空", Toast.LENGTH_SHORT).show();
                        } else if (gl_a.length() == 0) {
                            Toast.makeText(san.this, "A相功率为空", Toast.LENGTH_SHORT).show();
                        } else if (gl_b.length() == 0) {
                            Toast.makeText(san.this, "B相功率为空", Toast.LENGTH_SHORT).show();
                        } else if (gl_c.length() == 0) {
                            Toast.makeText(san.this, "C相功率为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // The local Strings above shadow the fields of the same names, so
                            // san.this is needed to store into the fields that Count() reads.
                            // Double.valueOf ignores surrounding whitespace; text that is not a
                            // number gets a toast and no result.
                            try {
                                san.this.dl_a = Double.valueOf(a_dl.getText().toString());
                                san.this.dl_b = Double.valueOf(b_dl.getText().toString());
                                san.this.dl_c = Double.valueOf(c_dl.getText().toString());

                                san.this.dy_a = Double.valueOf(a_dy.getText().toString());
                                san.this.dy_b = Double.valueOf(b_dy.getText().toString());
                                san.this.dy_c = Double.valueOf(c_dy.getText().toString());

                                san.this.gl_a = Double.valueOf(a_gl.getText().toString());
                                san.this.gl_b = Double.valueOf(b_gl.getText().toString());
                                san.this.gl_c = Double.valueOf(c_gl.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(san.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Reached only after all nine assignments succeeded, so on this path
                            // Count never unboxes a null field.
                            Count();
                        }

                    }
                });
                bt_daizhu_again.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each setText("") fires that field's watcher with empty text, where
                        // indexOf returns -1, so no reset to "1" follows.
                        a_dl.setText("");
                        a_dy.setText("");
                        a_gl.setText("");

                        b_dl.setText("");
                        b_dy.setText("");
                        b_gl.setText("");

                        c_dl.setText("");
                        c_dy.setText("");
                        c_gl.setText("");

                        // After a reset the result shows "00" rather than an empty field.
                        et_daizhu_result.setText("00");
                    }
                });
            }
        });
    }

    /**
     * Reads the nine parsed fields and divisor; a field still null would throw on unboxing, which
     * is why only the start button calls this after a full parse.
     */
    private void Count() {
        // sum of the three phase products, divided by the selected machine factor
        totalPower = dl_a * dy_a * gl_a + dl_b * dy_b * gl_b + dl_c * dy_c * gl_c;
        // Double divided by int is floating-point division, so nothing is truncated before
        // rounding. Example: each phase 10, 220 and 0.9 gives 1980, three phases sum to 5940, and
        // 5940 / 20 is 297.0.
        quotient = totalPower / divisor;
        // Math.round on a double returns a long and rounds halves upward, so 296.5 becomes "297";
        // NaN would become "0".
        String result = String.valueOf(Math.round(quotient));
        // Eight characters caps positive results at 99999999, and a minus sign counts toward the
        // limit; an infinite quotient rounds to Long.MAX_VALUE, which is too long.
        if (result.trim().length() <= 8) {
            et_daizhu_result.setText(result);
        } else {
            // When the limit is exceeded the result field keeps whatever it showed before.
            Toast.makeText(san.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view the listeners use and gives each input a watcher; the dl and dy watchers
     * reject any leading '0', the gl watchers only a '0' followed by a character other than '.'.
     */
    private void initViews() {
        rg_wuliao_chuanshu = findViewById(R.id.rg_wuliao_chuanshu);
        a_dl = findViewById(R.id.a_dl);
        a_dy = findViewById(R.id.a_dy);
        a_gl = findViewById(R.id.a_gl);

        b_dl = findViewById(R.id.b_dl);
        b_dy = findViewById(R.id.b_dy);
        b_gl = findViewById(R.id.b_gl);

        c_dl = findViewById(R.id.c_dl);
        c_dy = findViewById(R.id.c_dy);
        c_gl = findViewById(R.id.c_gl);

        hint = findViewById(R.id.hint);
        et_daizhu_result = findViewById(R.id.et_daizhu_result);
        cut = findViewById(R.id.cut);
        bt_daizhu_start = findViewById(R.id.bt_daizhu_start);
        bt_daizhu_again = findViewById(R.id.bt_daizhu_again);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);

        // Puts the cursor in the first input when the screen opens.
        a_dl.requestFocus();
        a_dl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            // A leading '0' makes the whole field "1", so values like "0.5" cannot be typed (the
            // power factor fields let 0 and 0.x through). The setText call fires this watcher
            // again, but "1" does not start with '0', so the recursion stops there. Clearing the
            // field gives indexOf -1 and is left alone.
            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                String text = a_dl.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    a_dl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        a_dy.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                // Same full leading-zero reset as a_dl: any text starting with '0', including
                // "0.5", becomes "1".
                String text = a_dy.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    a_dy.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        a_gl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                String text = a_gl.getText().toString().trim();
                int frist = text.indexOf('0');
                // The regex needs a second character that is not '.', so "0", "0." and "0.25" are
                // kept while "05" or "00" becomes "1"; indexOf alone would also reject "0.25". The
                // "1" written here starts with '1', so the re-fired watcher does nothing.
                if (frist == 0 && text.matches("0[^.].*")) {
                    a_gl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        b_dl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                // Same full leading-zero reset as a_dl, for this field.
                String text = b_dl.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    b_dl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        b_dy.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                // Same full leading-zero reset as a_dl, for this field.
                String text = b_dy.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    b_dy.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        b_gl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                String text = b_gl.getText().toString().trim();
                int frist = text.indexOf('0');
                // Same regex rule as a_gl: a lone "0" or a "0." prefix is kept, while "0" followed
                // by any other character is replaced.
                if (frist == 0 && text.matches("0[^.].*")) {
                    b_gl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        c_dl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                // Same full leading-zero reset as a_dl, for this field.
                String text = c_dl.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    c_dl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        c_dy.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                // Same full leading-zero reset as a_dl, for this field.
                String text = c_dy.getText().toString().trim();
                int frist = text.indexOf('0');
                if (frist == 0) {
                    c_dy.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        c_gl.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence text, int aa, int bb,
                                          int cc) {
            }

            public void onTextChanged(CharSequence s, int aa, int bb, int cc) {
                String text = c_gl.getText().toString().trim();
                int frist = text.indexOf('0');
                // Same regex rule as a_gl; trim runs first, so " 05" is also caught, because its
                // trimmed text starts with '0' followed by '5'.
                if (frist == 0 && text.matches("0[^.].*")) {
                    c_gl.setText("1");
                    Toast.makeText(san.this, "首位不能为0！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }
}
