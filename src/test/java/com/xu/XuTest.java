package com.xu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.xu.bitmap.XuMap;
import com.xu.bitmap.XuMapTool;
import com.xu.tts.XuTTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/** The author's helpers: image filters and speech. */
@RunWith(RobolectricTestRunner.class)
public class XuTest {
    private final XuMapTool tool = XuMapTool.getInstence();

    /** A one-row map of gray pixels. */
    private XuMap map(int... grays) {
        Bitmap bitmap = Bitmap.createBitmap(grays.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < grays.length; x++) bitmap.setPixel(x, 0, Color.rgb(grays[x], grays[x], grays[x]));
        return tool.getXuMap(bitmap);
    }

    /** The red channel of each pixel of the map's bitmap; every pixel is opaque and gray. */
    private int[] grays(XuMap map) {
        Bitmap bitmap = tool.getBitmap(map);
        int[] grays = new int[bitmap.getWidth()];
        for (int x = 0; x < grays.length; x++) {
            int c = bitmap.getPixel(x, 0);
            assertEquals(0xff, Color.alpha(c));
            assertEquals(Color.red(c), Color.blue(c));
            grays[x] = Color.red(c);
        }
        return grays;
    }

    @Test
    public void filtersChangePixelsAsDocumented() {
        Bitmap color = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        color.setPixel(0, 0, Color.rgb(100, 150, 200));
        XuMap gray = tool.getXuMap(color);
        tool.setGray(gray);
        assertEquals(Color.rgb(140, 140, 140), tool.getBitmap(gray).getPixel(0, 0));

        XuMap balance = tool.getXuMap(color);
        tool.setBlance(balance, 20, 0, 0);
        assertEquals(Color.rgb(120, 150, 200), tool.getBitmap(balance).getPixel(0, 0));

        XuMap m;
        tool.setBlackWhite(m = map(127, 128), 127);
        assertArrayEquals(new int[]{0, 255}, grays(m));
        tool.setLight(m = map(0, 127), 100);
        assertArrayEquals(new int[]{0, 176}, grays(m));
        tool.setContrast(m = map(27, 227), 20);
        assertArrayEquals(new int[]{7, 247}, grays(m));
        tool.setBlackWhiteBlance(m = map(27, 200), 50);
        assertArrayEquals(new int[]{20, 200}, grays(m));
        tool.setAutoLight(m = map(50, 100, 200));
        assertArrayEquals(new int[]{0, 85, 255}, grays(m));
        tool.setBlur(m = map(0, 90, 0), 1); // each pixel from its neighbours before the blur
        assertArrayEquals(new int[]{90, 0, 90}, grays(m));
        tool.setBlur(m = map(50), 1); // no neighbours
        assertArrayEquals(new int[]{50}, grays(m));
        tool.setSmooth(m = map(100, 121), 50);
        assertArrayEquals(new int[]{110, 111}, grays(m));
    }

    @Test
    public void channelsStayWithin0To255() {
        XuMap m = map(5, 250);
        tool.setContrast(m, 100);
        assertArrayEquals(new int[]{0, 255}, grays(m));
        tool.setLight(m = map(127), 1000);
        assertArrayEquals(new int[]{255}, grays(m));
    }

    @Test
    public void speaksWithRateAndPitch() {
        XuTTS tts = new XuTTS(RuntimeEnvironment.getApplication());
        ShadowTextToSpeech speech = shadowOf(tts.mSpeech);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        assertTrue(ShadowToast.showedToast("语音助手初始化成功"));
        assertEquals(Locale.CHINESE, speech.getCurrentLanguage());
        tts.speek("臭氧投加量七十克每小时");
        assertEquals("臭氧投加量七十克每小时", speech.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());
        Bundle params = ReflectionHelpers.getField(tts.mSpeech, "mParams");
        assertEquals(95, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(100, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        tts.onDestroy();
        assertTrue(speech.isShutdown());
    }
}
