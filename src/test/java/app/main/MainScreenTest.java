/*
 * Drives WebController's main screen under Robolectric: the start panel, link routing, navigation
 * on the system and X5 views, the URL bar, orientation, the pager, the about dialog and the scan
 * button's permission flow. Views are found by id and either clicked directly or tapped through
 * dispatchTouchEvent, so a tap hits whatever lies on top. Delayed work is run with idle.
 * ScriptShadow records evaluated scripts, and NoCameraShadow makes Camera.open fail.
 */
package app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.res.R;
import app.web.ConfigUtil;
import app.web.PrefsCache;
import client.browser.core.ui.activity.CameraActivity;
import hyb9.bafg.xugw.SdkApplication;
import state.AppStateHolder;

public class MainScreenTest extends ControllerTest {
    // Records every script that a web view evaluates.
    @Implements(WebView.class)
    public static class ScriptShadow extends ShadowWebView {
        /**
         * This list is static, so it keeps scripts from earlier views and tests; clear it before
         * the part being checked.
         */
        public static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before the shadow's own handling, so the list keeps the call
            // order.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    // A device without a camera.
    @Implements(Camera.class)
    public static class NoCameraShadow {
        @Implementation
        protected static Camera open() {
            // Every open call throws, which the scan button has to turn into a toast.
            throw new RuntimeException("no camera");
        }
    }

    static void click(WebController controller, int id) {
        // performClick calls the listener directly, even when another view covers this one; tap is
        // used where that matters.
        controller.findViewById(id).performClick();
    }

    static ShadowWebView x5Inner(WebController controller) {
        // X5 navigation reaches the inner WebView that the X5 holder returns from getView, so that
        // view's shadow records the calls.
        return shadowOf((WebView) controller.x5WebView.getView());
    }

