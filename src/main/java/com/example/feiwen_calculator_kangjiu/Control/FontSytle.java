/*
 * Application subclass that, when the process starts, loads a typeface from the app's assets and
 * writes it into Typeface's static MONOSPACE field by reflection, so views that ask for the
 * monospace family draw with it.
 */
package com.example.feiwen_calculator_kangjiu.Control;

import android.app.Application;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontSytle extends Application {
    private static FontSytle application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initTypeface();
    }
    //全局改变字体
    private void initTypeface() {
        Typeface typeface=Typeface.createFromAsset(getAssets(), "font/FZFSJ.OTF");
        Field field = null;
        try {
            // MONOSPACE is a static final platform field, so reflection with setAccessible is the
            // only way to replace it.
            field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
