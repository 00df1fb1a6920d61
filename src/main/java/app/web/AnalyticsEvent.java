package app.web;

// Posted on the event bus when a page shows a fullscreen video.
public final class AnalyticsEvent {
    public final int code;

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}
