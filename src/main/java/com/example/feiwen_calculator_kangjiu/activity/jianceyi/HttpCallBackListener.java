/*
 * Receives the result of a background image download: the Bitmap on success, or the exception on
 * failure.
 */
package com.example.feiwen_calculator_kangjiu.activity.jianceyi;

import android.graphics.Bitmap;

public interface HttpCallBackListener {
    void onFinish(Bitmap response);
    void onError(Exception e);
}
