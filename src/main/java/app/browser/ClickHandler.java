package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import compat.CompatUtils;
import hyb9.bafg.xugw.StringDecoder;
import app.main.WebController;
import client.browser.core.base.BaseWebView;
import client.browser.core.ui.activity.CameraActivity;

import app.web.ConfigUtil;
import app.web.PrefsCache;
import app.config.AppConfig;
import state.AppStateHolder;

import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.res.R;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final WebController activity;

    public ClickHandler(WebController activity, int action) {this.activity = activity;this.action = action;marker();}

    public static void consume(String originalUrl, String url) {}

    // Base64-decodes the input and returns the part after the separator, or the input itself when that fails.
    public static String decodeText(String encoded) {
        String text;
        try {
            System.currentTimeMillis();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Calendar.getInstance();
            String decoded = new String(bytes);
            marker();
            consume("", "");
            String[] parts = decoded.split("");
            Locale.getDefault();
            text = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Runtime.getRuntime();
        marker();
        consume("\\'", "\\'");
        marker();
        Collections.emptyList();
        text = text.replace("\\'", "\'");
        Executors.defaultThreadFactory();
        marker();
        consume("", "");
        marker();
        consume("\n", "\n");
        text = text.replace("", "\n");
        Collections.emptySet();
        marker();
        consume("", "");
        marker();
        consume("", "");
        text = text.replace("", "");
        ViewConfiguration.getLongPressTimeout();
        marker();
        return text;
    }
    public static String marker() {return "";}

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.loadingContainer.setVisibility(View.GONE);marker();break;
            case 1:
                activity.leftButton.setEnabled(true);activity.centerButton.setEnabled(false);AppStateHolder.setPagerPageCenter();activity.bottomBar.setVisibility(View.GONE);marker();break;
            case 2:
                activity.leftButton.setEnabled(true);activity.centerButton.setEnabled(false);AppStateHolder.setPagerPageCenter();marker();break;
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);marker();break;
            case 4:
                if (activity.currentWebView instanceof BaseWebView) {if (activity.currentWebView != null && activity.x5WebView.canGoBack()) {activity.x5WebView.goBack();}} else {if (activity.currentWebView != null && activity.systemWebView.canGoBack()) {activity.systemWebView.goBack();}}marker();break;
            case 5:
                if (activity.currentWebView instanceof BaseWebView) {if (activity.currentWebView != null && activity.x5WebView.canGoForward()) {activity.x5WebView.goForward();}} else {if (activity.currentWebView != null && activity.systemWebView.canGoForward()) {activity.systemWebView.goForward();}}marker();break;
            case 6:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);marker();break;
            case 7:
                if (activity.currentWebView instanceof BaseWebView) {activity.x5WebView.reload();} else {activity.systemWebView.reload();}marker();break;
            case 8:
                if (activity.currentWebView != null) {activity.loadUrl(activity.currentUrl);}marker();break;
            case 9:
                activity.handleBackExit();marker();break;
            case 10:
                marker();TimeUnit.values();final String[] permissions = { StringDecoder.decodeString(decodeText(""))};if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {if (!AppConfig.hasPermissions(activity, permissions)&& activity != null&&!AppConfig.hasPermissions(activity, permissions)) {CompatUtils.requestPermissions(activity, permissions);activity.scanAfterPermission = true;break;}}boolean isAvailable = false;Camera camera = null;try {camera = Camera.open();isAvailable = true;} catch (Exception e) {}if (camera != null) {camera.release();}if (isAvailable) {activity.startActivity(new Intent(activity, CameraActivity.class));} else {Toast.makeText(activity, activity.getString(R.string.ah), Toast.LENGTH_SHORT).show();}marker();break;
            case 11:
                ConfigUtil.showMessage(activity, activity.getString(R.string.ad));marker();break;
            case 12:
                activity.statusText.setVisibility(View.GONE);Hashtable cache = PrefsCache.entries;marker();Calendar.getInstance();final String key = StringDecoder.decodeString(decodeText(""));marker();final String value = decodeText("");cache.put(key, value);marker();consume("","");SharedPreferences sp = activity.getSharedPreferences(StringDecoder.decodeString(decodeText("")),Context.MODE_PRIVATE);SharedPreferences.Editor editor = sp.edit();editor.putString(key, value);editor.commit();activity.loadHomeUrl();activity.requestPermissions();marker();break;
            case 13:
                activity.loadingContainer.setVisibility(View.VISIBLE);marker();consume("","");activity.webView.loadUrl(StringDecoder.decodeString(decodeText("")));marker();break;
            default:
                activity.loadingContainer.setVisibility(View.VISIBLE);marker();activity.webView.loadUrl(StringDecoder.decodeString(decodeText("")));marker();break;
        }

    }
}
