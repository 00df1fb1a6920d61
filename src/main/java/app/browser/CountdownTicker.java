package app.browser;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;

import hyb9.bafg.xugw.SdkApplication;
import app.main.WebController;

import java.util.Collections;

public final class CountdownTicker extends CountDownTimer {
    public final int action;
    public final WebController activity;

    public CountdownTicker(WebController activity, long millisInFuture, long countDownInterval, int action) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.action = action;
        marker();
    }

    public static void consume(String originalUrl, String url) {}

    // Base64-decodes the input and returns the part after the separator, or the input itself when that fails.
    public static String decodeText(String encoded) {
        String text;
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Collections.emptySet();
            String decoded = new String(bytes);
            marker();
            consume("\u00f9\u01da\u0101", "\u00f9\u01da\u0101");
            String[] parts = decoded.split("\u00f9\u01da\u0101");
            SystemClock.uptimeMillis();
            text = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        VelocityTracker.obtain();
        marker();
        consume("\\'", "\\'");
        marker();
        consume("'", "'");
        text = text.replace("\\'", "\'");
        marker();
        consume("\\n", "\\n");
        marker();
        Parcel.obtain();
        text = text.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        marker();
        marker();
        consume("", "");
        text = text.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return text;
    }
    public static String marker() {return "bejem1ok94oivhnn8oinnblnnauq0qem4qt40m";}

    @Override
    public final void onTick(long l) {
        switch (action) {
            case 0:
                marker();consume("", "");activity.countdownText.setText("" + l / 1000);marker();break;
            default:
                activity.setRequestedOrientation(SdkApplication.sourceMatched?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);marker();break;
        }
    }

    @Override
    public final void onFinish() {
        switch (action) {
            case 0:
                activity.loadHomeUrl();marker();break;
            default:
                marker();break;
        }

    }
}
