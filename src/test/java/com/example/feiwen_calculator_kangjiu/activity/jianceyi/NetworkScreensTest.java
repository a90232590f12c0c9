package com.example.feiwen_calculator_kangjiu.activity.jianceyi;

import static com.example.feiwen_calculator_kangjiu.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.feiwen_calculator_kangjiu.R;
import com.example.feiwen_calculator_kangjiu.TestBackend;
import com.example.feiwen_calculator_kangjiu.Ui;
import com.example.feiwen_calculator_kangjiu.activity.fangkong.fangkong;
import com.xu.net.XuHttp;
import com.xu.net.XuStringCB;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.List;

/** The screens that list what the servers send, and XuHttp's failures. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {
    private TestBackend backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    private <T extends Activity> ListView listOf(Class<T> screen, boolean links, int listId) throws Exception {
        backend = new TestBackend(null, links);
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ListView list = a.findViewById(listId);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        return list;
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The picture that the row at position shows on screen. */
    private static Bitmap picture(ListView list, int position) {
        Ui.settle();
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) list.getChildAt(position)
                .findViewById(R.id.jianceyi_image)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void articlesAreListed() throws Exception {
        ListView list = listOf(fangkong.class, false, R.id.fangkong_listview);
        assertEquals("猪场消毒", text(list, 0, R.id.kind_fangkong));
        assertEquals("饮用水臭氧消毒", text(list, 1, R.id.top_totle));
        assertTrue(text(list, 1, R.id.article).startsWith("按单小时最大水量"));
    }

    @Test
    public void productsShowTheirBase64Pictures() throws Exception {
        ListView list = listOf(jianceyi.class, false, R.id.jianceyi_listview);
        assertEquals("便携式臭氧检测仪", text(list, 0, R.id.title));
        assertEquals("8", text(list, 1, R.id.look_man));
        assertEquals(40, picture(list, 0).getWidth());
        assertEquals(30, picture(list, 1).getHeight());
    }

    @Test
    public void productPicturesAreDownloadedFromTheirLinks() throws Exception {
        ListView list = listOf(jianceyi_demo.class, true, R.id.jianceyi_listview);
        assertEquals("在线式臭氧检测仪", text(list, 1, R.id.title));
        assertTrue(waitFor(() -> picture(list, 0) != null && picture(list, 1) != null));
        assertEquals(80, picture(list, 1).getWidth());

        jianceyi_demo demo = (jianceyi_demo) list.getContext();
        demo.mapphoto.put("meter", "http://www.shop-backend.example:9999/name/shop/images/meter.png");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            demo.zhuanhua();
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 && picture(list, 0) != null));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals(80, picture(list, 0).getHeight());
        assertEquals(List.of(), crashes);
    }

    /** A row without a picture, a link that is no URL and a page that is no image are no crash. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real, so a page that is no image gives no picture
    public void brokenPicturesAreReported() throws Exception {
        assertNull(new base64_analysis(RuntimeEnvironment.getApplication(), "").analysis(""));

        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>error</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        List<Throwable> reported = new ArrayList<>();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        HttpCallBackListener listener = new HttpCallBackListener() {
            @Override
            public void onFinish(Bitmap response) {
            }

            @Override
            public void onError(Exception e) {
                reported.add(e);
            }
        };
        try {
            String notAnImage = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
            for (String link : new String[]{"", notAnImage}) {
                Robolectric.setupActivity(jianceyi.class).getImage(link, listener);
                Robolectric.setupActivity(jianceyi_demo.class).getImage(link, listener);
            }
            assertTrue(waitFor(() -> reported.size() + crashes.size() == 4));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
            page.stop(0);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void failuresReachOnFaileure() throws Exception {
        backend = new TestBackend(null, false);
        List<Object> failures = new ArrayList<>();
        XuStringCB cb = new XuStringCB() {
            @Override
            public void onSuccess(String body) {
                failures.add(body);
            }

            @Override
            public void onFaileure(int code, Exception e) {
                failures.add(code);
            }
        };
        XuHttp.getInstence().httpStr("POST", "http://app.example:9999/name/none.php", null, cb);
        assertTrue(waitFor(() -> failures.size() == 1));
        assertEquals(404, failures.get(0));
        int port = backend.port();
        backend.stop();
        backend = null;
        XuHttp.getInstence().httpStr("GET", "http://127.0.0.1:" + port + "/", null, cb);
        assertTrue(waitFor(() -> failures.size() == 2));
        assertEquals(-1, failures.get(1));
    }
}
