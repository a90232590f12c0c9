/*
 * Runs a fumigation calculator screen: it reads pig-house area, height, humidity, temperature and
 * airflow from text fields, checks them, and writes a rounded ozone dose into et_budaizhu_result.
 * The rg_budaizhu_chuanshu radio group sets lock to 1, 2 or 3, and Count branches on lock. In
 * modes 1 and 2, a value stored under key "a" in map through saveEditData overrides the airflow
 * field. The rg_mibi group sets mibi, which adds a fraction of the room volume. The again button
 * clears the inputs, map and windVolume but keeps the chosen mode.
 */
package com.example.feiwen_calculator_kangjiu.activity.budaizhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_kongtiao_budaizhu;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.Map;

public class Budaizhu extends AutoLayoutActivity {
    EditText et_budaizhu_mianji, et_budaizhu_gaodu, et_budaizhu_wendu, et_budaizhu_shidu, et_budaizhu_fengliang;
    EditText et_budaizhu_result;
    ImageView budaizhu_back;
    RadioGroup rg_budaizhu_chuanshu,rg_mibi;
    Button bt_budaizhu_start, bt_budaizhu_again;
    TextView tv_wuliao_free;
    ListView budaizhu_listview;
    /**
     * Parsed field values, set by the start button; in modes 1 and 2, Count may overwrite
     * fengliang with the map entry "a".
     */
    private double mianji, gaodu, wendu, shidu, fengliang;
    /**
     * mibi (密闭系数) starts at 0.1, the value rb_budaizhu_hao sets, so a calculation made without
     * touching rg_mibi uses 0.1.
     */
    private double totalVolume, windVolume = 0, mibiVolume, pigHouseVolume, airVolume, mibi = 0.1;
    /**
     * Room volume times 21.4, before it is divided by the decay term in Count.
     */
    double ozoneAmount;
    /**
     * Count combines the three factors as (1-0.5792)*(1-0.2)*(1-0.6) = 0.134656 and stores that in
     * decayCoefficient, which stays 0 until the first Count.
     */
    double decayCoefficient = 0, decayFactorN = 0.5792, decayFactorF = 0.2, decayFactorK = 0.6;