    // A finger's tap at the middle of the view's place on the screen: it reaches whatever lies on top there.
    static void tap(WebController controller, int id) {
        View view = controller.findViewById(id);
        int[] place = new int[2];
        view.getLocationInWindow(place);
        // Centre of the view in window coordinates: a view at (0,100) sized 200 by 50 gives
        // (100,125).
        float x = place[0] + view.getWidth() / 2f, y = place[1] + view.getHeight() / 2f;
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair counts as a short
        // tap.
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handling posted by the tap run.
        idle(100);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void skipAndReopenStartPanel() {
        WebController controller = start();
        // A real tap, so the test also fails if another view covers R.id.dc at its centre on this
        // fixed-size screen.
        tap(controller, R.id.dc);
        assertEquals(View.GONE, controller.loadingContainer.getVisibility());
        assertEquals(View.VISIBLE, controller.statusText.getVisibility());
        click(controller, R.id.dq);
        assertEquals(View.VISIBLE, controller.loadingContainer.getVisibility());
        assertEquals("", shadowOf(controller.webView).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = ScriptShadow.class)
    public void mainPageFinishedHidesPanelAndRunsCustomScript() {
        // restoreSettings in ControllerTest puts this back to empty after the test.
        AppConfig.customScript = "window.custom = 1";
        WebController controller = start();
        // Back history exists and no forward history is set, so the finished page must enable back
        // and leave forward disabled.
        shadowOf(controller.systemWebView).setCanGoBack(true);
        // Scripts recorded during start are dropped, so index 0 is the first script run by
        // onPageFinished.
        ScriptShadow.scripts.clear();
        shadowOf(controller.systemWebView).getWebViewClient().onPageFinished(controller.systemWebView, AppConfig.homeUrl);
        assertTrue(controller.backButton.isEnabled());
        assertFalse(controller.forwardButton.isEnabled());
        assertEquals("window.custom = 1", ScriptShadow.scripts.get(0));
        // The panel still shows 4900 ms after the finish and is gone by 5100 ms, so it hides about
        // five seconds after the home page finishes.
        idle(4900);
        assertEquals(View.VISIBLE, controller.loadingContainer.getVisibility());
        idle(200);
        assertEquals(View.GONE, controller.loadingContainer.getVisibility());
    }

    @Test
    public void linkRouting() {
        WebController controller = start();
        WebViewClient client = shadowOf(controller.systemWebView).getWebViewClient();
        // With no patterns set, an http link stays in the web view; false means the load is not
        // overridden.
        assertFalse(client.shouldOverrideUrlLoading(controller.systemWebView, "https://any.org/a"));
        AppConfig.internalUrlPatterns = "example.com,example.net";
        assertFalse(client.shouldOverrideUrlLoading(controller.systemWebView, "https://www.EXAMPLE.net/b"));
        assertNull(shadowOf(controller).getNextStartedActivity());
        // A link that matches no pattern is sent out as an ACTION_VIEW intent, and the web view
        // does not load it.
        assertTrue(client.shouldOverrideUrlLoading(controller.systemWebView, "https://other.org/c"));
        Intent intent = shadowOf(controller).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://other.org/c", intent.getDataString());
        // A tel: link goes out the same way, even while patterns are set.
        assertTrue(client.shouldOverrideUrlLoading(controller.systemWebView, "tel:123"));
        assertEquals("tel:123", shadowOf(controller).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkWithoutOutsideAppIsSurvived() {
        WebController controller = start();
        // checkActivities makes startActivity fail when no app can take the intent, as with this
        // market: link; the client must still report it handled without crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(controller.systemWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(controller.systemWebView, "market://details?id=x"));
        assertNull(shadowOf(controller).getNextStartedActivity());
    }

    @Test
    public void noticeAcceptedIsStoredAndLoadsHome() {
        WebController controller = start();
        // Accepting the notice hides statusText, stores the acceptance in PrefsCache and in shared
        // preferences, loads the home URL and asks for PERMISSIONS.
        click(controller, R.id.dd);
        assertEquals(View.GONE, controller.statusText.getVisibility());
        assertTrue(PrefsCache.entries.containsKey(""));
        assertTrue(controller.getSharedPreferences("", 0).contains(""));
        assertEquals(AppConfig.homeUrl, shadowOf(controller.systemWebView).getLastLoadedUrl());
        assertArrayEquals(WebController.PERMISSIONS, shadowOf(controller).getLastRequestedPermission().requestedPermissions);
    }

    // Back, forward, reload, reload of currentUrl, back-or-leave, all on the view that shows the pages.
    static void navigate(WebController controller, ShadowWebView view) {
        // Two entries, so both back and forward have somewhere to go.
        view.pushEntryToHistory("https://a.org/1");
        view.pushEntryToHistory("https://a.org/2");
        click(controller, R.id.df);
        assertEquals(1, view.getGoBackInvocations());
        click(controller, R.id.dg);
        assertEquals(1, view.getGoForwardInvocations());
        click(controller, R.id.dh);
        assertEquals(1, view.getReloadInvocations());
        // R.id.dk loads currentUrl again, which is a different path from R.id.dh's plain reload.
        controller.currentUrl = "https://a.org/3";
        click(controller, R.id.dk);
        assertEquals("https://a.org/3", view.getLastLoadedUrl());
        // R.id.dj goes back while history allows it. Once canGoBack is false, the same button
        // finishes the activity.
        click(controller, R.id.dj);
        assertEquals(2, view.getGoBackInvocations());
        assertFalse(controller.isFinishing());
        view.setCanGoBack(false);
        click(controller, R.id.dj);
        assertTrue(controller.isFinishing());
    }

    @Test
    public void navigationOnSystemView() {
        WebController controller = start();
        navigate(controller, shadowOf(controller.systemWebView));
    }

    @Test
    public void navigationOnX5View() {
        // With X5 on, the system view is hidden, navigation goes through the X5 page, and the
        // system view must load nothing.
        AppConfig.x5Enabled = true;
        WebController controller = start();
        assertEquals(View.GONE, controller.systemWebView.getVisibility());
        navigate(controller, x5Inner(controller));
        assertNull(shadowOf(controller.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void enterInUrlBarLoadsTypedUrl() {
        WebController controller = start();
        controller.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        controller.urlEditText.setText("https://typed.org/");
        // An Enter key-up loads nothing, and neither does the earlier letter key; only the Enter
        // key-down loads the typed text as it is.
        controller.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(controller.systemWebView).getLastLoadedUrl());
        controller.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://typed.org/", shadowOf(controller.systemWebView).getLastLoadedUrl());
    }

    @Test
    public void orientationFromPopupAndPageFlag() {
        WebController controller = start();
        // The popup's R.id.dr and R.id.ds items request landscape and portrait.
        controller.popupMenu.getContentView().findViewById(R.id.dr).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.getRequestedOrientation());
        controller.popupMenu.getContentView().findViewById(R.id.ds).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.getRequestedOrientation());
        // A check repeats about every second. While sourceMatched is false it switches back to
        // landscape, and once the flag is true it applies portrait.
        idle(1000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.getRequestedOrientation());
        SdkApplication.sourceMatched = true;
        idle(1000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.getRequestedOrientation());
    }

    @Test
    public void pagerButtonsShowCentrePage() {
        WebController controller = start();
        // The left edge of the centre page is the scroll target, and start has already scrolled
        // the pager there.
        int centre = controller.findViewById(R.id.dv).getLeft();
        assertTrue(centre > 0);
        assertEquals(centre, AppStateHolder.pager.getScrollX());
        AppStateHolder.pager.scrollTo(0, 0);
        // Both buttons scroll back to the centre page. R.id.di enables the left button, disables
        // the centre one and shows the bottom bar; R.id.d4 hides the bottom bar.
        click(controller, R.id.di);
        assertEquals(centre, AppStateHolder.pager.getScrollX());
        assertTrue(controller.leftButton.isEnabled());
        assertFalse(controller.centerButton.isEnabled());
        assertEquals(View.VISIBLE, controller.bottomBar.getVisibility());
        AppStateHolder.pager.scrollTo(0, 0);
        click(controller, R.id.d4);
        assertEquals(centre, AppStateHolder.pager.getScrollX());
        assertEquals(View.GONE, controller.bottomBar.getVisibility());
    }

    static boolean pagerMayIntercept(View view, float downX) {
        // A down, then a 30 px horizontal move at the same height. The web view's listener decides
        // from where the down started whether its parents may intercept.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, downX + 30, 10, 0));
        // ViewGroup stores requestDisallowInterceptTouchEvent as a bit in mGroupFlags, read here
        // by reflection; a clear bit leaves the pager free to take the swipe.
        int flags = ReflectionHelpers.getField(AppStateHolder.pager, "mGroupFlags");
        return (flags & 0x80000) == 0; // FLAG_DISALLOW_INTERCEPT
    }

    @Test
    public void edgeSwipeReachesPagerOnBothViews() {
        AppConfig.x5Enabled = true;
        WebController controller = start();
        // Only swipes that start in the left fifth of the screen reach the pager: at a width of
        // 1080 the edge is 216, so 215 may be intercepted and 217 may not.
        float edge = ConfigUtil.screenWidth / 5f;
        assertTrue(pagerMayIntercept(controller.systemWebView, edge - 1));
        assertFalse(pagerMayIntercept(controller.systemWebView, edge + 1));
        assertTrue(pagerMayIntercept(controller.x5WebView, edge - 1));
        assertFalse(pagerMayIntercept(controller.x5WebView, edge + 1));
    }

    @Test
    public void messageButtonShowsAbout() {
        WebController controller = start();
        click(controller, R.id.dn);
        assertEquals(controller.getString(R.string.ad),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Answers the permission request as the system's dialog does.
    static void answerPermission(WebController controller, int result) {
        // Takes the recorded request intent, so a later getNextStartedActivity sees only what the
        // answer started. Sending it back with the names and results extras delivers the answer to
        // the activity.
        Intent request = shadowOf(controller).getNextStartedActivity();
        shadowOf(controller).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{""})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    // The camera is tried once the permission is answered: a denial opens nothing, a grant opens the scanner.
    @Test
    public void scanButtonAsksCameraThenOpensScanner() {
        WebController controller = start();
        click(controller, R.id.dl);
        // The scan button asks for exactly one permission before it tries the camera.
        assertArrayEquals(new String[]{""}, shadowOf(controller).getLastRequestedPermission().requestedPermissions);
        answerPermission(controller, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(controller).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        click(controller, R.id.dl);
        // The permission is granted in the application and in the answer alike, so a check of the
        // held permission passes too.
        shadowOf(controller.getApplication()).grantPermissions("");
        answerPermission(controller, PackageManager.PERMISSION_GRANTED);
        assertEquals(CameraActivity.class.getName(), shadowOf(controller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = NoCameraShadow.class)
    public void scanButtonWithoutCameraToasts() {
        WebController controller = start();
        // The permission is already held, so the click asks for nothing and goes straight to the
        // camera. NoCameraShadow makes that fail, and the failure shows R.string.ah instead of
        // starting the scanner.
        shadowOf(controller.getApplication()).grantPermissions("");
        click(controller, R.id.dl);
        assertNull(shadowOf(controller).getNextStartedActivity());
        assertEquals(controller.getString(R.string.ah), ShadowToast.getTextOfLatestToast());
    }
}
