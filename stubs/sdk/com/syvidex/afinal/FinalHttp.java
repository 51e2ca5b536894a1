/* Stand-in for the afinal HTTP library (a third-party copy under the maker's package, not to be had here). */
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the form on a background thread; the reply (or the failure) reaches the callback on
     * the main thread.
     */
    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        // Each call starts its own thread and makes a single attempt, whereas afinal runs requests
        // on a shared thread pool and retries failed connections.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(params.toString().getBytes("UTF-8"));
                    }
                    final int code = conn.getResponseCode();
                    // Any status but 200 fails here, so a 201 or 204 reply reaches onFailure,
                    // whereas afinal fails only on codes of 300 and up.
                    if (code != HttpURLConnection.HTTP_OK) {
                        deliverFailure(callBack, null, code, conn.getResponseMessage());
                        return;
                    }
                    final String body = read(conn.getInputStream());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callBack, e, 0, e.toString());
                }
            }
        }).start();
    }

    private void deliverFailure(final AjaxCallBack<String> callBack, final Throwable t,
                                final int errorNo, final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
