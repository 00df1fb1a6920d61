/*
 * Routes each WebView callback by mode. Mode 0 treats target as a WebController and mode 1 treats
 * it as a WebViewSetup, so target must match mode because every callback casts it without
 * checking. In mode 0, a finished page schedules a delayed message, refreshes the navigation
 * buttons and runs up to three JavaScript evaluations chosen by AppConfig flags. Link clicks in
 * mode 0 are kept in the view, sent to a browser or passed to openExternalUrl. In mode 1 the
 * client drives a progress bar, passes page titles to the hosting activity, cancels on SSL errors
 * and sends links with certain prefixes to other apps through an Intent.
 */
package app.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import hyb9.bafg.xugw.StringDecoder;
import app.main.WebController;

import app.webview.WebViewSetup;
import app.config.AppConfig;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * WebViewClient serving either a {@link WebController} (mode 0) or a {@link WebViewSetup} (mode 1).
 */
final public class BrowserWebClient extends WebViewClient {
    /**
     * Picks the branch in every callback and is fixed at construction. Some callbacks test for 0
     * and others for 1, so only these two values behave consistently.
     */
    public final int mode;
    /**
     * A WebController in mode 0 and a WebViewSetup in mode 1. A mismatch throws ClassCastException
     * at the first callback that casts it.
     */
    public final Object target;

    public BrowserWebClient(int i, Object obj) {
        super();
        this.mode = i;
        this.target = obj;
        placeholder();
    }

    public static String placeholder() {
        return "";
    }

    public static void noop(String str, String str2) {}

