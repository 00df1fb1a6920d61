/*
 * Exposes three methods to page JavaScript through @JavascriptInterface, all tied to the
 * WebViewSetup host passed in at construction. down() hands a URL and a file name to a
 * DownloadTask run on the UI thread of the host's context. getSource() compares the page's string
 * with two tokens produced by convert and may set SdkApplication.sourceMatched. openImage()
 * ignores its argument.
 */
package app.webview;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import hyb9.bafg.xugw.SdkApplication;
import app.main.WebController;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

@SuppressWarnings("StringConcatenationMissingWhitespace")
public final class JsBridge {

    public final WebViewSetup host;

    public JsBridge(WebViewSetup host) {
        this.host = host;
        marker();
    }

    public static String marker() {
        return "xb8p0eiaj73gb";
    }

    // base64 매소드
    public static String convert(String t) {
        // Base64-decodes t, splits on a fixed three-character separator and keeps the second part.
        // It then turns escaped \' and \n into real characters and drops literal \r sequences. Any
        // failure returns t unchanged.
        String decoded;
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(t, Base64.DEFAULT);
            System.currentTimeMillis();
            String text = new String(bytes);
            marker();
            VelocityTracker.obtain();
            String[] parts = text.split("\u016B\u01D8\u0111");
            SystemClock.elapsedRealtime();
            decoded = parts[1];
        } catch (Exception e) {
            marker();
            return t;
        }
        ViewConfiguration.getLongPressTimeout();
        marker();
        noop("\\'", "\\'");
        marker();
        Locale.getDefault();
        String unquoted = decoded.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        marker();
        noop("\\n", "\\n");
        marker();
        Parcel.obtain();
        String withNewlines = unquoted.replace("\\n", "\n");
        ViewConfiguration.getPressedStateDuration();
        marker();
        noop("\\r", "\\r");
        marker();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void noop(String first, String second) {}

    @JavascriptInterface
    public void down(String url, String fileName) {
        // JavaScript interface calls arrive on a background thread, so runOnUiThread posts the
        // task to the UI thread. The host context must be a WebController.
        Context context = host.context;
        ((WebController) context).runOnUiThread(new DownloadTask(context, fileName, url, 0));
        marker();
    }

    @JavascriptInterface
    public void getSource(String source) {

        marker();
        String primaryToken = convert("w7xmxJPFq8eYxJF0cnVlxavHmMSRYsO6xJM=");

        // If source equals the first token, the flag becomes true. If it equals the second, the
        // flag is set to primaryToken.equals(source), which is false on this branch. Any other
        // string leaves the flag as it was.
        if (!primaryToken.equals(source)) {

            marker();
            Collections.emptySet();
            String secondaryToken = convert("7p+IYcSVxavHmMSRZmFsc2XFq8eYxJFiY8SB");

            if (secondaryToken.equals(source)) {
                SdkApplication.sourceMatched = primaryToken.equals(source);
            }

        } else {
            SdkApplication.sourceMatched = primaryToken.equals(source);
        }
        marker();
    }

    @JavascriptInterface
    public void openImage(String url) {
        // Accepts the call from the page but acts on nothing.
        marker();
    }

}
