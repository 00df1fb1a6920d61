package app.webview;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import hyb9.bafg.xugw.SdkApplication;
import app.main.WebController;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

public final class X5JsBridge {

    public static String tag() {
        return "tn1bl9ki05h2rccp2w7t6";
    }

    // Does nothing.
    public static void noOp(String s, String o) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeString(String junkB64) {
        String payload;
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(junkB64, Base64.DEFAULT);
            Executors.defaultThreadFactory();
            String realB64 = new String(bytes);
            tag();
            noOp("\u00fca\u010f", "\u00fca\u010f");
            String[] parts = realB64.split("\u00fca\u010f");
            Calendar.getInstance();
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return junkB64;
        }
        System.currentTimeMillis();
        tag();
        noOp("\\'", "\\'");
        tag();
        ViewConfiguration.getPressedStateDuration();
        String unescaped = payload.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        tag();
        Looper.getMainLooper();
        tag();
        noOp("\n", "\n");
        String withNewlines = unescaped.replace("\\n", "\n");
        Collections.emptyList();
        tag();
        noOp("\\r", "\\r");
        tag();
        noOp("", "");
        String processedData = withNewlines.replace("\\r", "");
        Thread.yield();
        tag();
        return processedData;
    }

    public final WebPageHolder host;

    public X5JsBridge(WebPageHolder host) {
        this.host = host;
        tag();
    }

    @JavascriptInterface
    public void down(final String url, final String fileName) {
        {
            Context ctx = host.context;
            ((WebController) ctx).runOnUiThread(new DownloadTask(ctx, fileName, url, 1));
        }
        tag();
    }

    @JavascriptInterface
    public void getSource(final String source) {
        tag();
        final String primaryToken = decodeString("7p+IZMSPw7xhxI90cnVlw7xhxI9iZcSR");
        if (!primaryToken.equals(source)) {
            tag();
            noOp("7p+Ix5TEkcO8YcSPZmFsc2XDvGHEj8eWw7zEkw==", "7p+Ix5TEkcO8YcSPZmFsc2XDvGHEj8eWw7zEkw==");
            if (decodeString("7p+Ix5TEkcO8YcSPZmFsc2XDvGHEj8eWw7zEkw==").equals(source)) {
                SdkApplication.sourceMatched = primaryToken.equals(source); }
        } else {
            SdkApplication.sourceMatched = primaryToken.equals(source); }
        tag();
    }

    @JavascriptInterface
    public void openImage(String img) {
        tag();
    }
}
