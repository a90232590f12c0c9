/*
 * Runs each request on its own new thread and delivers the outcome through XuStringCB on the main
 * looper, so callbacks may update views. One shared instance comes from the holder class, which is
 * initialised when getInstence first touches it. httpStr sends an optional url-encoded form,
 * treats any status but 200 as a failure, reads the body as UTF-8 and posts the matching callback.
 * Calls share no state.
 */
package com.xu.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request off the main thread and hands its body, or its failure, back on the main thread.
 */
public class XuHttp {

    private XuHttp() {

    }

    public static XuHttp getInstence() {
        return Instence.instence;
    }

    private static class Instence {
        private final static XuHttp instence = new XuHttp();
    }

    /**
     * @param params sent as a form body when not null
     */
    public void httpStr(final String method, final String url, final Map<String, String> params, final XuStringCB cb) {
        // Bound to the main looper whatever thread calls httpStr, so both callbacks run there.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the failure comes before a response, such as a malformed URL or a
                // refused connection.
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    if (params != null) {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            if (form.length() > 0) form.append('&');
                            // Keys and values are encoded separately, so {q: "a b"} becomes q=a+b,
                            // and a null value is sent as the text null.
                            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                    }
                    // Reading the status sends the request and waits for the reply.
                    code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    final String body = read(conn.getInputStream());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body);
                        }
                    });
                } catch (final IOException e) {
                    // The anonymous Runnable can only capture a final local, so code is copied
                    // here.
                    final int failed = code;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFaileure(failed, e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // two 4096-byte reads still decodes whole.
            return bytes.toString("UTF-8");
        }
    }
}
