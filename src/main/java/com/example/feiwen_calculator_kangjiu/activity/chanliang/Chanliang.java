/*
 * Ozone-output check screen with three input modes chosen by a radio group: tester, single-phase
 * and three-phase, tracked in lock as 1, 2 or 3. Each mode puts its own adapter on the list.
 * saveEditData stores row text in the par map under keys "a" to "c", or "a" to "i" for
 * three-phase. The start button copies par into the reading fields and runs the formula for the
 * current mode, which writes a rounded result to the result field or shows a toast. Switching mode
 * or pressing the again button clears par and zeroes readings, so values from one mode do not
 * reach another.
 */
package com.example.feiwen_calculator_kangjiu.activity.chanliang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_dan;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_duo;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Chanliang extends AutoLayoutActivity {

	TextView tv_wuliao_free;
	Button bt_chanliang_start,bt_chanliang_again;
	RadioGroup rg_wuliao_chuanshu;
	EditText et_chanliang_result;
	ImageView chanliang_back;
	ListView listView;

	/**
	 * Readings for modes 1 and 2, filled from keys "a", "b" and "c" in that order; W holds the
	 * last computed result. A zero here means the value was not entered.
	 */
	double dianliu=0, dianya=0,gonglv = 0,W;
	/**
	 * Three-phase readings per phase: power factor from keys "g" to "i", voltage from "d" to "f",
	 * current from "a" to "c".
	 */
	double a_ys=0,a_dy=0,a_dl=0;
	double b_ys=0,b_dy=0,b_dl=0;
	double c_ys=0,c_dy=0,c_dl=0;
	double lastValue,product;	//最新存入获取的值
	/**
	 * Static, so the last total is shared by every instance of this activity in the process.
	 */
	private static double totalPower;// 总功率
	int divisor; // 除数
	private double ysSum;


	ArrayList<Integer> list = new ArrayList<>();
	HashMap<String, Double> par = new HashMap<>();
	/**
	 * Selects the adapter, the key mapping in saveEditData and the formula run by start; it must
	 * match the adapter currently on the list.
	 */
	private int lock = 1;		//默认显示检测仪
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanliang);

		// Must run first, because the adapter call and the listeners below use the views it finds.
		initView();
		//浮层
		topUtil();

		listView.setAdapter(new ListAdapter(this));

		//所有监听事件
		initListener();
	}
	//浮层
	private void topUtil() {
		TopView topView = findViewById(R.id.top_view);
		topView.setTitle("臭氧产量验证");
		topView.setOnclickLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListener() {
		// Opens the zhuanjia_demo screen; the readings entered here are not passed to it.
		tv_wuliao_free.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chanliang.this, zhuanjia_demo.class);
				startActivity(intent);
			}
		});
		rg_wuliao_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All modes reuse the keys "a" to "c", so par is cleared and the readings zeroed on
				// each switch to keep readings from another mode out.
				dianliu = dianya = gonglv = a_ys = a_dy = a_dl = b_ys = b_dy = b_dl = c_ys = c_dy = c_dl = 0;
				switch (checkedId) {
					case R.id.rb_chanliang_jianceyi:
						par.clear();
						lock = 1;
						listView.setAdapter(new ListAdapter(Chanliang.this));
						break;
					case R.id.rb_chanliang_dan:
						par.clear();
						lock = 2;
						listView.setAdapter(new ListAdapter_dan(Chanliang.this));
						break;
					case R.id.rb_chanliang_san: //三相
						par.clear();	//清除之前所有同名参数存储
						lock = 3;
						listView.setAdapter(new ListAdapter_duo(Chanliang.this));
						break;

				}
			}
		});
		// Copies only the keys present in par. A field whose key was never stored keeps its value,
		// which is zero after a switch or reset, and so fails the formula's empty checks.
		bt_chanliang_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lock == 1) {
					for (Map.Entry<String, Double> entry : par.entrySet()) {
						System.out.println("Key:" + entry.getKey() + "Value" + entry.getValue());
						if (entry.getKey() == "a") {
							dianliu = par.get("a");
						} else if (entry.getKey() == "b") {
							dianya = par.get("b");
						} else if (entry.getKey() == "c") {
							gonglv = par.get("c");
						}
					}
					Count();
				}else if(lock == 2){
					for(Map.Entry<String,Double> entry:par.entrySet()){
						System.out.println("Key:"+entry.getKey()+"Value"+entry.getValue());
						if(entry.getKey()=="a"){
							dianliu = par.get("a");
						}else if(entry.getKey() == "b"){
							dianya = par.get("b");
						}else if(entry.getKey()=="c"){
							gonglv = par.get("c");
						}
					}
						Count_dan();
					}else if(lock == 3){
						// Three-phase rows map positions 0–8 to keys "a" to "i": currents, then
						// voltages, then power factors.
						for(Map.Entry<String,Double> entry:par.entrySet()){
							System.out.println("Key:"+entry.getKey()+"Value"+entry.getValue());
							if(entry.getKey() == "a"){
								a_dl = par.get("a");
							}else if(entry.getKey()=="b"){
								b_dl = par.get("b");
							}else if(entry.getKey() == "c"){
								c_dl = par.get("c");
							}else if(entry.getKey()== "d"){
								a_dy = par.get("d");
							}else if(entry.getKey() == "e"){
								b_dy = par.get("e");
							}else if(entry.getKey()=="f"){
								c_dy = par.get("f");
							}else if(entry.getKey() == "g"){
								a_ys = par.get("g");
							}else if(entry.getKey() == "h"){
								b_ys = par.get("h");
							}else if(entry.getKey() == "i"){
								c_ys =par.get("i");
							}
						}
				    Count_san();
					}

			}

		});

		bt_chanliang_again.setOnClickListener(new View.OnClickListener() {  //重新计算
			@Override
			public void onClick(View v) {

				// Detaches the list, then attaches a fresh adapter for the current mode, so the
				// rows are rebuilt from scratch.
				listView.setAdapter(null);
				par.clear();
				// "00" stands for no result yet.
				et_chanliang_result.setText("00");

				// Only the current mode's fields are zeroed here; the other mode's fields were
				// already zeroed by the last mode switch.
				if(lock == 1) {
					dianya = 0;
					dianliu = 0;
					gonglv = 0;

					listView.setAdapter(new ListAdapter(Chanliang.this)); //重新加载原来数据
					listView.deferNotifyDataSetChanged();
				}
				else if(lock == 2){
					dianya = 0;
					dianliu =0;
					gonglv = 0;
					listView.setAdapter(new ListAdapter_dan(Chanliang.this));
					listView.deferNotifyDataSetChanged();
				}else if(lock == 3){
					a_ys=0;
					a_dy=0;
					a_dl=0;
					b_ys=0;
					b_dy=0;
					b_dl=0;
					c_ys=0;
					c_dy=0;
					c_dl=0;
					listView.setAdapter(new ListAdapter_duo(Chanliang.this));
					listView.deferNotifyDataSetChanged();
				}
			}
		});
	}


	//三相验证
	private void Count_san() {
		// Only the first zero field gets a toast, checked in row order: currents A to C, then
		// voltages, then power factors. No result is written in that case.
		if(this.a_dl==0){
			Toast.makeText(this,"A相电流读数为空！",Toast.LENGTH_SHORT).show();
		}else if(this.b_dl ==0){
			Toast.makeText(this,"B相电流读数为空",Toast.LENGTH_SHORT).show();
		}else if(this.c_dl==0){
			Toast.makeText(this,"C相电流读数为空",Toast.LENGTH_SHORT).show();
		}else if (this.a_dy==0){
			Toast.makeText(this,"A相电压读数为空",Toast.LENGTH_SHORT).show();
		}else if(this.b_dy==0){
			Toast.makeText(this,"B相电压读数为空",Toast.LENGTH_SHORT).show();
		}else if (this.c_dy==0){
			Toast.makeText(this,"C相电压读数为空",Toast.LENGTH_SHORT).show();
		}else if(this.a_ys==0){
			Toast.makeText(this,"A相功率因数为空",Toast.LENGTH_SHORT).show();
		}else if(this.b_ys==0){
			Toast.makeText(this,"B相功率因数为空",Toast.LENGTH_SHORT).show();
		}else if(this.c_ys==0){
			Toast.makeText(this,"C相功率因数为空",Toast.LENGTH_SHORT).show();
		}
		else {
			// Adds the three power factors, e.g. 0.8 each gives 2.4.
			ysSum = (this.a_ys+this.b_ys+this.c_ys);
			// Multiplies the voltage sum by 1.73/3, then by the current sum and the factor sum.
			// Example: voltages of 220 each give 660 × 1.73 / 3 = 380.6; currents of 10 each give
			// × 30 = 11418; a factor sum of 2.4 gives 27403.2.
			totalPower = (this.a_dy+this.b_dy+this.c_dy)*1.73/3.0*(this.a_dl+this.b_dl+this.c_dl)*ysSum;
			// Math.round gives a long, so the text has no decimal part; 27403.2 becomes "27403".
			String resultW = String.valueOf(Math.round(totalPower));

			// A new result longer than 8 characters is not displayed.
			if (resultW.trim().length() <= 8) {
				this.et_chanliang_result.setText(resultW);
			} else {
				Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Computes current × voltage × power factor, then divides by a divisor chosen from the band
	 * that product falls in. The zero checks run in order, so only the first missing value is
	 * reported.
	 */
	private void Count_dan() { //单相计算逻辑
		if(dianliu == 0){
			Toast.makeText(this,"电流读数为空！",Toast.LENGTH_SHORT).show();
		}else if (dianya ==0){
			Toast.makeText(this,"电压读数为空！",Toast.LENGTH_SHORT).show();
		}else if(gonglv ==0){
			Toast.makeText(this,"功率因数为空！",Toast.LENGTH_SHORT).show();
		}else {
		double totalP;
		totalP = dianliu*dianya*gonglv;
		totalPower = totalP;

		// Bands: up to 1000 → 20, up to 7200 → 18, up to 7500 → 15, up to 10000 → 13, above → 15.
		// Example: 10 × 220 × 0.8 = 1760 falls in the second band.
		if (totalP <= 1000) {
			divisor = 20;
		} else if (1000 < totalP && totalP <= 7200) {
			divisor = 18;
		} else if (totalP > 7200 && totalP <= 7500) {
			divisor = 15;
		} else if (totalP > 7500 && totalP <= 10000) {
			divisor = 13;
		} else if (totalP > 10000) {
			divisor = 15;
		}
			// Continuing the example, 1760 / 18 = 97.78, which rounds to "98".
			W = totalP/divisor;
			String resultW = String.valueOf(Math.round(W));

			if (resultW.trim().length() <= 8) {
				this.et_chanliang_result.setText(resultW);
			} else {
				Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//保存数据
	public String saveEditData(int position, String res) {
		// Stores a row's text under the key for its position in the current mode and returns res
		// unchanged. Blank text only shows a toast and leaves any earlier value for that key in
		// par.
		if (lock == 1) {
			if (res.trim().length() == 0) {
				Toast.makeText(Chanliang.this, "不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					lastValue = Double.parseDouble(res);
				} catch (NumberFormatException e) {
					lastValue = 0;	// "." 或 "-" 还不是数，当作未输入
				}

				// In modes 1 and 2, positions above 2 are ignored without a toast.
				if (position == 0) {
					par.put("a", lastValue);
				} else if (position == 1) {
					par.put("b", lastValue);
				} else if (position == 2) {
					par.put("c", lastValue);
				}
			}
		}
		else if(lock == 2){
			if (res.trim().length() == 0) {
				Toast.makeText(Chanliang.this, "不能为空！", Toast.LENGTH_SHORT).show();
			}else {
				try {
					lastValue = Double.parseDouble(res);
				} catch (NumberFormatException e) {
					lastValue = 0;	// "." 或 "-" 还不是数，当作未输入
				}

				if (position == 0) {
					par.put("a", lastValue);
				} else if (position == 1) {
					par.put("b", lastValue);
				} else if (position == 2) {
					par.put("c", lastValue);
				}
			}
		}else if(lock == 3){
			if(res.trim().length() == 0){
				Toast.makeText(Chanliang.this,"不能为空！",Toast.LENGTH_SHORT).show();
			}else {
				try {
					lastValue = Double.parseDouble(res);
				} catch (NumberFormatException e) {
					lastValue = 0;	// "." 或 "-" 还不是数，当作未输入
				}

				// A stored 0, including text that failed to parse, later fails the formula's zero
				// check and is reported as empty.
				if(position == 0){
					par.put("a", lastValue);
				}else if(position == 1){
					par.put("b",lastValue);
				}else if(position == 2){
					par.put("c",lastValue);
				}else if(position == 3){
					par.put("d",lastValue);
				}else if(position == 4){
					par.put("e",lastValue);
				}else if(position == 5){
					par.put("f",lastValue);
				}else if(position == 6){
					par.put("g",lastValue);
				}else if(position == 7){
					par.put("h",lastValue);
				}else if(position == 8){
					par.put("i",lastValue);
				}else{
					// Only three-phase mode warns on a position outside 0–8; nothing is stored in
					// that case.
					Toast.makeText(this,"出现未知错误,请联系开发者！",Toast.LENGTH_SHORT).show();
				}
				System.out.println("测试par数组"+par);
			}

		}
		return res;
	}

	/**
	 * The result is the first reading × (second + 1) × third. Example: 2, 3 and 0.5 give 2 × 4 ×
	 * 0.5 = 4. Any reading equal to zero stops the calculation with a toast instead.
	 */
	private void Count() { //计算逻辑
		if (this.dianliu==0){
			Toast.makeText(this, "流量计读数为空！", Toast.LENGTH_SHORT).show();
		} else if (this.dianya==0){
			Toast.makeText(this, "电压计读数为空！", Toast.LENGTH_SHORT).show();
		}else if (this.gonglv==0){
			Toast.makeText(this, "出口臭氧浓度为空！", Toast.LENGTH_SHORT).show();
		}
		else {
			product = dianliu*(dianya+1);
			W = product*gonglv;
				System.out.println("测试单 + "+W);
				String resultW1 = String.valueOf(Math.round(W));

			// Uses the same 8-character limit as the other formulas; a negative result counts its
			// minus sign toward it.
			if (resultW1.trim().length() <= 8) {
					this.et_chanliang_result.setText(resultW1);
			} else {
					Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The buttons and the result field are found by their bt_daizhu and et_daizhu ids in
	 * activity_chanliang.
	 */
	private void initView() {
		chanliang_back = findViewById(R.id.chanliang_back);
		bt_chanliang_start = findViewById(R.id.bt_daizhu_start);
		bt_chanliang_again = findViewById(R.id.bt_daizhu_again);

		et_chanliang_result = findViewById(R.id.et_daizhu_result);		//计算结果

		rg_wuliao_chuanshu = findViewById(R.id.rg_wuliao_chuanshu);
		tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
		listView = findViewById(R.id.chanliang_listview);
	}

}
