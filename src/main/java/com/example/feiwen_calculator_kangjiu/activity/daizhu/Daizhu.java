/*
 * Activity that estimates ozone output for fumigating an occupied pig house from five typed inputs
 * and two radio groups. The sealing group sets `mibi`, and the channel group sets `lock`, which
 * picks one of three branches in `Count`. The start button hides the keyboard, checks that every
 * field is filled and parses them into fields, checks the temperature and humidity ranges, and
 * then calls `Count`. `Count` adds up a volume and applies W = c*V/(d*1000) with c = 1.07, showing
 * the rounded result. In mode 2 it also needs an airflow value that `saveEditData` keeps in `map`.
 * The again button clears inputs and shared state according to the current `lock`.
 */
package com.example.feiwen_calculator_kangjiu.activity.daizhu;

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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_kongtiao_daizhu;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 带猪熏蒸消毒页面
 * 公式为W=c*V/（d*1000）
 */
public class Daizhu extends AutoLayoutActivity {
    /**
     * RadioGroup rg_daizhu_chuanshu 传输渠道按钮组
     * EditText et_daizhu_mianji 猪舍面积输入
     * EditText et_daizhu_gaodu 猪舍高度输入
     * EditText et_daizhu_shidu 环境湿度输入
     * EditText et_daizhu_wendu 环境温度输入
     * et_daizhu_shuliang 猪的数量
     * EditText et_daizhu_result 最终计算结果
     * Button bt_daizhu_start 开始计算按钮
     * Button bt_daizhu_again 再次计算按钮
     */
    RadioGroup rg_daizhu_chuanshu;
    /**
     * The five inputs are parsed only when the start button is pressed. The result field is
     * written by `Count` and reset to "00" by the again button.
     */
    EditText et_daizhu_mianji, et_daizhu_gaodu, et_daizhu_shidu, et_daizhu_wendu, et_daizhu_shuliang, et_daizhu_result;
    Button bt_daizhu_start, bt_daizhu_again;
    ListView daizhu_listview;

    /**
     * These values are filled by the start handler just before `Count` runs. They keep their last
     * values between presses, so `Count` must only run after a successful parse.
     */
    private int shuliang;
    /**
     * Only `fengVolume` has an explicit initializer, but as Java instance fields all of these
     * start at 0.0 anyway.
     */
    private double totalVolume, gaodu, mianji, shidu, wendu, baseVolume, shuliangVolume, mibiVolume, extraVolume, fengliang, fengVolume = 0;

    /**
     * Used until the sealing group reports a change. It equals the value set for rb_daizhu_hao,
     * and each poorer option adds 0.1, up to 0.4.
     */
    private double mibi = 0.1;

    /**
     * `decay` is recomputed from dn, df and dk on every `Count`, so its initial 0 is never used as
     * a divisor.
     */
    double ozoneMass, decay = 0; // W=c*V/（d*1000）
    // 衰退系数 d 的各项因子
    double dn = 0.5792;
    double df = 0.2;
    double dk = 0.6;

    RadioGroup rg_mibi;//密闭程度
    private ImageView hint;//点击之后的弹窗
    TextView tv_wuliao_free;

    /**
     * Holds at most one entry, key "a", which is the latest airflow text accepted by
     * `saveEditData`. Mode 2 of `Count` parses it into `fengliang`.
     */
    HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daizhu);
        initView();
        // Starts with no list rows, matching the initial `lock` of 3, where no airflow input is
        // shown.
        daizhu_listview.setAdapter(null);
        topUtil();
        initListener();
    }

    private void topUtil() {
        TopView topView = findViewById(R.id.top_view);
        topView.setTitle("带猪熏蒸消毒");
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Calculation mode: 1 for rb_daizhu_guandao, 2 for rb_daizhu_kongtiao, 3 for rb_daizhu_shinei.
     * It starts at 3, so `Count` takes the third branch if the channel group is never touched.
     */
    int lock = 3;
    ImageView daizhu_back;//返回

    private void initListener() {
        //弹出提示
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog d = new AlertDialog.Builder(Daizhu.this)
                        .setTitle("关于")
                        .setMessage("臭氧计算公式：W=c*V/（d*1000）" +
                                " 其中W表示臭氧投加量，单位g/h；c表示消毒浓度V消毒体积d表示臭氧衰退系数" +
                                "对于空气中的臭氧，1ppm=2.14mg/M3。" + "\n" + "版权所有©示例企业")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                d.show();
            }
        });

        //免费无料
        tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Daizhu.this, zhuanjia_demo.class);
                startActivity(intent);
            }
        });

        //密闭程度按钮组监听事件
        rg_mibi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_daizhu_hao:
                        mibi = 0.1d;
                        break;
                    case R.id.rb_daizhu_yiban:
                        mibi = 0.2d;
                        break;
                    case R.id.rb_daizhu_cha:
                        mibi = 0.3d;
                        break;
                    case R.id.rb_daizhu_jiaocha:
                        mibi = 0.4d;
                        break;
                }
            }
        });

