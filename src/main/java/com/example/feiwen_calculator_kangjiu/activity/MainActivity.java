/*
 * Home screen that sends taps on its image tiles to the calculator activities, opens the user
 * agreement and privacy pages from two text views, and asks for acceptance of an agreement dialog
 * on launch. onCreate binds the views, runs the agreement check, wires the two links, reads the
 * installed version name and then posts it to an update server. Acceptance state lives in two
 * SharedPreferences files: "SHARE_APP_TAG" with key FIRST and "agree" with key AGREE, both
 * defaulting to true. Any server reply other than the expected success string is offered as a
 * download link in an update dialog.
 */
package com.example.feiwen_calculator_kangjiu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.UI.privacy_statement;
import com.example.feiwen_calculator_kangjiu.UI.user_agreement;
import com.example.feiwen_calculator_kangjiu.activity.budaizhu.Budaizhu;
import com.example.feiwen_calculator_kangjiu.activity.chanliang.chanliang_index;
import com.example.feiwen_calculator_kangjiu.activity.daizhu.Daizhu;
import com.example.feiwen_calculator_kangjiu.activity.feishui.Feishui;
import com.example.feiwen_calculator_kangjiu.activity.wuliao.Wuliao;
import com.example.feiwen_calculator_kangjiu.activity.yinyongshui.Yinyongshui;
import com.example.feiwen_calculator_kangjiu.activity.yiwei.yiwei;
import com.example.feiwen_calculator_kangjiu.activity.zhuanjia.zhuanjia_demo;
import com.xu.net.XuHttp;
import com.xu.net.XuStringCB;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * MainActivity 主界面
 */
public class MainActivity extends AutoLayoutActivity {
    /**
     * Feature tiles bound in initView; mainlistener routes taps by view id, not through these
     * fields.
     */
    ImageView iv_main_wuliao, iv_main_daizhu, iv_mian_budaizhu, iv_main_yiwei, iv_main_yinyongshui, iv_mian_feishui, iv_main_chanliang,
            iv_mian_shitang, iv_main_kefu;
    String  appVersion;
    TextView textView1;
    TextView textView3;
    SharedPreferences  setting;
    SharedPreferences agree;
    /**
     * Copies of FIRST and AGREE read in frist; each is true when its key was never written.
     */
    Boolean user_first ;
    Boolean agree_first ;
    Boolean flag;


    /**setContentView
     * 设置页面（主页）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binding must come before the listener calls below, which would otherwise run on null
        // text views.
        initView();
        frist();
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, user_agreement.class);
                startActivity(intent);
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, privacy_statement.class);
                startActivity(intent);

            }
        });
        // Must be set before getUpdate, which sends it as the version parameter; it is empty if
        // the version name cannot be read.
        appVersion = getAppVersionName(getApplicationContext());
        getUpdate();


    }

    /**
     * Decides whether to show the agreement. On the first launch FIRST is true, so it is cleared
     * and the dialog is shown. Later launches show the dialog only while AGREE is still true, for
     * example when the app was closed without a choice. Rejecting sets FIRST back to true, so the
     * next launch takes the first branch again.
     */
    public void frist() {

        setting = getSharedPreferences("SHARE_APP_TAG", 0);
        agree=getSharedPreferences("agree",0);

        user_first = setting.getBoolean("FIRST", true);
        agree_first = agree.getBoolean("AGREE", true);
        if (user_first) {
            // commit writes synchronously, so FIRST is already false on disk when the dialog
            // appears.
            setting.edit().putBoolean("FIRST", false).commit();
            showAgreement();
            System.out.println("第一次");

        } else if (agree_first) {
            showAgreement();
            System.out.println("二次判断");
        }
    }

