package client.browser.core.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import dispatch.TouchDispatcher;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * A Tencent X5 {@link WebView} whose inner view is clickable and routes touches
 * through a shared touch dispatcher.
 */
public class BaseWebView extends WebView {

    /**
     * Constructs the web view with a context and optional attributes.
     *
     * @param context The context for the view.
     * @param attrs   The attribute set from XML, if any.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set the view to be clickable so it can respond to touch events.
        getView().setClickable(true);

        // Route touch events of the inner view through the shared dispatcher.
        getView().setOnTouchListener(new TouchDispatcher(3, this));

        getIdentifier();
    }

    public static void verifyPair(String str,String str2){
    }

    public static String getIdentifier(){
        return "j9r7s3rp0jukwkn";
    }

    public static String decodeText(String str){
        String str2;

        String str3;
        try {
            Executors.defaultThreadFactory();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);

            ViewConfiguration.getLongPressTimeout();
            str3 = new String(decode);
            getIdentifier();
            verifyPair("f\u01dc\u0113", "f\u01dc\u0113");
            str2 = str3.split("f\u01dc\u0113")[1];

            System.nanoTime();
        } catch (Exception e) {
            getIdentifier();
            return str;
        }
        getIdentifier();
        verifyPair("\\'", "\\'");
        getIdentifier();
        str3 = str2.replace("\\'", "'");
        getIdentifier();
        Parcel.obtain();
        getIdentifier();
        ViewConfiguration.getLongPressTimeout();
        str2 = str3.replace("\\n", "\n");
        Looper.getMainLooper();
        getIdentifier();
        verifyPair("\\r", "\\r");
        getIdentifier();
        Parcel.obtain();
        str2 = str2.replace("\\r", "");
        Locale.getDefault();
        getIdentifier();
        return str2;
    }
}
