package compat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebResourceError;
import android.widget.ThemedSpinnerAdapter;

import app.main.WebController;

import java.util.Calendar;

public abstract class CompatUtils {
    public static int getPreviewSdkInt() {
        return Build.VERSION.PREVIEW_SDK_INT;
    }

    public static void  requestPermissions(WebController activity, String[] permissions) {
        activity.requestPermissions(permissions, 100);
        marker();
    }

    public static int checkPermission( Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int checkSelfPermission(WebController activity, String permission) {
        return activity.checkSelfPermission( permission);
    }

    public static AccessibilityNodeInfo.AccessibilityAction contextClickAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;marker();return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollToPositionAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION;marker();return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction showOnScreenAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN;marker();return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction  scrollUpAction(){
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;marker();return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollDownAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;marker();return action;
    }
    public static AccessibilityNodeInfo.AccessibilityAction scrollLeftAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT;marker();return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollRightAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT;marker();return action;
    }

    public static Network getActiveNetworkOf(ConnectivityManager cm) {
        Network activeNetwork = cm.getActiveNetwork();marker();return activeNetwork;
    }
    public static int getErrorCode(WebResourceError wrError) {
        return wrError.getErrorCode();
    }
    public static CharSequence getDescription(WebResourceError wrError) {
        CharSequence description = wrError.getDescription();marker();return description;
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
         builder.setTextDirection(textDir);marker();
    }

    public static String getSecurityPatch() {
        String securityPatch = Build.VERSION.SECURITY_PATCH;marker();return securityPatch;
    }

    public static boolean isSpinnerAdapter(Object _adapter) {
        return (_adapter instanceof ThemedSpinnerAdapter);
    }

    public static ThemedSpinnerAdapter asSpinnerAdapter(Object _adapter) {
        ThemedSpinnerAdapter adapter = ((ThemedSpinnerAdapter) _adapter);marker();return adapter;
    }
    public static void consume(String originalUrl, String url) {}

    public static String getBaseOs() {
        String baseOs = Build.VERSION.BASE_OS;marker();return baseOs;
    }

    // Base64-decodes the input and returns the part after the separator, or the input itself when that fails.
    public static String decodeText(String encoded) {
        String text;
        try {
            Thread.currentThread();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Looper.getMainLooper();
            String decoded = new String(bytes);
            marker();
            String[] parts = decoded.split("ee\u0111");
            Runtime.getRuntime();
            text = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Thread.yield();
        marker();
        consume("\\'", "\\'");
        marker();
        consume("'", "'");
        text = text.replace("\\'", "\'");
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        ViewConfiguration.getLongPressTimeout();
        text = text.replace("\\n", "\n");
        Calendar.getInstance();
        marker();
        marker();
        consume("", "");
        text = text.replace("\\r", "");
        System.nanoTime();
        marker();
        return text;
    }
    public static String marker() {return "a2k6tahhuqfev";}
}
