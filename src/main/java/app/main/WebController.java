package app.main;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.browser.BrowserWebClient;
import app.browser.ClickHandler;
import app.browser.CountdownTicker;
import app.browser.EnterKeyListener;
import app.config.AppConfig;
import app.res.R;
import app.web.ConfigUtil;
import app.webview.WebPageHolder;
import app.webview.WebViewSetup;
import client.browser.core.widget.GestureWebView;
import client.browser.core.widget.TouchWebView;
import compat.CompatUtils;
import state.AppStateHolder;

/**
 * The main screen: a start panel with a countdown, the web views, the bottom bar and a side menu in a pager.
 */
public class WebController extends Activity {
    public static final int FILE_CHOOSER = 200;
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public Context context;
    public Handler delayHandler;
    public String currentUrl;
    public View loadingContainer;
    public TextView statusText;
    public View bottomBar;
    public View leftButton;
    public View centerButton;
    public View backButton;
    public View forwardButton;
    public TextView countdownText;
    public TextView titleText;
    public EditText urlEditText;
    public PopupWindow popupMenu;
    public GestureWebView systemWebView;
    public GestureWebView webView;
    public TouchWebView x5WebView;
    public View currentWebView;
    public ValueCallback<Uri[]> fileChooserCallback;
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallbackX5;
    public com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallback;
    // set while the scan button waits for the camera permission
    public boolean scanAfterPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        context = this;
        ConfigUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // message 0: the main page has finished a while ago, the start panel goes
        delayHandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 0) {
                loadingContainer.setVisibility(View.GONE);
            }
            return true;
        });

        urlEditText = findViewById(R.id.d0);
        titleText = findViewById(R.id.d1);
        ProgressBar progressBar = findViewById(R.id.d2);
        leftButton = findViewById(R.id.d4);
        systemWebView = findViewById(R.id.d7);
        x5WebView = findViewById(R.id.d8);
        loadingContainer = findViewById(R.id.d9);
        webView = findViewById(R.id.da);
        countdownText = findViewById(R.id.db);
        statusText = findViewById(R.id.dd);
        bottomBar = findViewById(R.id.de);
        backButton = findViewById(R.id.df);
        forwardButton = findViewById(R.id.dg);
        centerButton = findViewById(R.id.di);

        // the centre page is as wide as the screen; the side menu lies left of it
        findViewById(R.id.dv).getLayoutParams().width = ConfigUtil.screenWidth;
        AppStateHolder.pager = findViewById(R.id.d3);
        AppStateHolder.pager.post(AppStateHolder::setPagerPageCenter);

        new WebViewSetup(this, systemWebView, progressBar, this);
        systemWebView.setWebViewClient(new BrowserWebClient(0, this));
        new WebViewSetup(this, webView, progressBar, this);
        new WebPageHolder(this, x5WebView, progressBar, this);
        currentWebView = AppConfig.x5Enabled ? x5WebView : systemWebView;
        (AppConfig.x5Enabled ? systemWebView : x5WebView).setVisibility(View.GONE);

        urlEditText.setOnKeyListener(new EnterKeyListener(this));
        View popupView = getLayoutInflater().inflate(R.layout.ac, null);
        popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.findViewById(R.id.dr).setOnClickListener(new ClickHandler(this, 3));
        popupView.findViewById(R.id.ds).setOnClickListener(new ClickHandler(this, 6));
        int[][] actions = {{R.id.dc, 0}, {R.id.d4, 1}, {R.id.di, 2}, {R.id.df, 4}, {R.id.dg, 5}, {R.id.dh, 7},
                {R.id.dk, 8}, {R.id.dj, 9}, {R.id.dl, 10}, {R.id.dn, 11}, {R.id.dd, 12}, {R.id.dq, 13}};
        for (int[] action : actions) {
            findViewById(action[0]).setOnClickListener(new ClickHandler(this, action[1]));
        }

        new CountdownTicker(this, 5000, 1000, 0).start();
        new CountdownTicker(this, 5000, 1000, 1).start();
    }

    public void updateNavButtons() {
        backButton.setEnabled(systemWebView.canGoBack());
        forwardButton.setEnabled(systemWebView.canGoForward());
    }

    // The app loads web pages itself; other links go to outside apps.
    public static boolean isSupportedUrl(WebController controller, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static void openInBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app takes the link
        }
    }

    public static void openExternalUrl(WebController controller, String url) {
        openInBrowser(controller.context, url);
    }

    public void setPageTitle(String title) {
        titleText.setText(title);
    }

    public void loadUrl(String url) {
        currentUrl = url;
        if (currentWebView == x5WebView) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    public void loadHomeUrl() {
        loadUrl(AppConfig.homeUrl);
    }

    // Goes back in the current view, or leaves when there is no page to go back to.
    public void handleBackExit() {
        boolean canGoBack = currentWebView == x5WebView ? x5WebView.canGoBack() : systemWebView.canGoBack();
        if (!canGoBack) {
            finish();
        } else if (currentWebView == x5WebView) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    public void requestPermissions() {
        CompatUtils.requestPermissions(this, PERMISSIONS);
    }

    // Tells whether files may be saved; asks for the permission when not.
    public boolean checkStoragePermission() {
        if (AppConfig.hasPermissions(this, STORAGE_PERMISSIONS)) {
            return true;
        }
        CompatUtils.requestPermissions(this, STORAGE_PERMISSIONS);
        return false;
    }

    // The scan button tries the camera once its permission is granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (scanAfterPermission) {
            scanAfterPermission = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findViewById(R.id.dl).performClick();
            }
        }
    }

    public void applyFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Opens the file picker for the page; onActivityResult hands the file to the waiting callback.
    public void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER) {
            return;
        }
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(uris);
            fileChooserCallback = null;
        }
        if (filePathCallbackX5 != null) {
            filePathCallbackX5.onReceiveValue(uris);
            filePathCallbackX5 = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }
}
