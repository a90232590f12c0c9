/*
 * Wraps Android TextToSpeech: the constructor starts the engine, whose asynchronous init callback
 * selects Chinese and toasts the outcome. speek applies the shared static rate and pitch, then
 * speaks, and onDestroy releases the engine.
 */
package com.xu.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class XuTTS {
    public TextToSpeech mSpeech = null;
    private Context context;

    /**
     * 声音合成时的语速
     */
    public static float voice_speed = 0.95f;

    /**
     * 声音合成音调
     */
    public static float voice_pitch = 1.0f;

    public XuTTS(Context context) {

        this.context = context;
        // Initialization finishes later in onInit, so the language is set only once that callback
        // runs, not when the constructor returns.
        mSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // 判断是否初始化成功
                if (status == TextToSpeech.SUCCESS) {
                    Log.i("XuTTS", "onInit: TTS引擎初始化成功");
                    Toast.makeText(context, "语音助手初始化成功", Toast.LENGTH_SHORT).show();
                    //设定语言为中文
                    int result = mSpeech.setLanguage(Locale.CHINESE);
                    //判断是否支持中文
                    if (result != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(context, "语音助手不支持中文", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "语音助手初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void speek(String content) {
        // Rate and pitch are static, so a change made through any instance applies to every
        // instance on its next speek call.
        mSpeech.setSpeechRate(voice_speed);
        mSpeech.setPitch(voice_pitch); //语音的音调
        // QUEUE_FLUSH drops any utterance still playing or queued before this content.
        mSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void onDestroy() {
        // The field keeps its reference after shutdown.
        if (mSpeech != null) mSpeech.shutdown();
    }
}