    private ImageView hint;
    /**
     * Selects the Count branch: 1 for rb_budaizhu_guandao, 2 for rb_budaizhu_kongtiao, 3 for
     * rb_budaizhu_shinei. It starts at 1, which matches the empty list set in onCreate.
     */
    int lock = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budaizhu);
        // initView has to run before initListener, because initListener dereferences the view
        // fields that initView fills.
        initView();
        // Mode 1 is the starting mode and shows no list rows.
        budaizhu_listview.setAdapter(null);
        topUtil();
        initListener();

    }

    private void topUtil() {
        TopView topView = findViewById(R.id.top_view);
        topView.setTitle("不带猪熏蒸消毒");
        // The left button of the top bar closes this screen.
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListener() {

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Budaizhu.this);
                // The empty button listener adds nothing, so tapping the button only dismisses the
                // dialog.
                builder.setTitle("关于").setMessage("臭氧计算公式：W=c*V/（d*1000） 其中W表示臭氧投加量，单位g/h；c表示消毒浓度V消毒体积d表示臭氧衰退系数对于空气中的臭氧，1ppm=2.14mg/M3。\n" +
                        "版权所有©示例集团").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

        // onCreate calls this on the main thread, so the Runnable runs at once and every listener
        // is in place before onCreate returns.
        runOnUiThread(new Runnable() {
            public void run() {
                tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent ib= new Intent(Budaizhu.this,zhuanjia_demo.class);
                        startActivity(ib);
                    }
                });

                // Switching modes does not clear map, so a value saved as "a" while in mode 2
                // still overrides the airflow in mode 1 until the again button clears it.
                rg_budaizhu_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.rb_budaizhu_guandao:
                                budaizhu_listview.setAdapter(null);
                                lock = 1;
                                airVolume = 0;
                                windVolume = 0;
                                break;
                            case R.id.rb_budaizhu_kongtiao:
                                // Each time this mode is chosen, a new adapter instance is
                                // attached.
                                budaizhu_listview.setAdapter(new ListAdapter_kongtiao_budaizhu(Budaizhu.this));
                                lock = 2;
                                airVolume = 0;
                                break;
                            case R.id.rb_budaizhu_shinei:
                                budaizhu_listview.setAdapter(null);
                                lock = 3;
                                break;

                        }
                    }
                });
                // Maps the four sealing choices to 0.1 through 0.4; Count multiplies the room
                // volume by this factor. For example, 0.3 on a 300 m³ room adds 90.
                rg_mibi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {

                            case R.id.rb_budaizhu_hao:
                                mibi = 0.1;
                                break;

                            case R.id.rb_budaizhu_yiban:
                                mibi = 0.2;
                                break;

                            case R.id.rb_budaizhu_cha:
                                mibi = 0.3;
                                break;

                            case R.id.rb_budaizhu_jiaocha:
                                mibi = 0.4;
                                break;
                        }
                    }
                });

                bt_budaizhu_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checks run in this order, and only the first blank field gets a
                        // toast. The airflow field may be left blank.
                        if (et_budaizhu_mianji.getText().toString().trim().length() == 0) {
                            Toast.makeText(Budaizhu.this, "猪舍面积为空", Toast.LENGTH_SHORT).show();
                        } else if (et_budaizhu_gaodu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Budaizhu.this, "猪舍高度为空", Toast.LENGTH_SHORT).show();
                        } else if (et_budaizhu_shidu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Budaizhu.this, "环境湿度为空", Toast.LENGTH_SHORT).show();
                        } else if (et_budaizhu_wendu.getText().toString().trim().length() == 0) {
                            Toast.makeText(Budaizhu.this, "环境温度为空", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                mianji = Double.parseDouble(et_budaizhu_mianji.getText().toString());
                                gaodu = Double.parseDouble(et_budaizhu_gaodu.getText().toString());
                                shidu = Double.parseDouble(et_budaizhu_shidu.getText().toString());
                                wendu = Double.parseDouble(et_budaizhu_wendu.getText().toString());
                                // An empty airflow field counts as no airflow.
                                fengliang = et_budaizhu_fengliang.getText().toString().trim().length() == 0 ? 0
                                        : Double.parseDouble(et_budaizhu_fengliang.getText().toString());
                            } catch (NumberFormatException e) {
                                // Any field that does not parse stops here, before Count runs, so
                                // the old result stays on screen.
                                Toast.makeText(Budaizhu.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // This holds the raw airflow for now; Count replaces windVolume with
                            // fengliang*0.012 whenever it computes a result.
                            windVolume = fengliang;

                            // The limits are inclusive: 45° passes and 46° is rejected, and
                            // humidity 40 or 95 passes while 39 or 96 is rejected. No lower bound
                            // is checked for temperature.
                            if (wendu > 45) {
                                Toast.makeText(Budaizhu.this, "温度应该≤ 45°", Toast.LENGTH_SHORT).show();
                            } else if (40 > shidu || shidu > 95) {
                                Toast.makeText(Budaizhu.this, "湿度应在40~95之间", Toast.LENGTH_SHORT).show();
                            } else {
                                Count();
                            }

                        }
                    }
                });

                bt_budaizhu_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All three modes clear the map, windVolume and the four input fields, and
                        // show "00". The airflow field, the radio selections and mibi keep their
                        // values.
                        if (lock == 1) {
                            map.clear();
                            windVolume = 0;

                            et_budaizhu_mianji.setText("");
                            et_budaizhu_gaodu.setText("");
                            et_budaizhu_shidu.setText("");
                            et_budaizhu_wendu.setText("");
                            et_budaizhu_result.setText("00");

                        } else if (lock == 2) {
                            // The adapter is set to null and then to a fresh instance, so the list
                            // is rebuilt from a new adapter.
                            budaizhu_listview.setAdapter(null);
                            map.clear();

                            windVolume = 0;

                            et_budaizhu_mianji.setText("");
                            et_budaizhu_gaodu.setText("");
                            et_budaizhu_shidu.setText("");
                            et_budaizhu_wendu.setText("");
                            et_budaizhu_result.setText("00");
                            budaizhu_listview.setAdapter(new ListAdapter_kongtiao_budaizhu(Budaizhu.this));
                            budaizhu_listview.deferNotifyDataSetChanged();
                        } else if (lock == 3) {
                            map.clear();

                            windVolume = 0;

                            et_budaizhu_mianji.setText("");
                            et_budaizhu_gaodu.setText("");
                            et_budaizhu_shidu.setText("");
                            et_budaizhu_wendu.setText("");
                            et_budaizhu_result.setText("00");
                        }

                    }
                });

            }
        });

    }

    /**
     * Holds at most one entry, under key "a". saveEditData writes it, Count reads it in modes 1
     * and 2, and the again button empties it.
     */
    HashMap<String, String> map = new HashMap<String, String>();

    /**
     * groupPosition is not used. Each number replaces the previous one under "a"; a blank value
     * only shows a toast and keeps the old one, as text that is not a number yet, such as ".", does.
     */
    public void saveEditData(int groupPosition, String editData) {
        if (editData.trim().length() == 0) {
            Toast.makeText(this, "不能为空！", Toast.LENGTH_SHORT).show();
        } else if (editData.trim().matches("\\d*\\.?\\d+|\\d+\\.")) {
            map.put("a", editData);

        }
    }


    //计算臭氧
    private void Count() {
        // All three modes compute V = area*height + airflow*0.012 + area*height*mibi,
        // then W = V*21.4/(decayCoefficient*1000), rounded. Example: area 100, height 3, airflow 0
        // and factor 0.1 give V = 330 and V*21.4 = 7062. Dividing, 7062/134.656 = 52.44, shown as
        // 52.
        if (lock == 1) {

            // The map has at most the key "a", so this sets fengliang from the stored value when
            // one exists. Otherwise fengliang keeps the value parsed from the airflow field.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                System.out.println("Key:" + entry.getKey() + "Value" + entry.getValue());
                if (entry.getKey() == "a") {
                    fengliang = Double.parseDouble(entry.getValue());
                }
            }
            pigHouseVolume = mianji * gaodu;
            // Airflow is scaled by 0.012 before it is added to the volume; for example, 1000 adds
            // 12.
            windVolume = fengliang * 0.012;
            mibiVolume = pigHouseVolume * mibi;
            totalVolume = pigHouseVolume + windVolume + mibiVolume;
            ozoneAmount = totalVolume * 21.4;
            decayCoefficient = (1 - decayFactorN) * (1 - decayFactorF) * (1 - decayFactorK);
            // Math.round returns a long, so the text holds digits and possibly a minus sign.
            String result = String.valueOf(Math.round(ozoneAmount / (decayCoefficient * 1000)));


            // Up to eight characters are shown, so 99999999 appears, while 100000000 only gives
            // the toast and leaves the old result in the field.
            if (result.trim().length() <= 8) {
                et_budaizhu_result.setText(result);
            } else {
                Toast.makeText(Budaizhu.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        } else if (lock == 2) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                System.out.println("Key:" + entry.getKey() + "Value" + entry.getValue());
                if (entry.getKey() == "a") {
                    fengliang = Double.parseDouble(entry.getValue());
                }
            }


            // Mode 2 needs a nonzero airflow, taken from the map entry or else from the field.
            // When it is zero, only the toast appears and no result is computed.
            if (fengliang == 0) {
                Toast.makeText(Budaizhu.this, "空调风量为空！", Toast.LENGTH_SHORT).show();
            } else {
                pigHouseVolume = mianji * gaodu;
                windVolume = fengliang * 0.012;
                mibiVolume = pigHouseVolume * mibi;
                totalVolume = pigHouseVolume + windVolume + mibiVolume;
                ozoneAmount = totalVolume * 21.4;
                decayCoefficient = (1 - decayFactorN) * (1 - decayFactorF) * (1 - decayFactorK);
                String result = String.valueOf(Math.round(ozoneAmount / (decayCoefficient * 1000)));

                if (result.trim().length() <= 8) {
                    et_budaizhu_result.setText(result);
                } else {
                    Toast.makeText(Budaizhu.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (lock == 3) {

            // Mode 3 skips the map and uses the airflow parsed from the field, which is 0 when
            // that field is blank.
            pigHouseVolume = mianji * gaodu;
            windVolume = fengliang * 0.012;
            mibiVolume = pigHouseVolume * mibi;
            totalVolume = pigHouseVolume + windVolume + mibiVolume;
            ozoneAmount = totalVolume * 21.4;
            decayCoefficient = (1 - decayFactorN) * (1 - decayFactorF) * (1 - decayFactorK);
            String result = String.valueOf(Math.round(ozoneAmount / (decayCoefficient * 1000)));

            if (result.trim().length() <= 8) {
                et_budaizhu_result.setText(result);
            } else {
                Toast.makeText(Budaizhu.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initView() {
        et_budaizhu_mianji = findViewById(R.id.et_budaizhu_mianji);
        et_budaizhu_gaodu = findViewById(R.id.et_budaizhu_gaodu);
        et_budaizhu_shidu = findViewById(R.id.et_budaizhu_shidu);
        et_budaizhu_wendu = findViewById(R.id.et_budaizhu_wendu);
        et_budaizhu_fengliang = findViewById(R.id.et_budaizhu_fengliang);
        rg_budaizhu_chuanshu = findViewById(R.id.rg_budaizhu_chuanshu);
        rg_mibi = findViewById(R.id.rg_mibi);
        bt_budaizhu_start = findViewById(R.id.bt_budaizhu_start);
        bt_budaizhu_again = findViewById(R.id.bt_budaizhu_again);
        et_budaizhu_result = findViewById(R.id.et_budaizhu_result);

        budaizhu_listview = findViewById(R.id.budaizhu_listview);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        hint = findViewById(R.id.hint);
        // The cursor starts in the area field.
        et_budaizhu_mianji.requestFocus();

            // Any text whose trimmed form starts with '0' is replaced by "1" and a toast is shown.
            // The setText call fires this watcher again, but "1" passes the check, so it does not
            // loop. Because of this rule, a value such as 0.5 cannot be typed here.
            et_budaizhu_mianji.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String s = et_budaizhu_mianji.getText().toString().trim();
                    if (s.indexOf('0') == 0){
                        et_budaizhu_mianji.setText("1");
                        Toast.makeText(Budaizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        // Applies the same leading-zero rule to the height field.
        et_budaizhu_gaodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = et_budaizhu_gaodu.getText().toString().trim();
                if (s.indexOf('0') == 0){
                    et_budaizhu_gaodu.setText("1");
                    Toast.makeText(Budaizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
            // Applies the same leading-zero rule to the humidity field. Values in 40 to 95 never
            // start with 0 anyway.
            et_budaizhu_shidu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override

                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String s = et_budaizhu_shidu.getText().toString().trim();
                    if (s.indexOf('0') == 0){
                        et_budaizhu_shidu.setText("1");
                        Toast.makeText(Budaizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        // Applies the same leading-zero rule to the temperature field. The airflow field has no
        // such watcher, so it accepts a leading 0.
        et_budaizhu_wendu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = et_budaizhu_wendu.getText().toString().trim();
                if (s.indexOf('0') == 0){
                    et_budaizhu_wendu.setText("1");
                    Toast.makeText(Budaizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

    }
}
