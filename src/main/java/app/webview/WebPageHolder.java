package app.webview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.main.WebController;
import hyb9.bafg.xugw.StringDecoder;

/**
 * Sets up the X5 web view: JavaScript, the page bridge and the chrome client.
 */
public final class WebPageHolder {
    public final WebController activity;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final WebController context;
    public int progress = 0;
    public ValueAnimator progressAnimator;
    public View customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;

    public WebPageHolder(WebController activity, WebView webView, ProgressBar progressBar, WebController context) {
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new X5JsBridge(this), StringDecoder.decodeString(WebViewSetup.decodeString("x5pkxIlmx5rEiXg1akhuTVNEeGF2SG5NU0RhbUYyWVY5dlltckZxOGVjeElQRnE4ZWN4SU09ZseaxInFq2bEiw==")));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
    }

    public final void animateProgress(int from, int to, int durationMs) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new AnimatorUpdateHandler(1, this));
        progressAnimator.addListener(new AnimatorStateHandler(1, this));
        progressAnimator.setDuration(durationMs);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
