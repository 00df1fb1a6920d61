/*
 * Exercises the chrome and page clients the controller installs, once on the system view and once
 * on the page inside the X5 holder. The checks cover JavaScript dialogs, geolocation and media
 * permission prompts, progress and title, fullscreen video, file choosing, the start-panel page,
 * web settings, stored text zoom and the bridges' page-source flag. Helpers pick the right
 * WebView, its chrome client and the latest alert dialog. press clicks a dialog button, then idles
 * so the posted work runs.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.config.AppConfig;
import app.main.ControllerTest;
import app.main.WebController;
import app.res.R;
import app.web.AnalyticsEvent;
import hyb9.bafg.xugw.SdkApplication;
import hyb9.bafg.xugw.StringDecoder;

public class WebServicesTest extends ControllerTest {
    /**
     * The encoded name the bridges are registered under; bridgeName turns it into the lookup key.
     */
    static final String BRIDGE = "x5pkxIlmx5rEiXg1akhuTVNEeGF2SG5NU0RhbUYyWVY5dlltckZxOGVjeElQRnE4ZWN4SU09ZseaxInFq2bEiw==";

    // The page view that the engine runs on: the system view, or the system view inside the X5 view.
    static WebView page(WebController controller, boolean x5) {
        return x5 ? (WebView) controller.x5WebView.getView() : controller.systemWebView;
    }

    // The chrome client that the engine calls for the page.
    static WebChromeClient chrome(WebController controller, boolean x5) {
        return shadowOf(page(controller, x5)).getWebChromeClient();
    }

    static View holderView(WebController controller, boolean x5) {
        // The view whose visibility the clients toggle: the X5 holder itself rather than its inner
        // page.
        return x5 ? controller.x5WebView : controller.systemWebView;
    }

    static AlertDialog dialog() {
        // Always the most recently shown dialog, so each check sees what the last callback opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // idle(0) runs the work the click posted, such as the dismissal and the JsResult answer.
        idle(0);
    }

    static JsResult jsResult() {
        // The receiver ignores the outcome; the test reads it back from the JsResult and its
        // shadow.
        return new JsResult(result -> { });
    }

    void alertAndConfirm(boolean x5) {
        WebController controller = start();
        JsResult alert = jsResult();
        // true means the app shows its own dialog, titled R.string.au, and answers the alert
        // itself.
        assertTrue(chrome(controller, x5).onJsAlert(page(controller, x5), "https://p.org/", "hello", alert));
        assertEquals(controller.getString(R.string.au), shadowOf(dialog()).getTitle().toString());
        assertEquals("hello", shadowOf(dialog()).getMessage().toString());
        // Positive confirms the alert. Negative cancels the confirm and leaves the alert
        // uncancelled.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(alert.getResult());
        JsResult confirm = jsResult();
        chrome(controller, x5).onJsConfirm(page(controller, x5), "https://p.org/", "sure?", confirm);
        assertEquals(controller.getString(R.string.av), shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse(shadowOf(alert).wasCancelled());
    }

    @Test
    public void alertAndConfirmOnSystemView() {
        alertAndConfirm(false);
    }

    @Test
    public void alertAndConfirmOnX5View() {
        alertAndConfirm(true);
    }

    @Test
    public void geolocationPromptGrantsOrigin() {
        WebController controller = start();
        controller.x5WebView.loadUrl("https://maps.example.org/where");
        List<String> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.add(origin + allow);
        // The prompt shows only the host of the origin. Positive grants the full origin, so the
        // callback records the origin followed by true.
        chrome(controller, true).onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        assertEquals("maps.example.org", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(granted.contains("https://maps.example.orgtrue"));
        // Negative closes the second prompt.
        chrome(controller, true).onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
    }

    /**
     * A minimal request: it asks for video capture, records what grant receives and ignores deny.
     */
    static class Request extends PermissionRequest {
        String[] granted;

        @Override public Uri getOrigin() { return Uri.parse("https://p.org"); }
        @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() {}
    }

    void permissionRequest(boolean x5) {
        WebController controller = start();
        Request request = new Request();
        chrome(controller, x5).onPermissionRequest(request);
        // The chrome client grants the requested resource without asking.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, request.granted[0]);
    }

    @Test
    public void permissionRequestOnSystemView() {
        permissionRequest(false);
    }

    @Test
    public void permissionRequestOnX5View() {
        permissionRequest(true);
    }

    void progressAndTitle(boolean x5) {
        WebController controller = start();
        View view = holderView(controller, x5);
        ProgressBar bar = controller.findViewById(R.id.d2);
        // The bar is shown and the page hidden first, so each change made by a report can be seen.
        bar.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        chrome(controller, x5).onProgressChanged(page(controller, x5), 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // at 95 the bar runs on to 100
        if (x5) {
            ((WebChromeClientImpl) controller.x5WebView.getWebChromeClient()).host.progress = 95;
        } else {
            ((WebChromeHandler) chrome(controller, false)).holder.progress = 95;
        }
        // With stored progress 95, a report of 50 hides the bar at once while the bar animates to
        // 100 over the next 200 ms. The page stays hidden until the following report, here 60.
        chrome(controller, x5).onProgressChanged(page(controller, x5), 50);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        idle(200);
        assertEquals(100, bar.getProgress());
        chrome(controller, x5).onProgressChanged(page(controller, x5), 60);
        assertEquals(View.VISIBLE, view.getVisibility());
        chrome(controller, x5).onReceivedTitle(page(controller, x5), "Page title");
        assertEquals("Page title", controller.titleText.getText().toString());
    }

    @Test
    public void progressAndTitleOnSystemView() {
        progressAndTitle(false);
    }

    @Test
    public void progressAndTitleOnX5View() {
        progressAndTitle(true);
    }

    public static class Events {
        public final List<AnalyticsEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AnalyticsEvent event) {
            events.add(event);
        }
    }

    void fullscreenVideo(boolean x5, int orientationAfter) {
        // With this flag on, showing a video also opens popupMenu.
        AppConfig.showPopupOnFullscreen = true;
        WebController controller = start();
        Events events = new Events();
        EventBus.getDefault().register(events);
        View video = new View(controller);
        int[] hidden = new int[1];
        WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;
        // Unregistered in finally, so a failure inside onShowCustomView does not leave the
        // subscriber on the shared default bus for later tests.
        try {
            chrome(controller, x5).onShowCustomView(video, callback);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Showing a video posts exactly one event and sets both sourceMatched and customViewShown.
        assertEquals(1, events.events.size());
        assertTrue(SdkApplication.sourceMatched && SdkApplication.customViewShown);
        ViewGroup decor = (ViewGroup) controller.getWindow().getDecorView();
        // The video view is added directly to the window's decor view, the holder is hidden and
        // the window goes fullscreen.
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, holderView(controller, x5).getVisibility());
        assertTrue(fullscreen(controller));
        assertTrue(controller.popupMenu.isShowing());
        // The popup closes on its own roughly 3 seconds after it opens.
        idle(3100);
        assertFalse(controller.popupMenu.isShowing());
        // Hiding removes the video, calls the callback once, shows the holder again and clears
        // fullscreen. The orientation then differs by engine, as passed in orientationAfter.
        chrome(controller, x5).onHideCustomView();
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
        assertEquals(View.VISIBLE, holderView(controller, x5).getVisibility());
        assertEquals(orientationAfter, controller.getRequestedOrientation());
        assertFalse(fullscreen(controller));
        // With fullscreen video disabled, a new show calls the callback at once and never attaches
        // the view.
        AppConfig.disableFullscreenVideo = true;
        chrome(controller, x5).onShowCustomView(video, callback);
        assertEquals(2, hidden[0]);
        assertNull(video.getParent());
    }

    static boolean fullscreen(Activity activity) {
        // FLAG_FULLSCREEN is one bit in the window flags, so any nonzero AND means it is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void fullscreenVideoOnSystemView() {
        fullscreenVideo(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Test
    public void fullscreenVideoOnX5View() {
        fullscreenVideo(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Test
    public void videoLoadingViewIsInflatedOnce() {
        WebController controller = start();
        // The system client inflates its loading view once and returns the same instance each
        // time. The X5 client returns some ViewGroup.
        View loading = chrome(controller, false).getVideoLoadingProgressView();
        assertSame(loading, chrome(controller, false).getVideoLoadingProgressView());
        assertTrue(chrome(controller, true).getVideoLoadingProgressView() instanceof ViewGroup);
    }

    static Intent pickerResult(WebController controller, Uri uri) {
        // The picker is started for a result as a chooser. A null uri answers with
        // RESULT_CANCELED.
        Intent picker = shadowOf(controller).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(controller).receiveResult(picker, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().setData(uri));
        return picker;
    }

    void fileUpload(boolean x5) {
        WebController controller = start();
        Uri file = Uri.parse("content://files/1");
        List<Uri[]> got = new ArrayList<>();
        assertTrue(chrome(controller, x5).onShowFileChooser(page(controller, x5), got::add, null));
        Intent picker = pickerResult(controller, file);
        // A second result for the same picker must not reach the callback again, so got still
        // holds one entry.
        shadowOf(controller).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, got.size());
        assertEquals(file, got.get(0)[0]);
        chrome(controller, x5).onShowFileChooser(page(controller, x5), got::add, null);
        // A cancelled pick delivers null to the callback.
        pickerResult(controller, null);
        assertNull(got.get(1));
    }

    @Test
    public void fileUploadOnSystemView() {
        fileUpload(false);
    }

    @Test
    public void fileUploadOnX5View() {
        fileUpload(true);
        WebController controller = start();
        List<Uri> got = new ArrayList<>();
        // This openFileChooser form, with an accept type, delivers a single Uri rather than an
        // array.
        chrome(controller, true).openFileChooser(got::add, "image/*", "");
        pickerResult(controller, Uri.parse("content://files/2"));
        assertEquals(Uri.parse("content://files/2"), got.get(0));
    }

    @Test
    public void startPanelPage() {
        WebController controller = start();
        // controller.webView is the start-panel view, with its own clients and its WebViewSetup
        // holder.
        WebViewClient client = shadowOf(controller.webView).getWebViewClient();
        WebViewSetup setup = ((WebChromeHandler) shadowOf(controller.webView).getWebChromeClient()).holder;
        // Page start shows the URL as the title and shows the bar; links on this view stay inside,
        // since the override returns false.
        client.onPageStarted(controller.webView, "https://start.org/", null);
        assertEquals("https://start.org/", controller.titleText.getText().toString());
        assertFalse(client.shouldOverrideUrlLoading(controller.webView, "https://start.org/next"));
        assertEquals(View.VISIBLE, setup.progressBar.getVisibility());
        // After 500 ms the bar has crept up to 95 and waits there for the finish.
        idle(500);
        assertEquals(95, setup.progressBar.getProgress());
        controller.webView.setVisibility(View.GONE);
        // The finish hides the bar and makes the view visible again.
        client.onPageFinished(controller.webView, "https://start.org/next");
        assertEquals(View.GONE, setup.progressBar.getVisibility());
        assertEquals(View.VISIBLE, controller.webView.getVisibility());
        boolean[] cancelled = new boolean[1];
        // The SSL error is answered with cancel, so the page does not go on loading.
        client.onReceivedSslError(controller.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    static String bridgeName() {
        return StringDecoder.decodeString(WebViewSetup.decodeString(BRIDGE));
    }

    @Test
    public void webViewSettings() {
        // Set before start so the settings pick it up, and reset in finally because
        // restoreSettings leaves userAgent alone.
        AppConfig.userAgent = "Agent/1";
        try {
            WebController controller = start();
            WebSettings settings = controller.systemWebView.getSettings();
            assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled());
            assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
            assertEquals("Agent/1", settings.getUserAgentString());
            assertEquals(100, settings.getTextZoom());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
            assertTrue(shadowOf(controller.systemWebView).getJavascriptInterface(bridgeName()) instanceof JsBridge);
        } finally {
            AppConfig.userAgent = "";
        }
    }

    static WebController startWithZoom(int stored) {
        // prefs is nulled so that start reads the value just written under key ts in the spn file.
        AppConfig.prefs = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("spn", 0).edit().putInt("ts", stored).commit();
        return start();
    }

    @Test
    public void storedTextZoomAndNoCache() {
        // With cache off the mode becomes LOAD_NO_CACHE; it is restored in finally because
        // restoreSettings does not cover it.
        AppConfig.cacheEnabled = false;
        try {
            // A stored 120 is applied as it is. A stored 30 is refused: 100 goes both to the view
            // and back into the preferences.
            assertEquals(120, startWithZoom(120).systemWebView.getSettings().getTextZoom());
            WebController controller = startWithZoom(30);
            assertEquals(100, controller.systemWebView.getSettings().getTextZoom());
            assertEquals(100, AppConfig.prefs.getInt("ts", 0));
            assertEquals(WebSettings.LOAD_NO_CACHE, controller.systemWebView.getSettings().getCacheMode());
        } finally {
            AppConfig.cacheEnabled = true;
        }
    }

    // The first token sets the flag, the second clears it, any other value leaves it.
    static void pageSource(Consumer<String> getSource, String first, String second) {
        getSource.accept(first);
        assertTrue(SdkApplication.sourceMatched);
        getSource.accept("other");
        assertTrue(SdkApplication.sourceMatched);
        getSource.accept(second);
        assertFalse(SdkApplication.sourceMatched);
    }

    @Test
    public void pageSourceFlagOnBothBridges() {
        WebController controller = start();
        JsBridge bridge = (JsBridge) shadowOf(controller.systemWebView).getJavascriptInterface(bridgeName());
        // Each bridge decodes its own set and clear tokens before getSource receives them; the
        // same check then runs on both.
        pageSource(bridge::getSource, JsBridge.convert("w7xmxJPFq8eYxJF0cnVlxavHmMSRYsO6xJM="),
                JsBridge.convert("7p+IYcSVxavHmMSRZmFsc2XFq8eYxJFiY8SB"));
        X5JsBridge x5Bridge = (X5JsBridge) shadowOf(page(controller, true)).getJavascriptInterface(bridgeName());
        pageSource(x5Bridge::getSource, X5JsBridge.decodeString("7p+IZMSPw7xhxI90cnVlw7xhxI9iZcSR"),
                X5JsBridge.decodeString("7p+Ix5TEkcO8YcSPZmFsc2XDvGHEj8eWw7zEkw=="));
    }
}
