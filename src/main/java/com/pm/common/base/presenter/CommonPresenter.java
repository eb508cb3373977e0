/*
 * One shared OkHttp client sends every POST asynchronously, and a Handler on the main looper
 * relays either outcome to the ICommonView, so the view is always called on the UI thread. The
 * gw.server property is read again on each call, so changing it between calls redirects each later
 * request.
 */
package com.pm.common.base.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON requests off the main thread and answers on the main thread. When the system
 * property gw.server is set (for example http://127.0.0.1:8090), every request goes to that
 * origin with the URL's path kept.
 */
public class CommonPresenter {

    private static final OkHttpClient client = new OkHttpClient();

    public interface ICommonView {
        void onCommonSuccess(String body);

        void onCommonError();
    }

    public void postJsonHttp(Context context, String url, RequestBody body, final ICommonView view) {
        String server = System.getProperty("gw.server");
        if (server != null && server.length() > 0) {
            // HttpUrl.get throws IllegalArgumentException for text it cannot parse, so the
            // redirect needs a full http or https URL.
            HttpUrl httpUrl = HttpUrl.get(url);
            String query = httpUrl.encodedQuery();
            url = server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onCommonError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, since reading may block, and only the
                // finished string crosses to the main thread; every answer that arrives goes to
                // onCommonSuccess, whatever its status code.
                final String answer = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onCommonSuccess(answer);
                    }
                });
            }
        });
    }
}
