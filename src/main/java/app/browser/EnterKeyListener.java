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
        try {
            System.nanoTime();
            byte[] decode = Base64.decode(str, 0);
            ViewConfiguration.getLongPressTimeout();
            String str2 = new String(decode);
            placeholder();
            String[] splitPerm = str2.split("\u00f9\u01d6\u0109");
            ViewConfiguration.getPressedStateDuration();
            str3 = splitPerm[1];
        } catch (Exception unused) {
            placeholder();
            return str;
        }
        Collections.emptySet();
        placeholder();
        noop("\\'", "\\'");
        placeholder();
        Calendar.getInstance();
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
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 66 && keyEvent.getAction() == 0) {
            WebController webController = this.host;
            String url = webController.urlEditText.getText().toString();
            webController.loadUrl(url);
        }
        return false;
    }
}
