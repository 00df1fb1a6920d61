/*
 * Handles WebView chrome callbacks by reading and updating the shared WebViewSetup holder: its
 * context, web view, progress bar, loading view and full-screen custom view. onShowCustomView
 * places the page's video view on the window's decor view and hides the web view. onHideCustomView
 * reverses that, restores the orientation and notifies the stored callback, so the two alternate
 * with customView and customViewCallback set in between. JavaScript alerts and confirms become
 * MessageDialogs whose buttons resolve the JsResult through JsResultHandler. Permission and
 * file-chooser requests are handed on to other classes and the activity.
 */
package app.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MessageDialog;

import hyb9.bafg.xugw.SdkApplication;
import app.main.WebController;

import app.web.AnalyticsEvent;
import app.dispatch.PermissionGrantTask;
import org.greenrobot.eventbus.EventBus;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.res.R;

public final class WebChromeHandler extends WebChromeClient {

    public static final int DEFAULT_MODE = 0;

    /**
     * State shared with WebViewSetup; this class writes as well as reads it, for example
     * customView, customViewCallback and loadingView.
     */
    public final WebViewSetup holder;

    public WebChromeHandler(WebViewSetup holder) {
        this.holder = holder;
        new ArrayList<>();
        marker();
    }

    // base64 매소드
    public static String convert(String t) {
        // Uses the same scheme as the other convert helpers with its own separator: decode base64,
        // keep the second part, unescape, and return t unchanged on any exception.
        String decoded;
        try {
            byte[] bytes = Base64.decode(t, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String text = new String(bytes);
            marker();
            Collections.emptyList();
            String[] parts = text.split("\u01D4a\u010D");
            Collections.emptyList();
            decoded = parts[1];
        } catch (Exception e) {
            marker();
            return t;
        }
        SystemClock.uptimeMillis();
        marker();
        Calendar.getInstance();
        marker();
        noop("'", "'");
        String unquoted = decoded.replace("\\'", "'");
        Parcel.obtain();
        marker();
        noop("\\n", "\\n");
        marker();
        String withNewlines = unquoted.replace("\\n", "\n");
        Locale.getDefault();
        marker();
        noop("\\r", "\\r");
        marker();
        TimeUnit.values();
        String result = withNewlines.replace("\\r", "");
        SystemClock.elapsedRealtime();
        marker();
        return result;
    }

    public static String marker() {
        return "npdljgp48cy8iqu1t00aumawb8un8kaacsmn5v8fuer09v6u6";
    }

    public static void noop(String first, String second) {}

    // 웹페이지 로딩창 설정
    @Override
    public final View getVideoLoadingProgressView() {
        // Inflates the loading view once and caches it in the holder, so later calls return the
        // same view.
        if (holder.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(holder.context);
            holder.loadingView = inflater.inflate(R.layout.ag, null);
        }
        marker();
        return holder.loadingView;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Defers to WebChromeClient, whose default returns false, so no new window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    // 전체 화면 보기 종료
    @Override
    public final void onHideCustomView() {
        // When full-screen video is disabled, onShowCustomView adds no view, so there is nothing
        // to undo.
        if (!AppConfig.disableFullscreenVideo) {
            if (holder.customView == null) {
                marker();
                return;
            }
            Activity activity = (Activity) holder.context;
            String orientationSetting = AppConfig.screenOrientation;
            marker();
            System.currentTimeMillis();
            // Any setting other than the value produced by convert restores portrait; only that
            // value restores landscape.
            activity.setRequestedOrientation(!orientationSetting.equals(convert("Y8eWxI/HlGHEjWZhbHNlx5RhxI3DuWTEjw==")) ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 뷰 숨기기
            holder.customView.setVisibility(View.GONE);
            // Removes the video view from the decor view where onShowCustomView added it. Clearing
            // customView afterwards lets the next onShowCustomView accept a new view.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(holder.customView);
            holder.customView = null;
            // This callback was stored by onShowCustomView and is told the view is gone only after
            // the holder has been reset.
            holder.customViewCallback.onCustomViewHidden();
            holder.webView.setVisibility(View.VISIBLE);
            // Reapplies the app's own full-screen setting, which onShowCustomView forced on.
            if (holder.context instanceof WebController) {
                ((WebController) holder.context).applyFullscreen(AppConfig.fullscreen);
            }
        }
        marker();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // If building or showing the dialog throws, the result is cancelled so the page's waiting
        // alert call returns. Returning true tells the WebView the app handles the alert.
        try {
            // 확인 창
            MessageDialog dialog = new MessageDialog(holder.context);
            dialog.title = holder.context.getString(R.string.au);
            dialog.message = message;
            dialog.positiveText = holder.context.getString(R.string.ak);
            // Codes 1 and 0 are the positive and negative handlers for an alert; confirm uses 3
            // and 2.
            dialog.positiveListener = new JsResultHandler(result, 1);
            dialog.negativeText = holder.context.getString(R.string.ai);
            dialog.negativeListener = new JsResultHandler(result, 0);
            dialog.show();
        } catch (Exception e) {result.cancel();}
      return true;

    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        // 확인 창
        MessageDialog dialog = new MessageDialog(holder.context);
        dialog.title = holder.context.getString(R.string.av);
        dialog.message = message;
        dialog.positiveText = holder.context.getString(R.string.ak);
        // Codes 3 and 2 are the positive and negative handlers for a confirm.
        dialog.positiveListener = new JsResultHandler(result, 3);
        dialog.negativeText = holder.context.getString(R.string.ai);
        dialog.negativeListener = new JsResultHandler(result, 2);
        dialog.show();
        return true;

    }

    /**
     * Passes the request, with code 10, to PermissionGrantTask on the UI thread; this method
     * grants or denies nothing itself.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest request) {

        ((Activity) holder.context).runOnUiThread(new PermissionGrantTask(this, 10, request));
        marker();

    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        // Once the holder's own progress has reached 95 and the page is past 40, animateProgress
        // runs from that value to 100; for example, 96 and 50 animate 96 to 100.
        if (holder.progress >= 95 && newProgress >= 40) {
            holder.animateProgress(holder.progress, 100, 100);
        }

        // The bar is hidden from 40 percent but the web view is shown only from 60, so between 40
        // and 59 neither may be visible.
        if (newProgress >= 40 && holder.progressBar.getVisibility() == View.VISIBLE) {
            holder.progressBar.setVisibility(View.GONE);
        }

        if (newProgress >= 60 && holder.webView.getVisibility() != View.VISIBLE) {
            holder.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
        marker();

    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        marker();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // activity may be null, so the title is passed on only when one is set.
        if(holder.activity != null) {
            holder.activity.setPageTitle(title);
        }
        marker();

    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        marker();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // Each call posts an analytics event with code 332341 and sets both SdkApplication flags,
        // even when full-screen video is disabled.
        AnalyticsEvent event = new AnalyticsEvent(332341);
        EventBus.getDefault().post(event);
        SdkApplication.sourceMatched = true;
        SdkApplication.customViewShown = true;

        if (holder.context instanceof WebController && !AppConfig.disableFullscreenVideo)
        ((WebController) holder.context).applyFullscreen(true);


        // 페이지 도중 나오는 동영상 및 전체화면
        if (AppConfig.disableFullscreenVideo) {
            // With full-screen video disabled, the WebView is told at once that the view is
            // hidden, and the holder is left unchanged.
            callback.onCustomViewHidden();
        } else {
            holder.webView.setVisibility(View.GONE);
            // A second view arriving while one is shown is refused, and the web view stays hidden
            // until onHideCustomView runs.
            if (holder.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                marker();
                return;
            }

            // A view can have only one parent, so it is detached before it is added to the decor
            // view.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams
                                                       (LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT);
            holder.customView = view;

            Activity activity = (Activity) holder.context;
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(holder.customView, layoutParam);

            // Stored for onHideCustomView, which calls onCustomViewHidden on it.
            holder.customViewCallback = callback;
        }

        // Shows the controller's popup below the view with id dm and starts a PopupTimer for it,
        // whether or not the video view was added.
        if (AppConfig.showPopupOnFullscreen) {
            WebController controller = (WebController) holder.context;
            PopupWindow popupMenu = controller.popupMenu;
            popupMenu.showAsDropDown(controller.findViewById(R.id.dm));
            PopupTimer timer = new PopupTimer(popupMenu);
            timer.start();
        }

        super.onShowCustomView(view, callback);
        marker();

    }

    // 파일 업로드
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // The callback is kept on the controller, which must deliver the chosen files to it.
        // Returning true tells the WebView the chooser is being handled.
        WebController controller = (WebController) holder.context;
        controller.fileChooserCallback = filePathCallback;
        controller.showFileChooser();
        return true;

    }



}
