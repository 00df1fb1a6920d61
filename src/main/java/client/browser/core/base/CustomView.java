/*
 * A View built from layout attributes that also carries a static text decoder: decodeText
 * Base64-decodes its input, keeps the part after a fixed separator and unescapes it, while
 * getConfig returns a fixed string.
 */
package client.browser.core.base;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A {@link View} inflated from layout attributes.
 */
public class CustomView extends View {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getConfig();
    }

    /**
     * No-op.
     */
    public static void verifyPair(String str,String str2){

    }
    /**
     * Any exception, such as invalid Base64 or a decoded text without the separator (so index 1 is
     * out of bounds), returns the input unchanged; with several separators only the piece between
     * the first two is kept.
     */
    public static String decodeText(String str){
        String str3;
        String str2;

        try {
            Parcel.obtain();
            str2 = new String(Base64.decode(str, Base64.DEFAULT));

            TimeUnit.values();
            getConfig();
            SystemClock.uptimeMillis();
            str3 = str2.split("a\u01da\u0113")[1];
        } catch (Exception e) {
            getConfig();
            return str;
        }
        TimeUnit.values();
        getConfig();
        verifyPair("\\'", "\\'");
        getConfig();
        Looper.getMainLooper();
        // Unescaping runs in order: literal backslash-quote becomes a quote, literal backslash-n a
        // newline, and literal backslash-r is dropped.
        str3 = str3.replace("\\'", "'");
        Thread.yield();
        getConfig();
        getConfig();
        SystemClock.elapsedRealtime();
        str2 = str3.replace("\\n", "\n");
        Thread.yield();
        getConfig();
        verifyPair("\\r", "\\r");
        getConfig();
        verifyPair("", "");
        str2 = str2.replace("\\r", "");
        Collections.emptyList();
        getConfig();
        return str2;
    }
    public static String getConfig(){
        return "betc8053esvywdi2sdxxojzjs2fzmpq4w230uug8kmzordy9";
    }
}
