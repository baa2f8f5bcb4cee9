package com;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the app feed server over HTTP. baseUrl is the one address setting; by default it points at
 * the local feed stand-in (stubs/feed/FeedServer.java) on this machine.
 */
public class ApiClient {
    public static String baseUrl = System.getProperty("feed.url", "http://127.0.0.1:8765/");

    public interface ResponseCallback {
        void onSuccess(int code, String body);

        void onFailure(int code, String body);
    }

    /**
     * Synchronous GET of baseUrl + path + endpoint, so it must run off the main thread. A 2xx answer
     * goes to onSuccess; any other code, or an I/O error (code -1), to onFailure. The flag is unused.
     */
    public static void fetch(String path, String endpoint, boolean flag, ResponseCallback callback) {
        int code = -1;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path + endpoint).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : readAll(in);
            conn.disconnect();
        } catch (IOException e) {
            callback.onFailure(code, String.valueOf(e.getMessage()));
            return;
        }
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
