/*
 * Builds the same product list as jianceyi, but gets each picture by downloading it from the link
 * in file_url instead of decoding it inline. getArticles posts one request, and for each product
 * in the JSON array it adds a row map to the shared list at once. It also starts a thread that
 * calls getImage, so text rows appear first and pictures arrive later. Each finished download,
 * already shrunk to 80 by 80 by createBitmapThumbnail, is put into its own row map on the UI
 * thread, and the current adapter is told to redraw. zhuanhua is a separate path: it downloads
 * every URL held in mapphoto and shows only those pictures in a new list.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jianceyi_demo extends Activity {
    ListView listView;
    /**
     * Backs the adapter built by setSimpales. A row's map is added before its picture exists and
     * gets its "photo" entry later, from a download callback.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    ArrayList<Map<String ,String >>   photolist = new ArrayList<Map<String ,String >>();

    /**
     * zhuanhua reads picture URLs from the values of this map; the keys are only printed.
     */
    HashMap<String ,String>  mapphoto = new HashMap<>();
    /**
     * Holds the rows of the picture-only list that zhuanhua builds: one map with a single "photo"
     * key per finished download, in order of completion.
     */
    List<HashMap<String ,Object>> photobitmap = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before views are looked up. listView must be found before
        // getArticles runs, because setSimpales calls setAdapter on it.
        setContentView(R.layout.jianceyi);
        initViews();
        topUtil();
        getArticles();

    }

    private void getArticles() {
        XuHttp.getInstence().httpStr("POST", "http://www.shop-backend.example:9999/name/shop/index.php?name=GetOneProductName", null, new XuStringCB() {

            @Override
            public void onSuccess(String s) {
                try {
                    // Only parsing the body throws JSONException. An answer that is not a JSON
                    // array leaves the list empty.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        HashMap<String,Object> map=new HashMap<String,Object>();

                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // optString gives an empty string for a missing key, so a row is still
                        // made, with blank text.
                        String goods_id = jsonObject.optString("goods_id");
                        String goods_name = jsonObject.optString("goods_name");
                        String goods_content = jsonObject.optString("goods_content");
                        String num = jsonObject.optString("num");
                        String file_name =jsonObject.optString("file_name");

                        // goods_id and file_name stay in the row map, but setSimpales binds no
                        // view to them.
                        map.put("goods_id",goods_id);
                        map.put("goods_name",goods_name);
                        map.put("goods_content",goods_content);
                        map.put("num",num);
                        map.put("file_name",file_name);

                        // This thread only reads file_url and calls getImage, which starts a
                        // second thread for the download. jsonObject and map are captured per loop
                        // pass, so each download fills the row of its own product.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The value must be a full URL. An empty or malformed one ends in
                                // onError, and that row keeps no picture.
                                String url_to=jsonObject.optString("file_url");
                        getImage(url_to, new HttpCallBackListener() {
                            @Override
                            public void onFinish(Bitmap response) {

                                // The picture goes into the row's map on the UI thread, and the
                                // list is told so that the row shows it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // notifyDataSetChanged makes the adapter rebind its rows,
                                        // and the ViewBinder then shows the new "photo" value.
                                        // Downloads finish at their own pace, so pictures appear
                                        // one by one in any order, but each lands in its own row.
                                        map.put("photo",response);
                                        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                System.out.println("照片的数据："+response);
                            }
                            // Errors are dropped here, so a row whose download fails simply stays
                            // without a picture.
                            @Override
                            public void onError(Exception e) {
                            }
                        });
                            }
                        }).start();

                        // The row is added right after its download thread starts, without waiting
                        // for the picture.
                        list.add(map);
                        System.out.println("list集合数据"+list);
                        // This runs once per product, so each pass builds a new adapter over the
                        // same growing list, and the last one shows every row.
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


    /**
     * Downloads each URL value in mapphoto and shows the pictures alone in listView, replacing the
     * product adapter. Rows follow the order in which downloads finish, not the map's order.
     */
    public void zhuanhua(){
        jianceyi_demo.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loop runs on the UI thread but only starts downloads; getImage does the
                // network work on its own threads.
                Iterator it = mapphoto.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    System.out.println("Key:" + entry.getKey() + "Value" + entry.getValue() );
                     String url= (String) entry.getValue();
                    getImage(url, new HttpCallBackListener() {
                        @Override
                        public void onFinish(Bitmap response) {
                            HashMap<String ,Object> bitmap =new HashMap<>();
                            bitmap.put("photo",response);
                             photobitmap.add(bitmap);
                            System.out.println("转化后的bitmap ："+photobitmap);
                            // Each finished download builds a new adapter over the growing
                            // photobitmap list that binds only the photo key, so the text views of
                            // list_item_jianceyi get no data.
                            SimpleAdapter adapter=new SimpleAdapter(jianceyi_demo.this,
                                    photobitmap,R.layout.list_item_jianceyi, new String[] {"photo"}, new int[] {R.id.jianceyi_image});
                            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                                @Override
                                public boolean setViewValue(View view, Object data,
                                                            String textRepresentation) {
                                    // Only a Bitmap aimed at an ImageView is set here. False sends
                                    // any other value to SimpleAdapter's default binding.
                                    if( (view instanceof ImageView)&&(data instanceof Bitmap) ){
                                        ImageView iv = (ImageView)view;
                                        Bitmap bmp = (Bitmap)data;
                                        iv.setImageBitmap(bmp);
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            // onFinish runs on the download thread; the list is changed on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setAdapter(adapter);
                                }
                            });
                        }
                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }

            }
        });


    }
    public void getImage(final String path, final HttpCallBackListener httpCallBackListener){
        // The download runs on a new thread, so onFinish and onError are called on that thread.
        // Callers that touch views must post back with runOnUiThread, as the callers above do.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url= null;
                try {
                    // A malformed path goes to onError and ends the thread before any connection
                    // is opened.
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
                    // decodeStream returns null for data that is not an image. The thrown
                    // IOException routes that case to onError, so onFinish never gets null.
                    if (bitmap == null) throw new IOException("not an image: " + path);
                    // needRecycle is false, so the full-size source bitmap is not recycled here.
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
                // This runs after both success and IOException, so an opened connection is always
                // released.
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

        // Each side is scaled on its own to 80 pixels, so the shape is not kept. For example, a
        // 400 by 200 source gives ratios 0.2 and 0.4 and ends as 80 by 80.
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

        // The from and to arrays pair by position: goods_name to title, num to look_man,
        // goods_content to introduce, and photo to jianceyi_image.
        SimpleAdapter adapter=new SimpleAdapter(this, list,
                R.layout.list_item_jianceyi, new String[]{"goods_name","num","goods_content","photo"}, new int[]{R.id.title,R.id.look_man,R.id.introduce,R.id.jianceyi_image});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if( (view instanceof ImageView)&&(data instanceof Bitmap) ){
                    ImageView iv = (ImageView)view;
                    Bitmap bmp = (Bitmap)data;
                    iv.setImageBitmap(bmp);
                    return true;
                }
                return false;
            }
        });
        // This replaces the adapter from the previous call with a fresh one over the same list.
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
