/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: the members the app
 * calls. It really sends each request (HttpURLConnection: form fields, a JSON entity or multipart
 * files) on a background thread and calls back on the main thread, as xUtils did.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils, send returns no HttpHandler, so a request cannot be cancelled, and a failed
     * request is not retried.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = Looper.myLooper() == null ? MAIN : new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                final T result = (T) request(method, url, params);
                main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (final HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (final Exception e) {
                final HttpException error = new HttpException(0, String.valueOf(e));
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        if (params == null) {
            params = new RequestParams();
        }
        boolean get = method == HttpRequest.HttpMethod.GET;
        String target = get && !params.getBodyParams().isEmpty()
                ? url + (url.contains("?") ? "&" : "?") + params.formBody() : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method.name());
        byte[] body = get ? null : params.body();
        if (body != null) {
            connection.setRequestProperty("Content-Type", params.contentType());
        }
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        String text = bytes.toString("UTF-8");
        if (code >= 300) {
            throw new HttpException(code, connection.getResponseMessage());
        }
        return text;
    }
}
