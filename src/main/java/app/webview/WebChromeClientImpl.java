/*
 * Connects the X5 engine's chrome callbacks to the app's UI, working on page state kept in the
 * shared `host` object. Load progress hides the progress bar and reveals the web view, and page
 * titles go to the host activity. JavaScript alerts, confirms and geolocation prompts appear as
 * `MessageDialog`s whose buttons settle the engine's callbacks. Fullscreen video works as a pair:
 * `onShowCustomView` attaches the video view to the window's decor view and stores it and its
 * callback on `host`, and `onHideCustomView` undoes that and fires the stored callback. The casts
 * in the permission, popup and file-chooser paths need `host.context` to be an `Activity` or a
 * `WebController`.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MessageDialog;

import app.config.AppConfig;

import app.dispatch.PermissionGrantTask;

import org.greenrobot.eventbus.EventBus;

import app.res.R;

import app.web.AnalyticsEvent;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import hyb9.bafg.xugw.SdkApplication;
import hyb9.bafg.xugw.StringDecoder;
import app.main.WebController;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class WebChromeClientImpl extends WebChromeClient {

    public static String tag() {
        return "";
    }

    // Does nothing.
    public static void noOp(String s, String o) {}

    // Base64-decodes the input, takes the part after the separator and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeString(String junkB64) {
        String payload;
        try {
            System.nanoTime();
            byte[] bytes = Base64.decode(junkB64, Base64.DEFAULT);
            String realB64 = new String(bytes);
            tag();
            noOp("", "");
            String[] parts = realB64.split("");
            VelocityTracker.obtain();
            // Index 1 throws when the split gives fewer than two parts, and the catch then hands
            // back the input unchanged.
            payload = parts[1];
        } catch (Exception e) {
            tag();
            return junkB64;
        }
        tag();
        noOp("\\'", "\\'");
        tag();
        String unescaped = payload.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        tag();
        noOp("", "");
        tag();
        ViewConfiguration.getPressedStateDuration();
        String withNewlines = unescaped.replace("", "\n");
        Parcel.obtain();
        tag();
        Runtime.getRuntime();
        tag();
        noOp("", "");
        String processedData = withNewlines.replace("", "");
        tag();
        return processedData;
    }

    /**
     * Shared page state that each callback reads and writes: context, web view, progress bar,
     * cached loading view, and the fullscreen custom view with its callback.
     */
    public final WebPageHolder host;

    public WebChromeClientImpl(WebPageHolder host) {
        super();
        this.host = host;
        new ArrayList<>();
        tag();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // The loading view is inflated on first use and cached on `host`, so later calls return
        // the same view.
        if (host.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(host.context);
            host.loadingView = inflater.inflate(R.layout.ag, null);
        }
        tag();
        return host.loadingView;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        tag();
        Executors.defaultThreadFactory();
        // This is the start of the prompt text; the host name of the page's current URL is
        // appended after it.
        String perms = StringDecoder.decodeString(decodeString(""));

        try {
            MessageDialog dialog = new MessageDialog(host.context);

            dialog.title = host.context.getString(R.string.au);

            // `new URL` throws on a missing or malformed page URL; the empty catch then skips the
            // dialog, and the method still goes on to the super call.
            StringBuilder builder = new StringBuilder(perms).append(new URL(host.webView.getUrl()).getHost());
            tag();
            noOp("", "");
            dialog.message = builder.append(StringDecoder.decodeString(decodeString(""))).toString();
            tag();
            String allowText = StringDecoder.decodeString(decodeString(""));
            // The allow listener gets the engine's callback and the origin so it can answer for
            // that origin; the cancel listener gets only this client.
            GeolocationAllowListener allowListener = new GeolocationAllowListener(this, callback, origin);
            dialog.positiveText = allowText;
            dialog.positiveListener = allowListener;

            tag();
            noOp("", "");
            String cancelText = StringDecoder.decodeString(decodeString(""));
            GeolocationCancelListener cancelListener = new GeolocationCancelListener(0, this);
            dialog.negativeText = cancelText;
            dialog.negativeListener = cancelListener;

            dialog.show();

        } catch (Exception e) {
        }
        // Runs whether or not the dialog was shown.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        tag();
    }

    @Override
    public final void onHideCustomView() {
        // With fullscreen video disabled, `onShowCustomView` never stores a view, so there is
        // nothing to undo here.
        if (!AppConfig.disableFullscreenVideo) {
            // Returning when no custom view is stored keeps a repeated hide from calling
            // `customViewCallback` a second time.
            if (host.customView == null) {
                tag();
                return;
            }

            Context ctx = host.context;
            String screenOrientation = AppConfig.screenOrientation;
            tag();
            Thread.currentThread();
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // Restores landscape only when the configured orientation equals the decoded constant;
            // any other value gives portrait.
            if (!screenOrientation.equals(decodeString("")))
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            ((Activity) ctx).setRequestedOrientation(orientation);

            host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) ctx).getWindow().getDecorView()).removeView(host.customView);
            // Clearing the field lets the next `onShowCustomView` attach a new view instead of
            // refusing it as a duplicate.
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);

            // Re-applies the configured fullscreen flag, replacing the forced fullscreen set in
            // `onShowCustomView`.
            if (ctx instanceof WebController) {
                ((WebController) ctx).applyFullscreen(AppConfig.fullscreen);
            }
        }
        tag();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        try {
            Context ctx = host.context;
            MessageDialog dialog = new MessageDialog(ctx);
            dialog.title = ctx.getString(R.string.au);
            dialog.message = message;
            dialog.positiveText = ctx.getString(R.string.ak);
            // The integer picks the listener's action: the alert passes 1 and 0, and the confirm
            // passes 3 and 2.
            dialog.positiveListener = new JsResultListener(result, 1);
            dialog.negativeText = ctx.getString(R.string.ai);
            dialog.negativeListener = new JsResultListener(result, 0);
            dialog.show();
        } catch (Exception e) {
            // If building the dialog fails, cancelling the result releases the page's waiting
            // `alert()`; returning true tells the engine this client handles the dialog.
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        MessageDialog dialog = new MessageDialog(host.context);
        // Uses a different title string from the alert dialog; the buttons are the same.
        dialog.title = host.context.getString(R.string.av);
        dialog.message = message;
        dialog.positiveText = host.context.getString(R.string.ak);
        dialog.positiveListener = new JsResultListener(result, 3);
        dialog.negativeText = host.context.getString(R.string.ai);
        dialog.negativeListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        Context ctx = host.context;
        ((Activity) ctx).runOnUiThread(new PermissionGrantTask(this, 11, request));
        tag();
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // `host.progress` is read but not written here. Example: with it at 96 and a new progress
        // of 50, the bar animates from 96 to 100 over 100 ms.
        if (host.progress >= 95 && progress >= 40) {
            host.animateProgress(host.progress, 100, 100);
        }
        // From 40 on the bar is hidden, and from 60 on the web view is shown. At 50 the bar goes
        // but the view's visibility is left as it is. The checks skip redundant visibility
        // changes.
        if (progress >= 40) {

            if (host.progressBar.getVisibility() == View.VISIBLE) {
                host.progressBar.setVisibility(View.GONE);
            }
        }

        if (progress >= 60) {
            if (host.webView.getVisibility() != View.VISIBLE) {
                host.webView.setVisibility(View.VISIBLE);
            }
        }

        super.onProgressChanged(view, progress);
        tag();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        tag();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebController activity = host.activity;
        // With no activity attached, the title is dropped.
        if (activity != null) {
            activity.setPageTitle(title);
        }
        tag();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        tag();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Each fullscreen request posts event 332341 on the default EventBus and sets both static
        // flags, even when fullscreen video is disabled.
        AnalyticsEvent event = new AnalyticsEvent(332341);
        EventBus.getDefault().post(event);
        SdkApplication.sourceMatched = true;
        SdkApplication.customViewShown = true;

        Context ctx = host.context;
        if (ctx instanceof WebController && !AppConfig.disableFullscreenVideo) {
            WebController controller = (WebController) ctx;

            controller.applyFullscreen(true);
        }

        if (AppConfig.disableFullscreenVideo) {
            // Telling the engine at once that the view is hidden keeps it from staying in
            // fullscreen; the web view is left visible.
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            // When a custom view is already showing, the new one is refused through its callback,
            // and the popup step is skipped.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                tag();
                return;
            }
            // A view can have only one parent, so it is detached first; otherwise `addView` would
            // throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ((ViewGroup) ((Activity) ctx).getWindow().getDecorView()).addView(host.customView, params);
            // Stored so `onHideCustomView` can notify the engine when fullscreen ends.
            host.customViewCallback = callback;
        }
        // Runs in both fullscreen branches and casts to `WebController` without checking;
        // `PopupTimer` is started with the shown popup.
        if (AppConfig.showPopupOnFullscreen) {
            WebController webcontroller = (WebController) ctx;
            PopupWindow popupWindow = webcontroller.popupMenu;
            popupWindow.showAsDropDown(webcontroller.findViewById(R.id.dm));

            new PopupTimer(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
        tag();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Context ctx = host.context;

        ((WebController) ctx).filePathCallbackX5 = filePathCallback;
        ((WebController) ctx).showFileChooser();

        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
        Context ctx = host.context;

        ((WebController) ctx).filePathCallback = uploadFile;
        ((WebController) ctx).showFileChooser();

        tag();
    }
}
