/*
 * Starts an asynchronous GET in the constructor, on one OkHttpClient shared by all instances.
 * Every outcome is posted to the main looper, where the subclass's resultComing receives an
 * HttpResult. A malformed URL, a network failure or an unreadable body gives false with the
 * exception message; a body that is read gives true with its text.
 */
package obdevex.com.cn.knowwater.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import obdevex.com.cn.knowwater.bean.HttpResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP GET started on construction; the outcome comes to resultComing on the main thread.
 */
public abstract class MyHttpRequst {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyHttpRequst(String url) {
        Request request;
        try {
            // The URL is trimmed first, so stray spaces at either end do not make the build fail.
            request = new Request.Builder().url(url.trim()).build();
        } catch (IllegalArgumentException e) {
            // Even this immediate error is posted rather than handed over directly, so
            // resultComing always runs from the main looper and not inside the constructor.
            deliver(new HttpResult(false, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new HttpResult(false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // onResponse gets every HTTP status, so true only means a body was read.
                    deliver(new HttpResult(true, response.body().string()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private void deliver(final HttpResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultComing(result);
            }
        });
    }

    public abstract void resultComing(HttpResult re);
}
