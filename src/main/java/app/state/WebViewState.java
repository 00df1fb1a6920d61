package app.state;

public final class WebViewState {
    // text zoom of the web views, in percent
    public static int textZoom = 100;
}