    /**
     * Decodes Base64 text, takes the second field of the split and unescapes it;
     * returns the input unchanged if that fails.
     */
    public static String decodeText(String str) {
        String str3;
        // Any failure in decoding or splitting lands in the catch, including a split with fewer
        // than two fields, where parts[1] throws ArrayIndexOutOfBoundsException.
        try {
            Looper.getMainLooper();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String str2 = new String(decode);
            placeholder();
            noop("", "");
            String[] parts = str2.split("");
            SystemClock.uptimeMillis();
            str3 = parts[1];
        } catch (Exception unused) {
            placeholder();
            return str;
        }
        System.nanoTime();
        placeholder();
        Thread.yield();
        placeholder();
        Calendar.getInstance();
        // Unescaping runs only after a successful split, so a failed decode returns the input with
        // no replacements applied.
        String replace = str3.replace("\\'", "'");
        placeholder();
        noop("", "");
        placeholder();
        Locale.getDefault();
        String replace2 = replace.replace("", "\n");
        placeholder();
        noop("", "");
        placeholder();
        VelocityTracker.obtain();
        String str4 = replace2.replace("", "");
        Runtime.getRuntime();
        placeholder();
        return str4;
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
        // Both branches defer to the default behaviour, so the mode makes no difference here.
        switch (this.mode) {
            case 1:
                super.onLoadResource(webView, str);
                placeholder();
                return;
            default:
                super.onLoadResource(webView, str);
                placeholder();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                super.onPageFinished(webView, str);
                WebController webController = (WebController) obj;
                // Queues message 0 on the controller's delayHandler to be delivered 5000 ms after
                // each page finishes loading.
                webController.delayHandler.sendEmptyMessageDelayed(0, 5000);
                // updateNavButtons is called only on API 16 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    webController.updateNavButtons();
                }
                placeholder();
                String extra = "";
                noop("", "");
                // A non-empty AppConfig.customScript runs as given, and its result is discarded
                // through the null callback.
                if (!"".equals(AppConfig.customScript)) {
                    webController.systemWebView.evaluateJavascript(AppConfig.customScript, null);
                }
                // A second script runs unless scriptInjectionDisabled is set.
                if (!AppConfig.scriptInjectionDisabled) {
                    placeholder();
                    noop("", "");
                    webController.systemWebView.evaluateJavascript(StringDecoder.decodeString(decodeText("")), null);
                }
                placeholder();
                noop("", "");
                // The third script is built in order: a decoded prefix, then a decoded middle part
                // only when extraScriptEnabled is set, then a decoded suffix. It is evaluated
                // whether or not scriptInjectionDisabled is set.
                String decodeText = StringDecoder.decodeString(decodeText(""));
                StringBuilder sb = new StringBuilder(decodeText);
                if (AppConfig.extraScriptEnabled) {
                    placeholder();
                    SystemClock.uptimeMillis();
                    extra = StringDecoder.decodeString(decodeText(""));
                }
                sb.append(extra);
                placeholder();
                noop("", "");
                sb.append(StringDecoder.decodeString(decodeText("")));
                webController.systemWebView.evaluateJavascript(sb.toString(), null);
                placeholder();
                return;
            default:
                // Hides the progress bar and shows the web view once loading ends, then copies the
                // real page title to the activity if one is attached.
                WebViewSetup webViewSetup = (WebViewSetup) obj;
                webViewSetup.progressBar.setVisibility(View.GONE);
                webViewSetup.webView.setVisibility(View.VISIBLE);
                WebController webController2 = webViewSetup.activity;
                if (webController2 != null) {
                    webController2.setPageTitle(webView.getTitle());
                }
                super.onPageFinished(webView, str);
                placeholder();
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.mode) {
            case 1:
                // Shows the URL as a provisional title until onPageFinished replaces it with the
                // page title. This branch does not call super.
                WebController webController = ((WebViewSetup) this.target).activity;
                if (webController != null) {
                    webController.setPageTitle(str);
                }
                placeholder();
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                placeholder();
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (this.mode) {
            case 1:
                super.onReceivedError(webView, i, str, str2);
                placeholder();
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                placeholder();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 1:
                // Mode 1 aborts any load that hits a certificate error, while other modes keep the
                // default handling.
                sslErrorHandler.cancel();
                placeholder();
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                placeholder();
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.mode) {
            // Returning null lets the WebView fetch every resource itself.
            case 1:
                placeholder();
                return null;
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, str);
                placeholder();
                return shouldInterceptRequest;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 1:
                // Mode 1 sends the request-based overload to the String overload, so both callback
                // paths share one decision.
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Holds the return value, where true means the WebView must not load the URL itself.
        boolean z = true;
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                WebController webController = (WebController) obj;
                // An unsupported URL goes to openExternalUrl and is reported as handled. A
                // supported URL is then checked against the comma-separated internal patterns.
                if (WebController.isSupportedUrl(webController, str.toLowerCase())) {
                    placeholder();
                    Collections.emptyList();
                    if (!AppConfig.internalUrlPatterns.equals("")) {
                        placeholder();
                        Thread.currentThread();
                        // URLs matching none of the patterns are handed over and not loaded here
                        boolean matched = false;
                        for (String pattern : AppConfig.internalUrlPatterns.split(",")) {
                            if (str.toLowerCase().contains(pattern.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            WebController.openInBrowser(webController.context, str);
                            return z;
                        }
                    }
                    // false lets the WebView load the URL.
                    z = false;
                } else {
                    WebController.openExternalUrl(webController, str);
                }
                return z;
            }
            default: {
                // Breaking out of this block skips the Intent handling and falls through to the
                // progress-bar setup below, which lets the WebView load the URL.
                loadInWebView: {
                    Uri uri;
                    boolean startsWith;
                    // These load in the view: URLs starting with either of two decoded prefixes or
                    // with "ftp", URLs with no scheme, and any URL whose checks throw.
                    try {
                        placeholder();
                        noop("", "");
                        if (str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                            break loadInWebView;
                        }
                        placeholder();
                        noop("", "");
                        if (str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                            break loadInWebView;
                        }
                        placeholder();
                        Thread.yield();
                        if (str.startsWith("ftp")) {
                            break loadInWebView;
                        }
                        uri = Uri.parse(str);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInWebView;
                        }
                        placeholder();
                        noop("", "");
                        // Records whether the URL carries the first Intent prefix. When it does,
                        // the whole prefix chain below is skipped.
                        startsWith = str.startsWith(StringDecoder.decodeString(decodeText("")));
                    } catch (Exception unused) {
                        break loadInWebView;
                    }
                    placeholder();
                    Resources.getSystem();
                    // Decoded once because it is tested as one of the prefixes in the chain.
                    String str2 = StringDecoder.decodeString(decodeText(""));
                    try {
                        // URLs with one of these prefixes are opened through an Intent, others are consumed
                        if (!startsWith) {
                            placeholder();
                            Collections.emptySet();
                            if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                placeholder();
                                noop("", "");
                                if (!str.startsWith("")) {
                                    placeholder();
                                    noop("", "");
                                    if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                        placeholder();
                                        Locale.getDefault();
                                        if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                            placeholder();
                                            noop("", "");
                                            if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                                placeholder();
                                                noop("", "");
                                                if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                                    placeholder();
                                                    noop("", "");
                                                    if (!str.startsWith(StringDecoder.decodeString(decodeText("")))
                                                            && !str.startsWith(str2)) {
                                                        placeholder();
                                                        if (!str.startsWith(StringDecoder.decodeString(decodeText("")))) {
                                                            return z;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        str.startsWith(str2);
                        placeholder();
                        SystemClock.uptimeMillis();
                        String action = StringDecoder.decodeString(decodeText(""));
                        // The decoded action and the Uri parsed above form the Intent, which is
                        // started from the WebViewSetup's context. If no app handles it,
                        // startActivity throws ActivityNotFoundException and the catch below turns
                        // this into an in-view load.
                        Intent intent = new Intent(action, uri);
                        ((WebViewSetup) obj).context.startActivity(intent);
                        return z;
                    } catch (Exception unused) {
                        // falls through to loading the page in the web view
                    }
                }
                // Resets the progress bar to 0, shows it and has animateProgress take it from 0 to
                // 95 with 400 as the third argument. onPageFinished hides it again. Returning
                // false tells the WebView to load the URL.
                WebViewSetup webViewSetup = (WebViewSetup) obj;
                webViewSetup.progress = 0;
                ProgressBar progressBar = webViewSetup.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webViewSetup.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}
