/*
 * Computes an ozone dose for deodorising a pig house from the entered floor area, height,
 * humidity, temperature and pig count. It also uses a coefficient picked in one radio group and,
 * in one mode, an air-conditioner volume. The second radio group sets lock to 1, 2 or 3, and lock
 * decides both what the reset button clears and which branch of Count() runs. The start button
 * hides the keyboard, checks that each field is filled, parses the fields and checks the
 * temperature and humidity ranges, then calls Count(), which writes the rounded dose into the
 * result box. saveEditData() is the only method that puts into the map that Count() reads the
 * volume from.
 */
package com.example.feiwen_calculator_kangjiu.activity.yiwei;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.ListAdapter_kongtiao_yiwei;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class yiwei extends Activity {

	private ImageView hint ;
	private double airflowVolume = 0;//送风量
	/**
	 * Fraction added on top of the enclosure volume in Count(); it starts at 0.1, the same value
	 * rb_yiwei_hao sets, and the rg_mibi group moves it between 0.1 and 0.4.
	 */
	private double mibi=0.1;
	double ozoneMass;//臭氧投加量
	private double mianji;
	private double gaodu;
	private double shidu;
	private double wendu;
	private int shuliang;
	private double fengliang;
	private double enclosureVolume;//围护体积
	private double additiveVolume;//加性体积
	private double pigCountVolume;//生猪体积
	private double ventilationVolume;
	private double totalVolume;//猪舍总体积
	/**
	 * Starts at 0 and is recomputed in each Count() branch before it is used.
	 */
	double decayCoefficient=0;//臭氧衰退系数
	/**
	 * Count() multiplies the three complements: (1-0.5792)*(1-0.2)*(1-0.6) = 0.4208*0.8*0.4 =
	 * 0.134656, so the dose divisor becomes 1000*0.134656 = 134.656.
	 */
	double decayRateN = 0.5792;
	double decayRateF = 0.2;
	double decayRateK = 0.6000;
	/**
	 * Holds at most the key "a", written by saveEditData() and emptied by the reset button.
	 */
	HashMap<String, String> map = new HashMap<String,String>();
	Button bt_yiwei_start,bt_yiwei_again; 
	RadioGroup rg_yiwei_chuanshu,rg_mibi;
	EditText et_yiwei_mianji,et_yiwei_gaodu,et_yiwei_shidu,et_yiwei_wendu,et_yiwei_shuliang,et_yiwei_result;
	ListView  yiwei_listview;
	ImageView  yiwei_back;
	/**
	 * Mode set by rg_yiwei_chuanshu: 1 for rb_yiwei_guandao, 2 for rb_yiwei_kongtiao, 3 for
	 * rb_yiwei_shinei. It starts at 3, and with any other value both reset and Count() do nothing.
	 */
	int lock = 3;
	TextView  tv_wuliao_free;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before the findViewById calls in initView(), and the listener
		// setup uses the views found there; the list starts without an adapter to match the
		// initial lock of 3.
		setContentView(R.layout.activity_yiwie);
		
		//获取控件
		initView();
		
		//初始不显示listview
		yiwei_listview.setAdapter(null);
		//topView工具
		topUtil();
		//监听
		initListener();
		
	}
	
	private void topUtil() {
		TopView view=findViewById(R.id.top_view);
		view.setTitle("去除异味");
		view.setOnclickLeft(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListener() {
		
		//提示框点击事件
		hint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the dose formula; the single button only closes the dialog.
				new AlertDialog.Builder(yiwei.this).setTitle("关于")
				.setMessage("臭氧计算公式：W=c*V/d*1000 "
						+ "其中W表示臭氧投加量，单位g/h；c表示消毒浓度V消毒体积d表示臭氧衰退系数"
						+ "对于空气中的臭氧，1ppm=2.14mg/M3。"+"\n"+ "版权所有©示例集团")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				}).create().show();
			}
		});
		
		//跳转到专家免费帮助
		tv_wuliao_free.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens zhuanjia_demo on top of this screen, which stays underneath with its
				// inputs.
				Intent intent = new Intent(yiwei.this, zhuanjia_demo.class);
				startActivity(intent);
				
			}
		});
		
		/*
		 * 监听选择的mibi系数
		 * **/
		rg_mibi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Each of the four buttons sets a fixed fraction; an id outside these cases leaves
				// mibi unchanged.
				switch (checkedId) {
				case R.id.rb_yiwei_cha:
					mibi = 0.3;
					break;
				case R.id.rb_yiwei_hao:
					mibi = 0.1;
					break;
				case R.id.rb_yiwei_jiaocha:
					mibi = 0.4;
					break;
				case R.id.rb_yiwei_yiban:
					mibi = 0.2;
					break;
				}
				
			}
		});
		
		
		/*
		 * 监听选择的传输方式
		 * **/
		rg_yiwei_chuanshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Only mode 2 gets a list adapter; the other two clear it. Modes 1 and 2 zero
				// their volume fields, while mode 3 leaves them as they are. The map is not
				// cleared here, so an entry saved earlier stays until reset.
				switch (checkedId) {
				case R.id.rb_yiwei_guandao:
					//不显示listview
					yiwei_listview.setAdapter(null);
					lock = 1;
					ventilationVolume=0;
					//送风量
					airflowVolume=0;
					break;
				case R.id.rb_yiwei_shinei:
					//不显示listview
					yiwei_listview.setAdapter(null);
					lock = 3;
					break;
				case R.id.rb_yiwei_kongtiao:
					// A new adapter instance is set each time this mode is entered.
					yiwei_listview.setAdapter(new ListAdapter_kongtiao_yiwei(yiwei.this));
					ventilationVolume=0;
					fengliang=0;
					lock = 2;
					
					break;
				}
				
			}
		});
		//开始计算
		bt_yiwei_start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//键盘消失 
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
	                      INPUT_METHOD_SERVICE);
	               // Hides the soft keyboard through the count field's window token before any
	               // toast appears.
	               imm.hideSoftInputFromWindow(et_yiwei_shuliang.getWindowToken(),0);
				//限制条件
				if(et_yiwei_mianji.getText().toString().trim().length()==0) {
					
					Toast.makeText(yiwei.this, "猪舍面积为空", Toast.LENGTH_SHORT).show();
					
				}else if(et_yiwei_gaodu.getText().toString().trim().length()==0) {

					Toast.makeText(yiwei.this, "猪舍高度为空", Toast.LENGTH_SHORT).show();
				
				}else if(et_yiwei_shidu.getText().toString().trim().length()==0) {
					
					Toast.makeText(yiwei.this, "环境湿度为空", Toast.LENGTH_SHORT).show();
					
				}else if(et_yiwei_wendu.getText().toString().trim().length()==0) {
					
					Toast.makeText(yiwei.this, "环境温度为空", Toast.LENGTH_SHORT).show();
					
				}else if(et_yiwei_shuliang.getText().toString().trim().length()==0) {
					
					Toast.makeText(yiwei.this, "猪的数量为空", Toast.LENGTH_SHORT).show();
					
				}else {
					
					//获取数值
					try {
						mianji=Double.parseDouble(et_yiwei_mianji.getText().toString());
						gaodu=Double.parseDouble(et_yiwei_gaodu.getText().toString());
						shidu=Double.parseDouble(et_yiwei_shidu.getText().toString());
						wendu=Double.parseDouble(et_yiwei_wendu.getText().toString());
						// Text that does not parse as a number, or a count that is not a whole
						// number, gets a toast and no result.
						shuliang=Integer.parseInt(et_yiwei_shuliang.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(yiwei.this, "输入格式错误！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Range checks run after parsing: a temperature above 45 is refused, and
					// humidity must lie in 40..95 inclusive, so 40 and 95 pass while 39.9 fails.
					if(wendu>45) {
						
						Toast.makeText(yiwei.this, "温度应≤ 45°", Toast.LENGTH_SHORT).show();
						
					}else if(40 > shidu || shidu > 95) {

						Toast.makeText(yiwei.this, "湿度应在40~95之间", Toast.LENGTH_SHORT).show();
						
					}else {
						
						Count();//计算结果
					}
				}
			}
		});
		
		//清空数据
		bt_yiwei_again.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three branches empty the map and the five inputs and show "00". Mode 2 also
				// zeroes fengliang and rebuilds the list.
				if(lock==1) {
					
					map.clear();
					//送风量
					airflowVolume=0;

					et_yiwei_mianji.setText("");
					et_yiwei_gaodu.setText("");
					et_yiwei_shidu.setText("");
					et_yiwei_wendu.setText("");
					et_yiwei_shuliang.setText("");
					// "00" marks a cleared result; the next successful Count() overwrites it.
					et_yiwei_result.setText("00");

				}else if(lock == 2) {

					// Detaching the list and then setting a new adapter drops the rows that were
					// typed into it.
					yiwei_listview.setAdapter(null);
					map.clear();
					//送风量
					airflowVolume=0;
					fengliang=0;

					et_yiwei_mianji.setText("");
					et_yiwei_gaodu.setText("");
					et_yiwei_shidu.setText("");
					et_yiwei_wendu.setText("");
					et_yiwei_shuliang.setText("");
					et_yiwei_result.setText("00");
					yiwei_listview.setAdapter(new ListAdapter_kongtiao_yiwei(yiwei.this));
					yiwei_listview.deferNotifyDataSetChanged();
				}else if(lock == 3) {
					map.clear();
					//送风量
					airflowVolume=0;

					et_yiwei_mianji.setText("");
					et_yiwei_gaodu.setText("");
					et_yiwei_shidu.setText("");
					et_yiwei_wendu.setText("");
					et_yiwei_shuliang.setText("");
					et_yiwei_result.setText("00");
				}
			}
		});
		
	}



	/**
	 * 保存输入框的数据
	 */
	
	public void saveEditData(int index,String editTextValue) {
	        // Trimming is used only for the checks, and the untrimmed text is stored;
	        // Double.parseDouble in Count() ignores surrounding whitespace, so it still parses.
	        // The pattern accepts plain decimals without sign or exponent: "12", "1.5", ".5" and
	        // "3." match, while "-1", "1e3" and "1.2.3" do not.
	        if (editTextValue.trim().length()==0) {
				Toast.makeText(this, "不能为空！", Toast.LENGTH_SHORT).show();
			}else if (editTextValue.trim().matches("\\d*\\.?\\d+|\\d+\\.")) {
	        	// Every call writes the same key "a", whatever the index, so only the latest
	        	// number is kept. Blank input, or text that is no number, leaves the previous value.
	        	map.put("a", editTextValue);
		}
	}
	
	/**
	 * Computes the dose as 1.07 * V / (1000 * d), with V = area*height*(1+mibi) + 35 per pig, plus
	 * 0.012*fengliang in mode 2, and d the decay product. Example for mode 1 or 3: area 100,
	 * height 3, mibi 0.1 and 10 pigs give 300 + 30 + 350 = 680; 1.07*680 = 727.6, divided by
	 * 134.656 is about 5.40, rounded to 5. It relies on the fields the start button parsed.
	 */
	private void Count() {
		
		if(lock == 1) {
			//获取hashmap中值
			Set set = map.entrySet(); 
			//输出hashmap
			for (Iterator it = set.iterator(); it.hasNext();) { 
				 
			
				Map.Entry entry = (Map.Entry) it.next(); 
				System.out.println("Key:"+entry.getKey()+ 
		                           "Value"+entry.getValue()); 
		        if(entry.getKey()=="a") {
		        	airflowVolume=Double.parseDouble(map.get("a"));
		        }
		        
		    }
			
			// The product of the two entered values, e.g. 100 and 3 give 300.
			enclosureVolume=mianji*gaodu;//围护体积
			additiveVolume = enclosureVolume*mibi;//加性体积
			// Each pig counts as 35 of volume, e.g. 10 pigs add 350.
			pigCountVolume =shuliang*35;//生猪体积
			totalVolume = enclosureVolume+additiveVolume+pigCountVolume;//猪舍总体积
			
			decayCoefficient = (1-decayRateN)*(1-decayRateF)*(1-decayRateK);
			
			//结果
			ozoneMass = (1.07 * totalVolume/(1000*decayCoefficient));
			// Math.round rounds halves up, so 5.5 becomes 6 and 5.40 becomes 5.
			long result = Math.round(ozoneMass);
			
			String s = String.valueOf(result);
			
            // Only results of at most five characters are shown, so 99999 is displayed and 100000
            // gives only a toast; the result box then keeps its previous text.
            if(s.trim().length()<6) {
            	
            	et_yiwei_result.setText(s);
            }else {
            	
    			Toast.makeText(this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
			
        } else if(lock == 2) {
        	
        	//获取hashmap中值
			Set set = map.entrySet(); 
			//输出hashmap
			for (Iterator it = set.iterator(); it.hasNext();) { 
				 
				Map.Entry entry = (Map.Entry) it.next(); 
				System.out.println("Key:"+entry.getKey()+ 
		                           "Value"+entry.getValue()); 
		        if(entry.getKey()=="a") {
		        	// The value is cast from the entry itself; because saveEditData() only stores
		        	// text matching its number pattern, the parse succeeds.
		        	fengliang= Double.parseDouble((String) entry.getValue());
		        }
		        
		    }
			
			// fengliang keeps its last value; it starts at 0 and goes back to 0 on entering this
			// mode and on reset. A zero air-conditioner volume gives a toast instead of a result.
			if(fengliang==0) {
				
				Toast.makeText(this, "空调风量为空！", Toast.LENGTH_SHORT).show();
				
			}else {
				
				enclosureVolume=mianji*gaodu;
				additiveVolume = enclosureVolume*mibi;
				// The air-conditioner volume enters at 1.2 percent: a fengliang of 5000 adds 60 to
				// the total.
				airflowVolume = 0.012*fengliang;
				pigCountVolume =shuliang*35;
				// With the example above (680) plus 60, V is 740, and 1.07*740/134.656 ≈ 5.88 is
				// shown as 6.
				totalVolume = enclosureVolume+additiveVolume+pigCountVolume+airflowVolume;
				decayCoefficient = (1-decayRateN)*(1-decayRateF)*(1-decayRateK);
				
				//结果
				ozoneMass = (1.07 * totalVolume/(1000*decayCoefficient)); 
				long result = Math.round(ozoneMass);
				String s = String.valueOf(result);
	            if(s.trim().length()<6) {
	            	et_yiwei_result.setText(s);
	            }else {
	            	Toast.makeText(yiwei.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
	            }
			}
			
		} else if(lock == 3) {
			
			Set set = map.entrySet(); 
			for (Iterator it = set.iterator(); it.hasNext();) { 
				Map.Entry entry = (Map.Entry) it.next(); 
				System.out.println("Key:"+entry.getKey()+ 
		                           "Value"+entry.getValue()); 
		        if(entry.getKey()=="a") {
		        	airflowVolume=Double.parseDouble(map.get("a"));
		        }
		    }
			
			enclosureVolume=mianji*gaodu;//围护体积
			additiveVolume = enclosureVolume*mibi;//加性体积
			pigCountVolume =shuliang*35;//生猪体积
			totalVolume = enclosureVolume+additiveVolume+pigCountVolume;//猪舍总体积
			
			decayCoefficient = (1-decayRateN)*(1-decayRateF)*(1-decayRateK);
			
			//结果
			ozoneMass = (1.07 * totalVolume/(1000*decayCoefficient));
			// Same rounding and five-character limit as in the other two modes.
			long  result = Math.round(ozoneMass);
			String s = String.valueOf(result);
			
            if(s.trim().length()<6) {
            	et_yiwei_result.setText(s);
            }else {
            	Toast.makeText(yiwei.this, "超出最大计算范围", Toast.LENGTH_SHORT).show();
            }
		}
		
	}
	

	//获取控件
	private void initView() {

		//输入
		rg_yiwei_chuanshu = findViewById(R.id.rg_yiwei_chuanshu);
		// Each lookup depends on activity_yiwie having been loaded by setContentView.
		et_yiwei_mianji= findViewById(R.id.et_yiwei_mianji);
		et_yiwei_gaodu= findViewById(R.id.et_yiwei_gaodu);
		et_yiwei_shidu= findViewById(R.id.et_yiwei_shidu);
		et_yiwei_wendu= findViewById(R.id.et_yiwei_wendu);
		et_yiwei_shuliang= findViewById(R.id.et_yiwei_shuliang);
		//输出
		et_yiwei_result= findViewById(R.id.et_yiwei_result);
		
		bt_yiwei_start = findViewById(R.id.bt_yiwei_start);
		bt_yiwei_again = findViewById(R.id.bt_yiwei_again);
		
		rg_mibi = findViewById(R.id.rg_mibi);
		
		yiwei_listview = findViewById(R.id.yiwei_listview);
		
		tv_wuliao_free = findViewById(R.id.tv_wuliao_free);
		
		hint = findViewById(R.id.hint);
		
		
		//请求获取焦点
		et_yiwei_mianji.requestFocus();
		
		//禁止首位为0
        et_yiwei_mianji.addTextChangedListener(new TextWatcher() { 
        	
        	
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, 
                    int count) { 

            	 // Runs on every edit. If the trimmed text starts with '0', the field is replaced
            	 // by "1", so typing "0.5" ends as "1". The replacement fires this watcher again,
            	 // but "1" does not start with '0', so it stops after one round.
            	 String num = et_yiwei_mianji.getText().toString().trim();
    	    // 开头位置第一个是0
                if (num.indexOf('0') == 0) { 
                    Toast.makeText(yiwei.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yiwei_mianji.setText("1");
                    
                } 
               
            } 
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count, 
                    int after) { 

            } 
            @Override 
            public void afterTextChanged(Editable s) { 

            } 
        }); 
     
        //禁止首位为0
        et_yiwei_gaodu.addTextChangedListener(new TextWatcher() { 

        	
            @Override 
            public void onTextChanged(CharSequence s, int start, int before, 
                    int count) { 

            	 // Same leading-zero rule as the area field, so a height such as 0.8 cannot be
            	 // entered directly.
            	 String num = et_yiwei_gaodu.getText().toString().trim();
    	    // 开头位置第一个是0
                if (num.indexOf('0') == 0) { 
                    Toast.makeText(yiwei.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                    et_yiwei_gaodu.setText("1");
                    
                } 
               
            } 
            @Override 
            public void beforeTextChanged(CharSequence s, int start, int count, 
                    int after) { 

            } 
            @Override 
            public void afterTextChanged(Editable s) { 

            } 
        }); 
        
      //禁止首位为0
      et_yiwei_shidu.addTextChangedListener(new TextWatcher() { 

      	
          @Override 
          public void onTextChanged(CharSequence s, int start, int before, 
                  int count) { 

          	 // Same leading-zero rule; a leading space is trimmed first, so " 0" is also replaced.
          	 String num = et_yiwei_shidu.getText().toString().trim();
  	    // 开头位置第一个是0
              if (num.indexOf('0') == 0) { 
                  Toast.makeText(yiwei.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                  et_yiwei_shidu.setText("1");
                  
              } 
             
          } 
          @Override 
          public void beforeTextChanged(CharSequence s, int start, int count, 
                  int after) { 

          } 
          @Override 
          public void afterTextChanged(Editable s) { 

          } 
      }); 
      
    //禁止首位为0
    et_yiwei_wendu.addTextChangedListener(new TextWatcher() { 

    	
        @Override 
        public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 

        	 // Same rule, so 0 or 0.5 becomes 1, while a negative value starting with '-' is not
        	 // affected.
        	 String num = et_yiwei_wendu.getText().toString().trim();
	    // 开头位置第一个是0
            if (num.indexOf('0') == 0) { 
                Toast.makeText(yiwei.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
                et_yiwei_wendu.setText("1");
                
            } 
           
        } 
        @Override 
        public void beforeTextChanged(CharSequence s, int start, int count, 
                int after) { 

        } 
        @Override 
        public void afterTextChanged(Editable s) { 

        } 
    }); 
    
    //禁止首位为0
    et_yiwei_shuliang.addTextChangedListener(new TextWatcher() { 


        @Override 
        public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 

        	// Same rule for the count; the replacement "1" also parses with Integer.parseInt.
        	String num = et_yiwei_shuliang.getText().toString().trim();
        	if (num.indexOf('0') == 0) { 
        		Toast.makeText(yiwei.this, "首位不能为0！", Toast.LENGTH_SHORT).show();
        		et_yiwei_shuliang.setText("1");

        	} 

        } 
        @Override 
        public void beforeTextChanged(CharSequence s, int start, int count, 
        		int after) { 

        } 
        @Override 
        public void afterTextChanged(Editable s) { 

        } 
    }); 
		
	}
	
	
}