    private void showAgreement() {
       // Reloads the agreement text from the asset on every call; this is null if the asset cannot
       // be opened.
       String content= initAssets("yszc.txt");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView tvtitle = view.findViewById(R.id.tv_title);
        TextView tvcontent = view.findViewById(R.id.tv_content);
        tvtitle.setText("用户协议与隐私政策");
        tvcontent.setText(content);

        // The dialog is not cancelable, so only a button closes it. The positive button rejects:
        // it restores FIRST to true and finishes the activity. The negative button accepts and
        // clears AGREE, after which frist stops showing the dialog.
        final Dialog agreementDialog = new AlertDialog.Builder(MainActivity.this).setView(view).setCancelable(false)
                .setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        setting.edit().putBoolean("FIRST",true).commit();
                                                        finish();

                                                    }


                                                }


                )
                .setNegativeButton("同意并继续", new DialogInterface.OnClickListener() {
                                                          public void onClick(DialogInterface dialog, int which) {
                                                              agree.edit().putBoolean("AGREE", false).commit();
                                                          }

                                                      }

                ).show();

        //静态的宽高需要设置
        WindowManager.LayoutParams dialogParams = agreementDialog.getWindow().getAttributes();
        // These are raw pixel sizes, not scaled for screen density, and they are applied to the
        // window after show().
        dialogParams.width =800;
        dialogParams.height = 1600;
        agreementDialog.getWindow().setAttributes(dialogParams);
        // The transparent window lets only the inflated layout's own background show.
        agreementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Wraps getString for an asset file; on an IOException it logs the trace and returns null
     * instead of text.
     */
    private String initAssets(String assetsName) {
        String content = null;
        try {
            content = getString(getAssets().open(assetsName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
    /**
     * Reads the whole stream as UTF-8, line by line, and appends a newline after every line
     * including the last, so "a\r\nb" becomes "a\nb\n". Read errors are logged, and the text read
     * up to that point is returned.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取应用版本名
     */
    public static String  getAppVersionName(Context context) {
        // Returns the installed package's versionName, or an empty string when that name is null
        // or empty or when the lookup throws before assigning it.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            versionName=packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Posts the current appVersion as the field "version". A reply equal to "success" followed by
     * two newlines means no update. Any other reply opens a dialog whose update button treats the
     * whole reply as a URI. Failed requests are ignored, so no dialog appears for them.
     */
    public void getUpdate(){
        HashMap<String,String> map = new HashMap<>();
        map.put("version",appVersion);
        XuHttp.getInstence().httpStr("POST", "http://www.update.example:9999/name/banben.php", map, new XuStringCB() {
            @Override
            public void onSuccess(String reply) {
                System.out.println("更新"+reply);

                if (!reply.equals("success\n\n")) {
                    new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.waring1)
                            .setTitle("有新版本").setMessage("是否要更新")
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转页面，只打开更新服务器自己的链接
                                    Uri uri = Uri.parse(reply);
                                    // The browser opens only when the reply's host is the update
                                    // server's own host; any other reply just closes the dialog.
                                    if ("www.update.example".equals(uri.getHost())) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }

                            }).setNeutralButton("退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit finishes this activity rather than only dismissing the dialog.
                            finish();

                        }
                    }).create().show();
                }

            }

            // This is empty, so network errors leave the screen unchanged.
            @Override
            public void onFaileure(int code, Exception e) {

            }
        });

    }

    /**
     * Looks up views from activity_main, so it must run after setContentView.
     */
    private void initView() {
        textView1 = findViewById(R.id.textView1);
        textView3 = findViewById(R.id.textView3);
        iv_main_wuliao = findViewById(R.id.iv_main_wuliao);
        iv_main_daizhu = findViewById(R.id.iv_main_daizhu);
        iv_mian_budaizhu = findViewById(R.id.iv_mian_budaizhu);
        iv_main_yiwei = findViewById(R.id.iv_main_yiwei);
        iv_main_yinyongshui = findViewById(R.id.iv_main_yinyongshui);
        iv_mian_feishui = findViewById(R.id.iv_mian_feishui);
        iv_main_chanliang = findViewById(R.id.iv_main_chanliang);
        iv_main_kefu = findViewById(R.id.iv_main_kefu);
    }

    /**监听事件
     * 监听主页面不同功能的点击事件
     */
    public void mainlistener(View view) {
        /**当前页面刷新自动更新提示**/
        getUpdate();
        // The update check above runs on every tap, so each tap sends a new request and may stack
        // another update dialog. Ids that are not matched here open nothing.
        switch (view.getId()) {

            case R.id.iv_main_daizhu:
                startActivity(new Intent(this, Daizhu.class));
                break;
            case R.id.iv_mian_budaizhu:
                startActivity(new Intent(this, Budaizhu.class));
                break;
            case R.id.iv_main_wuliao:
                startActivity(new Intent(this, Wuliao.class));
                break;
            case R.id.iv_mian_feishui:
                startActivity(new Intent(this, Feishui.class));
                break;
            case R.id.iv_main_chanliang:
                startActivity(new Intent(this,chanliang_index.class));
                break;
            case R.id.iv_main_yiwei:
                startActivity(new Intent(this, yiwei.class));
                break;
            case R.id.iv_main_kefu:
                startActivity(new Intent(this, zhuanjia_demo.class));
                break;
            case R.id.iv_main_yinyongshui:
                startActivity(new Intent(this, Yinyongshui.class));
                break;

        }
    }//监听
}
