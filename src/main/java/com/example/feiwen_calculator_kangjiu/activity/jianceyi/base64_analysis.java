package com.example.feiwen_calculator_kangjiu.activity.jianceyi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class base64_analysis {

    private String url ;
    private Context context;

    public base64_analysis(Context context,String url){
        this.context = context;
        this.url = url;

    }

    //解析逗号后面的Base64图片数据
    public Bitmap analysis(String url){
        // Only the text between the first and second comma is decoded. A string with no comma,
        // such as an empty one for a product without a picture, gives no picture.
        String[] textSplit = url.split(",");
        if (textSplit.length < 2) {
            return null;
        }
        byte[] decode = Base64.decode(textSplit[1], Base64.DEFAULT);
        // Gives null when the decoded bytes are not an image format BitmapFactory can read.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0 , decode.length);
        return bitmap;
    }




}
