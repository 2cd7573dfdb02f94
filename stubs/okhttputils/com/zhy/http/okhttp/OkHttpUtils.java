// Stand-in for com.zhy.http.okhttp.OkHttpUtils (okhttputils): builds a urlencoded form POST or a plain GET and runs it
// on okhttp3; the answer goes to a StringCallback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder post() {
        return new Builder(true);
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static class Builder {
        private final boolean post;
        private final Request.Builder request = new Request.Builder();
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url;

        private Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            request.header(key, value);
            return this;
        }

        public RequestCall build() {
            if (post) {
                // FormBody: application/x-www-form-urlencoded, UTF-8 percent-encoded; no params = an empty form
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                request.url(url).post(form.build());
            } else {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    u.addQueryParameter(e.getKey(), e.getValue());
                }
                request.url(u.build()).get();
            }
            return new RequestCall(CLIENT.newCall(request.build()));
        }
    }

    public static class RequestCall {
        private final Call call;

        private RequestCall(Call call) {
            this.call = call;
        }

        // Runs the request off the main thread; a non-2xx answer or an I/O failure goes to onError.
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Here the id passed to the callback is always 0 and no onBefore or
                            // onAfter call brackets the request; okhttputils passes the id set
                            // with its builder's id method and calls those two hooks around each
                            // request.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            onFailure(call, new IOException("request failed, response code: " + r.code()));
                            return;
                        }
                        final String text = r.body().string();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(text, 0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        }
    }
}
