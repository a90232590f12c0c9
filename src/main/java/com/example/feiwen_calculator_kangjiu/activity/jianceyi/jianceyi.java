/*
 * Shows a list of products fetched from a shop backend. onCreate sets the layout, finds the list
 * view and wires the top bar, then getArticles posts one request and turns each element of the
 * JSON array answer into one row map. A row's picture arrives inline in file_url as a
 * comma-separated string whose second part is Base64. base64_analysis.analysis decodes it, and the
 * result is stored under "photo" beside the text fields. The shared field list backs every
 * SimpleAdapter that setSimpales builds, and a ViewBinder puts Bitmap values into the row's
 * ImageView.
 */
package com.example.feiwen_calculator_kangjiu.activity.jianceyi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.xu.net.XuHttp;
import com.xu.net.XuStringCB;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jianceyi extends Activity {
    ListView listView;
    /**
     * Holds one map per product, keyed by JSON field names plus "photo". setSimpales binds rows by
     * these keys, so renaming a key here means renaming it in its from array too.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    ArrayList<Map<String ,String >>   photolist = new ArrayList<Map<String ,String >>();

    HashMap<String ,String>  mapphoto = new HashMap<>();
    List<HashMap<String ,Object>> photobitmap = new ArrayList<>();
    ImageView ivCode = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and topUtil look up views. listView must be
        // found before getArticles runs, because setSimpales calls listView.setAdapter on it.
        setContentView(R.layout.jianceyi);
        initViews();
        topUtil();
        getArticles();

    }

    private void getArticles() {

        // The request is started from a Runnable posted to the UI thread, and its answer comes
        // back through the XuStringCB callbacks below.
        jianceyi.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XuHttp.getInstence().httpStr("POST", "http://www.shop-backend.example:9999/name/shop/index.php?name=GetOneProductName", null, new XuStringCB() {


                    @Override
                    public void onSuccess(String s) {
                        try {
                            // Only this constructor throws JSONException here. A body that is not
                            // a JSON array fails before any row is added, so the list stays empty.
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String,Object> map=new HashMap<String,Object>();

                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // optString yields an empty string for a missing key, so a product
                                // missing a field still gets a row, with blank text.
                                String goods_id = jsonObject.optString("goods_id");
                                String goods_name = jsonObject.optString("goods_name");
                                String goods_content = jsonObject.optString("goods_content");
                                String num = jsonObject.optString("num");
                                String file_name =jsonObject.optString("file_name");
                                String url_to=jsonObject.optString("file_url");


                                // goods_id and file_name are kept in the row map, but setSimpales
                                // binds no view to them.
                                map.put("goods_id",goods_id);
                                map.put("goods_name",goods_name);
                                map.put("goods_content",goods_content);
                                map.put("num",num);
                                map.put("file_name",file_name);

                                base64_analysis analysis =new base64_analysis(jianceyi.this,url_to);
                                // A value with no comma, or bytes that BitmapFactory cannot
                                // decode, give null here. The null is stored, and the ViewBinder
                                // then leaves that image to SimpleAdapter's default binding.
                                Bitmap bitmap = analysis.analysis(url_to);
                                map.put("photo",bitmap);
                                list.add(map);
                                // This runs once per product, so three products build three
                                // adapters in turn over the same list, and the last one shows all
                                // three rows.
                                setSimpales();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // A failed request is ignored, so no row is added.
                    @Override
                    public void onFaileure(int i, Exception e) {

                    }
                });

            }
        });
    }

    //通过图片的路径传回图片信息
    public void getImage(final String path, final HttpCallBackListener httpCallBackListener){
        // The download runs on a new thread, so both listener callbacks are called on that thread
        // and not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url= null;
                try {
                    // A malformed path is reported through onError and ends the thread before any
                    // connection is opened.
                    url = new URL(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (httpCallBackListener != null){
                        httpCallBackListener.onError(e);
                    }
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection)url.openConnection();
                    conn.setDoInput(true);//允许输入
                    conn.connect();//开始连接
                    final InputStream in = conn.getInputStream();
                    Bitmap bitmap =  BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data that is not an image. Throwing here sends
                    // that case to onError instead of passing null to onFinish.
                    if (bitmap == null) throw new IOException("not an image: " + path);
                    Bitmap bitmap2=createBitmapThumbnail(bitmap,false);//这里进行图片压缩
                    if (httpCallBackListener != null){
                        httpCallBackListener.onFinish(bitmap2);
                    }
                    in.close();
                } catch (IOException e) {
                    if (httpCallBackListener != null){
                        httpCallBackListener.onError(e);
                    }
                    e.printStackTrace();
                }
                // This is reached after both success and IOException, so the connection is
                // released either way.
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    //进行图片压缩
    public  Bitmap createBitmapThumbnail(Bitmap bitMap, boolean needRecycle) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();

        int NEW_IMAGE_WIDTH = 80;
        int NEW_IMAGE_HEIGHT = 80;

        // Each side is scaled separately to 80 pixels, so the aspect ratio is not kept. For
        // example, a 160 by 320 source gives ratios 0.5 and 0.25 and an 80 by 80 result.
        float widthRatio = (float)NEW_IMAGE_WIDTH / width;
        float heightRatio = (float)NEW_IMAGE_HEIGHT / height;
        Matrix matrix = new Matrix();
        matrix.postScale(widthRatio, heightRatio);
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
        if (needRecycle) {
            bitMap.recycle();
        }
        return newBitMap;
    }

    private void setSimpales() {

        // The from and to arrays pair up by position: goods_name to title, num to look_man,
        // goods_content to introduce, and photo to jianceyi_image.
        SimpleAdapter adapter=new SimpleAdapter(this, list,
                R.layout.list_item_jianceyi, new String[]{"goods_name","num","goods_content","photo"}, new int[]{R.id.title,R.id.look_man,R.id.introduce,R.id.jianceyi_image});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Only a Bitmap aimed at an ImageView is handled here. Returning false lets
                // SimpleAdapter bind text and other values its usual way.
                if( (view instanceof ImageView)&&(data instanceof Bitmap) ){
                    ImageView iv = (ImageView)view;
                    Bitmap bmp = (Bitmap)data;
                    iv.setImageBitmap(bmp);
                    return true;
                }
                return false;
            }
        });
        // Each call installs a fresh adapter over the shared list, replacing the one set by the
        // previous call.
        listView.setAdapter(adapter);

        listView.deferNotifyDataSetChanged();

    }

    private void initViews(){
        listView = findViewById(R.id.jianceyi_listview);
    }
    private void topUtil(){
        TopView topView= findViewById(R.id.top_view);
        topView.setTitle("臭氧检测仪");
        // The left control of the top bar closes this activity.
        topView.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
