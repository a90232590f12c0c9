/*
 * Loads a list of articles from a remote endpoint and shows them in a ListView. onCreate binds the
 * views and the back button first, then starts the request. The success callback parses the JSON
 * array response into one map per entry, appends each map to the shared list, and rebinds a
 * SimpleAdapter that puts three of the four keys onto the item layout.
 */
package com.example.feiwen_calculator_kangjiu.activity.fangkong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.activity.tool.TopView;
import com.xu.net.XuHttp;
import com.xu.net.XuStringCB;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fangkong extends Activity {
    ListView listView;
    /**
     * Holds one map per article, keyed id, title, leixing and content; only the request callback
     * fills it, and nothing clears it.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fangkong);
        // initViews must run before getArticle so listView is set when the callback binds the
        // adapter.
        initViews();
        initListeners();
        topUtil();
        getArticle();
    }

    private void getArticle() {
        XuHttp.getInstence().httpStr("POST", "http://app.example:9999/name/demo/index.php?name=zixun", null, new XuStringCB() {
            @Override
            public void onSuccess(String s) {
                try {
                    // A response that is not a JSON array throws here and is caught below, which
                    // leaves the list empty. optString gives an empty string for a missing key.
                    JSONArray array = new JSONArray(s);
                    for (int j = 0; j < array.length(); j++) {
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        JSONObject object = array.optJSONObject(j);
                        stringHashMap.put("id", object.optString("id"));
                        stringHashMap.put("title", object.optString("title"));
                        stringHashMap.put("leixing", object.optString("leixing"));
                        stringHashMap.put("content", object.optString("content"));
                        list.add(stringHashMap);
                        // Runs after each entry, so a response of three entries builds three
                        // adapters, and the last one covers all three rows.
                        setSimpales();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaileure(int code, Exception e) {

            }
        });
    }

    private void setSimpales() {

        // The id key is stored but not shown. The two arrays pair by position, so leixing goes to
        // kind_fangkong, title to top_totle and content to article.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.item_fangkong,
                new String[]{"leixing", "title", "content"}, new int[]{R.id.kind_fangkong, R.id.top_totle, R.id.article});
        listView.setAdapter(simpleAdapter);
        listView.deferNotifyDataSetChanged();
    }


    private void initListeners() {

    }


    private void initViews() {
        listView = findViewById(R.id.fangkong_listview);
    }


    private void topUtil()

    {
        TopView top = findViewById(R.id.top_view);
        top.setTitle("生物防控技术");
        top.setOnclickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
