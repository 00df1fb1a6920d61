/*
 * Loads a URL when Enter is pressed in a view: on key-down of Enter, it reads the controller's
 * urlEditText and passes the text to the controller's loadUrl. The only state held is the
 * WebController passed in at construction. decodeSplitText is a separate static helper that
 * decodes Base64 text and unescapes part of it.
 */
package app.browser;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.main.WebController;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * OnKeyListener subclass navigates when the ENTER key is pressed
 */
final public class EnterKeyListener implements View.OnKeyListener {
    /**
     * The controller whose urlEditText is read and whose loadUrl is called.
     */
    public final WebController host;

    public EnterKeyListener(WebController webController) {
        this.host = webController;
        placeholder();
    }

    public static void noop(String str, String str2) {}

    public static String placeholder() {
        return "hmt8htzvpav15";
    }

    /**
     * Decodes Base64 text, takes the second field of the split and unescapes quotes and
     * line breaks; returns the input unchanged if that fails.
     */
    public static String decodeSplitText(String str) {
        String str3;
        // The decoded bytes use the platform default charset. A Base64 error, or a text without
        // the separator (so there is no parts[1]), returns the original input.
        try {
            System.nanoTime();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getLongPressTimeout();
            String str2 = new String(decode);
            placeholder();
            String[] parts = str2.split("\u00f9\u01d6\u0109");
            ViewConfiguration.getPressedStateDuration();
            str3 = parts[1];
        } catch (Exception unused) {
            placeholder();
            return str;
        }
        Collections.emptySet();
        placeholder();
        noop("\\'", "\\'");
        placeholder();
        Calendar.getInstance();
        // The replacements run in order. For example, the text it\'s\nok\r becomes "it's", a
        // newline, then "ok".
        String replace = str3.replace("\\'", "'");
        VelocityTracker.obtain();
        placeholder();
        noop("\\n", "\\n");
        placeholder();
        TimeUnit.values();
        String replace2 = replace.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        placeholder();
        Collections.emptySet();
        placeholder();
        noop("", "");
        String str4 = replace2.replace("\\r", "");
        placeholder();
        return str4;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled, so one press loads the URL once and the key-up does not
        // load it again.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String url = host.urlEditText.getText().toString();
            host.loadUrl(url);
        }
        // Returning false leaves the event unconsumed, so the view's own Enter handling still
        // runs.
        return false;
    }
}
