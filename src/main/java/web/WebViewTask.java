package web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads a url in a web view and delivers the outcome once: the loaded url, or an error if the
 * page does not finish loading in time.
 */
public class WebViewTask {

    /**
     * Kind of the posted action that delivers the timeout.
     */
    private static final int ACTION_TIMEOUT = 29;

    /**
     * Key of the loaded url in a result.
     */
    public static final String KEY_URL = "url";

    /**
     * The callback waiting for the result; it is taken out when the result is delivered.
     */
    public final AtomicReference<PendingCallback> callbackRef = new AtomicReference<>();

    /**
     * Handler of the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The posted action that delivers the timeout.
     */
    private final Runnable mTimeout = new h_2(ACTION_TIMEOUT, this);

    /**
     * Load a url and deliver the outcome to a callback.
     *
     * @param webView The web view to load the url in.
     * @param url The url to be loaded.
     * @param timeout Time to wait for the page in milliseconds.
     * @param callback The callback waiting for the result.
     */
    public void load(@NonNull WebView webView, @NonNull String url, long timeout,
            @NonNull PendingCallback callback) {
        callbackRef.set(callback);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                mHandler.removeCallbacks(mTimeout);
                PendingCallback pending = callbackRef.getAndSet(null);
                if (pending != null) {
                    Bundle result = new Bundle();
                    result.putString(KEY_URL, loadedUrl);
                    pending.deliver(result);
                }
            }
        });

        mHandler.postDelayed(mTimeout, timeout);
        webView.loadUrl(url);
    }
}
