/*
 * Configures one page's web view and holds the state its clients share. The constructor registers
 * a JavaScript bridge, loads and checks the stored text zoom, applies the web settings, styles the
 * progress bar, and finally installs a page client and a chrome client that both receive this
 * object. The public fields (progress, animator, custom view and callback, loading view) are read
 * and written by those clients. `SdkApplication.appContext` must be set before construction, and
 * `AppConfig.prefs` is created on first need. `animateProgress` replaces any running progress
 * animation.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.BrowserWebClient;

import app.config.AppConfig;

import hyb9.bafg.xugw.SdkApplication;
import hyb9.bafg.xugw.StringDecoder;
import app.main.WebController;
import client.browser.core.widget.GestureWebView;

import app.state.WebViewState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class WebViewSetup {

    public static String tag() {
        return "o9mp652zixbzfffj4spyek2ptjsn0";
    }

    // Does nothing.
    public static void noOp(String s, String o) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeString(String junkB64) {
        String payload;
        try {
            Executors.defaultThreadFactory();
            byte[] bytes = Base64.decode(junkB64, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String realB64 = new String(bytes);
            tag();
            noOp("f\u01da\u0109", "f\u01da\u0109");
            // The payload is the part after the separator; a missing part makes index 1 throw, and
            // the catch returns the input as it was.
            String[] parts = realB64.split("f\u01da\u0109");
            SystemClock.elapsedRealtime();
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return junkB64;
        }
        ViewConfiguration.getPressedStateDuration();
        tag();
        SystemClock.elapsedRealtime();
        tag();
        noOp("'", "'");
        String unescaped = payload.replace("\\'", "'");
        Resources.getSystem();
        tag();
        System.nanoTime();
        tag();
        noOp("\n", "\n");
        // Literal backslash sequences become real characters: `\'` becomes a quote and `\n` a
        // newline, and `\r` is dropped, so `a\nb\r` ends as "a", newline, "b".
        String withNewlines = unescaped.replace("\\n", "\n");
        System.currentTimeMillis();
        tag();
        Runtime.getRuntime();
        tag();
        Collections.emptyList();
        String processedData = withNewlines.replace("\\r", "");
        Locale.getDefault();
        tag();
        return processedData;
    }

    public final WebController activity;
    public final GestureWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    /**
     * Starts at 0 for both the primary and secondary bar values; the chrome client compares it
     * against new progress.
     */
    public int progress = 0;

    /**
     * Kept so that a later `animateProgress` call can stop the animation still running.
     */
    public ValueAnimator progressAnimator;

    public View customView;

    public WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;

    public WebSettings settings;

    public WebViewSetup(
            WebController activity,
            GestureWebView webView,
            ProgressBar progressBar,
            WebController context
    ) {
        new ArrayList<>();
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;

        this.settings = webView.getSettings();

        // The bridge holds this object; the name pages use for it is produced by both decoders.
        JsBridge jsBridge = new JsBridge(this);
        tag();
        noOp("x5pkxIlmx5rEiXg1akhuTVNEeGF2SG5NU0RhbUYyWVY5dlltckZxOGVjeElQRnE4ZWN4SU09ZseaxInFq2bEiw==","x5pkxIlmx5rEiXg1akhuTVNEeGF2SG5NU0RhbUYyWVY5dlltckZxOGVjeElQRnE4ZWN4SU09ZseaxInFq2bEiw==");
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeString(decodeString("x5pkxIlmx5rEiXg1akhuTVNEeGF2SG5NU0RhbUYyWVY5dlltckZxOGVjeElQRnE4ZWN4SU09ZseaxInFq2bEiw==")));


        this.settings.setBlockNetworkImage(false);
        Context app = SdkApplication.appContext;
        // Fails fast if the application context is not yet set, before any preferences are read.
        if (app == null) {
            throw new IllegalStateException();
        }
        int defaultTextZoom = WebViewState.textZoom;
        SharedPreferences cfg = AppConfig.prefs;
        tag();
        noOp("spn","spn");
        // Preferences named "spn" are opened in multi-process mode once and cached in
        // `AppConfig.prefs` for other readers.
        if (cfg==null) AppConfig.prefs = app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        cfg = AppConfig.prefs;
        tag();
        // Key "ts" falls back to the current `WebViewState.textZoom` when nothing is stored.
        WebViewState.textZoom=cfg.getInt("ts",defaultTextZoom);
        // A stored text zoom below 50 is reset to 100 and saved back.
        if (WebViewState.textZoom<50){
            WebViewState.textZoom=100;
            app = SdkApplication.appContext;
            if (app == null) {
                throw new IllegalStateException();
            }
            defaultTextZoom = WebViewState.textZoom;
            cfg = AppConfig.prefs;
            if (cfg==null) AppConfig.prefs = app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            cfg = AppConfig.prefs;
            // `commit()` writes synchronously, so the corrected 100 is stored before the zoom is
            // applied; for example, a stored 30 ends as 100.
            cfg.edit().putInt("ts",defaultTextZoom).commit();
        }
        this.settings.setTextZoom(WebViewState.textZoom);


        WebSettings webSettings = webView.getSettings();


        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setLoadWithOverviewMode(true);
        tag();
        noOp("","");
        // An empty configured user agent leaves the engine's default in place.
        if(!"".equals(AppConfig.userAgent))
            webSettings.setUserAgentString(AppConfig.userAgent);

        // `cacheEnabled` chooses between normal caching and always loading from the network.
        if(AppConfig.cacheEnabled){
            webView.getContext();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);


        {
            Context ctx=webView.getContext().getApplicationContext();
            tag();
            // `getDir` creates the directory if needed; the path it returns is not used.
            ctx.getDir(StringDecoder.decodeString(decodeString("x5hixItmx5rEiVpXWEVoY1dyeDV6RWcyTmhZMmhseGF2SG5NU0R4NXJ1bjRqRWhRPT1mx5rEiWXDusSN")),Context.MODE_MULTI_PROCESS).getPath();
            ctx=webView.getContext();
            tag();
            noOp("w7nHlMSNZseaxIlaR0xFaDhXcng1ekVnMlJoZEdGaVlYTmx4YXZIbk1TRFpNV3J4SWM9ZseaxIlkx5jEjw==","w7nHlMSNZseaxIlaR0xFaDhXcng1ekVnMlJoZEdGaVlYTmx4YXZIbk1TRFpNV3J4SWM9ZseaxIlkx5jEjw==");
            // Databases go into a private directory of the view's context, created on demand.
            webSettings.setDatabasePath(ctx.getDir(StringDecoder.decodeString(decodeString("w7nHlMSNZseaxIlaR0xFaDhXcng1ekVnMlJoZEdGaVlYTmx4YXZIbk1TRFpNV3J4SWM9ZseaxIlkx5jEjw==")),Context.MODE_MULTI_PROCESS).getPath());

        }

        // HTTP subresources are never loaded on HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        settings.setLoadsImagesAutomatically(true);
        this.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setEnabled(true);
        this.webView.requestFocus();
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.requestFocusFromTouch();
        this.progressBar.setProgress(this.progress);
        this.progressBar.setMax(100);
        // Negative horizontal padding stretches the bar 5 px past each side.
        this.progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        this.progressBar.setPadding(-5, 0, -5, 0);
        this.progressBar.setSecondaryProgress(this.progress);

        // Both clients get this object and share page state through its fields.
        BrowserWebClient browserWebClient = new BrowserWebClient(1, this);
        WebChromeHandler webHandler = new WebChromeHandler(this);

        this.webView.setWebViewClient(browserWebClient);
        this.webView.setWebChromeClient(webHandler);
        tag();
    }

    public final void animateProgress(int from, int to, int durationMs) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Only update listeners are removed, so the old animation sends no more values. Its
            // state listener stays attached and still sees the cancel and end.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // Example: `animateProgress(96, 100, 100)` steps ints from 96 to 100 over 100 ms, slowing
        // toward the end.
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new AnimatorUpdateHandler(0, this));
        progressAnimator.addListener(new AnimatorStateHandler(0, this));

        progressAnimator.setDuration(durationMs);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        tag();
    }
}