//        传输渠道监听事件
        rg_daizhu_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // `map` is not cleared on any switch. After switching back to mode 2, `Count`
                // reparses any airflow still stored under "a" even though `fengliang` was zeroed
                // here.
                switch (i) {
                    case R.id.rb_daizhu_guandao:
                        lock = 1;
                        daizhu_listview.setAdapter(null);
                        extraVolume = 0;
                        fengVolume = 0;
                        break;
                    // Installing a new adapter shows the airflow row(s). Zeroing `fengliang` means
                    // mode 2 reports a missing airflow unless `map` holds one.
                    case R.id.rb_daizhu_kongtiao:
                        lock = 2;
                        daizhu_listview.setAdapter(new ListAdapter_kongtiao_daizhu(Daizhu.this));
                        extraVolume = 0;
                        fengliang = 0;
                        break;
                    // Mode 3 leaves `extraVolume`, `fengVolume` and `fengliang` as they were; its
                    // branch in `Count` does not read them.
                    case R.id.rb_daizhu_shinei:
                        lock = 3;
                        daizhu_listview.setAdapter(null);
                        break;
                }
            }
        });

        bt_daizhu_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before any toast so the message is not covered.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_daizhu_shuliang.getWindowToken(), 0);
                //对输入的参数做判断
                if (et_daizhu_mianji.getText().toString().trim().length() == 0) {
                    Toast.makeText(Daizhu.this, "猪舍面积为空", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_gaodu.getText().toString().trim().length() == 0) {
                    Toast.makeText(Daizhu.this, "猪舍高度为空", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_shidu.getText().toString().trim().length() == 0) {
                    Toast.makeText(Daizhu.this, "环境湿度为空", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_wendu.getText().toString().trim().length() == 0) {
                    Toast.makeText(Daizhu.this, "环境温度为空", Toast.LENGTH_SHORT).show();
                } else if (et_daizhu_shuliang.getText().toString().trim().length() == 0) {
                    Toast.makeText(Daizhu.this, "猪的数量为空", Toast.LENGTH_SHORT).show();
                } else {
                    //开始计算
                    try {
                        mianji = Double.parseDouble(et_daizhu_mianji.getText().toString());
                        gaodu = Double.parseDouble(et_daizhu_gaodu.getText().toString());
                        shidu = Double.parseDouble(et_daizhu_shidu.getText().toString());
                        wendu = Double.parseDouble(et_daizhu_wendu.getText().toString());
                        // The pig count must be a whole number; text such as "1.5" throws here and
                        // ends the handler with the format toast.
                        shuliang = Integer.parseInt(et_daizhu_shuliang.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(Daizhu.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
                        // Returning leaves every earlier-parsed field updated but skips `Count`,
                        // so the shown result is unchanged.
                        return;
                    }
                    //是否符合规定温度 不超过45°
                    if (wendu > 45) {
                        Toast.makeText(Daizhu.this, "温度应≤ 45°", Toast.LENGTH_SHORT).show();
                    } else {
                        //是否符合规定湿度  40~95
                        if (40 > shidu || shidu > 95) {
                            Toast.makeText(Daizhu.this, "温度湿度应在40~95之间", Toast.LENGTH_SHORT).show();
                        } else {
                            Count();
                        }

                    }

                }

            }
        });
        /**
         *再次测量按钮监听事件　清空数据
         */
        bt_daizhu_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode clears the map, fengVolume and all inputs, and shows "00" as the empty
                // result. Mode 2 also clears the saved airflow.
                if (lock == 1) {
                    map.clear();
                    fengVolume = 0;
                    et_daizhu_mianji.setText("");
                    et_daizhu_gaodu.setText("");
                    et_daizhu_shidu.setText("");
                    et_daizhu_wendu.setText("");
                    et_daizhu_shuliang.setText("");
                    et_daizhu_result.setText("00");
                } else if (lock == 2) {
                    // The adapter is removed and a new one installed so the airflow list is
                    // rebuilt from scratch along with the cleared `map`.
                    daizhu_listview.setAdapter(null);
                    map.clear();
                    fengliang = 0;
                    fengVolume = 0;
                    et_daizhu_mianji.setText("");
                    et_daizhu_gaodu.setText("");
                    et_daizhu_shidu.setText("");
                    et_daizhu_wendu.setText("");
                    et_daizhu_shuliang.setText("");
                    et_daizhu_result.setText("00");
                    daizhu_listview.setAdapter(new ListAdapter_kongtiao_daizhu(Daizhu.this));
                    daizhu_listview.deferNotifyDataSetChanged();
                } else if (lock == 3) {
                    map.clear();
                    fengVolume = 0;
                    et_daizhu_mianji.setText("");
                    et_daizhu_gaodu.setText("");
                    et_daizhu_shidu.setText("");
                    et_daizhu_wendu.setText("");
                    et_daizhu_shuliang.setText("");
                    et_daizhu_result.setText("00");
                }
            }
        });
    }

    /**
     * Every call writes the same key "a", whatever position is, so only the latest number is kept.
     * Blank text is refused with a toast and the earlier value stays, as with text that is not a
     * number.
     */
    public void saveEditData(int position, String text) {
        if (text.trim().length() == 0) {
            Toast.makeText(this, "不能为空！", Toast.LENGTH_SHORT).show();
        } else if (text.trim().matches("\\d*\\.?\\d+|\\d+\\.")) {
            map.put("a", text);
        }

    }

    /**
     * 计算函数
     */
    private void Count() {
        // Worked example for modes 1 and 3: area 100, height 3, mibi 0.1, 10 pigs gives 300 + 30 +
        // 350 = 680. Then 1.07*680/(0.134656*1000) ≈ 5.40, which is shown as 5.
        if (lock == 1) {
            baseVolume = mianji * gaodu;   //基础容积 = 面积*高度
            mibiVolume = baseVolume * mibi;//密闭容积
            shuliangVolume = shuliang * 35; //按猪的数量计算的容积
            totalVolume = baseVolume + mibiVolume + shuliangVolume;//总容积
            decay = (1 - dn) * (1 - df) * (1 - dk);//衰退系数
            ozoneMass = 1.07 * totalVolume / (decay * 1000);//计算结果 W=c*V/（d*1000）
            // `Math.round` on a double gives a long, so the text is a signed whole number. The
            // length check caps the result at eight characters in this mode.
            String a = String.valueOf(Math.round(ozoneMass));//四舍五入取整
            if (a.trim().length() <= 8) {
                et_daizhu_result.setText(a);
            } else {
                Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        } else if (lock == 2) {
            // Copies the stored airflow from `map` into `fengliang`. If `map` is empty,
            // `fengliang` keeps whatever value it already had.
            for (Map.Entry entry : map.entrySet()) {

                System.out.println("Key:" + entry.getKey() + "Value" + entry.getValue());
                if (entry.getKey() == "a") {
                    fengliang = Double.parseDouble(map.get("a"));
                }
            }
            // A zero airflow, whether never entered or reset, stops the calculation with a toast
            // and leaves the result field unchanged.
            if (fengliang == 0) {
                Toast.makeText(this, "空调风量为空！", Toast.LENGTH_SHORT).show();
            } else {
                baseVolume = mianji * gaodu;   //基础容积 = 面积*高度
                mibiVolume = baseVolume * mibi;//密闭容积
                // For example, an airflow of 2000 adds 2000*0.012 = 24 to the total volume before
                // the ozone formula is applied.
                fengVolume = fengliang * 0.012;//通风容积
                shuliangVolume = shuliang * 35; //按猪的数量计算的容积
                // Unlike the other branches, this sum also includes `fengVolume` and
                // `extraVolume`; `extraVolume` is only assigned 0 in this class.
                totalVolume = baseVolume + fengVolume + extraVolume + mibiVolume + shuliangVolume;//总容积
                decay = (1 - dn) * (1 - df) * (1 - dk);//衰退系数
                ozoneMass = 1.07 * totalVolume / (decay * 1000);//计算结果 W=c*V/（d*1000）
                String a = String.valueOf(Math.round(ozoneMass));//四舍五入取整
                if (a.trim().length() <= 8) {
                    et_daizhu_result.setText(a);
                } else {
                    Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (lock == 3) {
            // Same volume and ozone steps as mode 1. Only the output cap differs: at most five
            // characters, so results up to 99999.
            baseVolume = mianji * gaodu;   //基础容积 = 面积*高度
            mibiVolume = baseVolume * mibi;//密闭容积
            shuliangVolume = shuliang * 35; //按猪的数量计算的容积
            totalVolume = baseVolume + mibiVolume + shuliangVolume;//总容积
            decay = (1 - dn) * (1 - df) * (1 - dk);//衰退系数
            ozoneMass = 1.07 * totalVolume / (decay * 1000);//计算结果 W=c*V/（d*1000）
            String a = String.valueOf(Math.round(ozoneMass));//四舍五入取整
            if (a.trim().length() <= 5) {
                et_daizhu_result.setText(a);
            } else {
                Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 绑定ID
     */
    private void initView() {
        rg_daizhu_chuanshu = findViewById(R.id.rg_daizhu_chuanshu);
        et_daizhu_mianji = findViewById(R.id.et_daizhu_mianji);
        et_daizhu_gaodu = findViewById(R.id.et_daizhu_gaodu);
        et_daizhu_shidu = findViewById(R.id.et_daizhu_shidu);
        et_daizhu_wendu = findViewById(R.id.et_daizhu_wendu);
        et_daizhu_shuliang = findViewById(R.id.et_daizhu_shuliang);
        et_daizhu_result = findViewById(R.id.et_daizhu_result);
        bt_daizhu_start = findViewById(R.id.bt_daizhu_start);
        bt_daizhu_again = findViewById(R.id.bt_daizhu_again);
        rg_mibi = findViewById(R.id.rg_mibi);
        daizhu_listview = findViewById(R.id.daizhu_listview);
        tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
        hint = findViewById(R.id.hint);


        // Gives the area field focus first, so typing starts in the field the validation checks
        // first.
        et_daizhu_mianji.requestFocus();//加载页面首先让第一个edittext获得焦点
        //禁止输入0开头
        et_daizhu_mianji.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //查找0的位置，索引为0即以0开头
                String a = et_daizhu_mianji.getText().toString().trim();
                // An index of 0 means the trimmed text starts with '0'. So "0.5" is refused, while
                // "105" passes because its first '0' is at index 1.
                int b = a.indexOf('0');
                if (b == 0) {
                    Toast.makeText(Daizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    // The `setText` call fires this watcher again, but "1" does not start with
                    // '0', so the replacement does not loop.
                    et_daizhu_mianji.setText("1");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_daizhu_gaodu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //查找0的位置，索引为0即以0开头
                String a = et_daizhu_gaodu.getText().toString().trim();
                int b = a.indexOf('0');
                if (b == 0) {
                    Toast.makeText(Daizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_daizhu_gaodu.setText("1");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_daizhu_shidu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //查找0的位置，索引为0即以0开头
                String a = et_daizhu_shidu.getText().toString().trim();
                int b = a.indexOf('0');
                if (b == 0) {
                    Toast.makeText(Daizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    // The humidity field gets 28 as its fallback instead of 1. The start handler
                    // still range-checks whatever value ends up here.
                    et_daizhu_shidu.setText("28");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_daizhu_wendu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //查找0的位置，索引为0即以0开头
                String a = et_daizhu_wendu.getText().toString().trim();
                int b = a.indexOf('0');
                if (b == 0) {
                    Toast.makeText(Daizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    // The temperature field falls back to 65. The start handler still applies its
                    // own limit of 45 to this value.
                    et_daizhu_wendu.setText("65");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_daizhu_shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //查找0的位置，索引为0即以0开头
                String a = et_daizhu_shuliang.getText().toString().trim();
                int b = a.indexOf('0');
                if (b == 0) {
                    Toast.makeText(Daizhu.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    // The pig count falls back to 1, which `Integer.parseInt` accepts, unlike a
                    // value with a leading '0' followed by a decimal point.
                    et_daizhu_shuliang.setText("1");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }
}
