package client.browser.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.web.ConfigUtil;

import app.main.WebController;

import dispatch.TouchDispatcher;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A {@link WebView} that passes touches to an optional extra listener and decides,
 * on each move, whether parent views may intercept the gesture.
 */
public class GestureWebView extends WebView {

    /**
     * Raw horizontal coordinate of the last ACTION_DOWN.
     */
    public float lastTouchX;

    /**
     * Optional listener that also receives every dispatched touch event.
     */
    public View.OnTouchListener touchListener;

    /**
     * Constructs a new {@code GestureWebView} with the given context and attributes.
     *
     * @param context The {@link Context} associated with this view.
     * @param attrs The {@link AttributeSet} from the layout inflater.
     */
    public GestureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new TouchDispatcher(2, this));
        getKey();
    }

    /**
     * Reports whether the content can scroll further in the given horizontal direction.
     *
     * @param direction Negative to check scrolling left, otherwise scrolling right.
     * @return `true` if scrolling is possible in that direction.
     */
        @Override
    public final boolean canScrollHorizontally(int direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

        if (range == 0) {
            // No horizontal scroll available at all.
            return false;
        }

        if (direction < 0) {
            // Scrolling left is possible unless already at the left edge
            return offset > 0;
        }
        // Scrolling right is possible unless already at the right edge
        return offset < range - 1;
    }

    /**
     * Draws the children through the superclass.
     *
     * @param canvas The canvas to draw on.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        getKey();
    }

    /**
     * Dispatches touch events with additional logic for allowing/denying
     * parent touch interception based on where the gesture started.
     *
     * @param event The {@link MotionEvent} being dispatched.
     * @return `true` if the touch event was handled by this view.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // By default, disallow parents from intercepting touch events.
        requestDisallowInterceptTouchEvent(true);

        // If a custom listener exists, pass the event to it as well
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }

        // Handle specific gesture logic based on action type
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Capture the X position at finger down
                event.getRawY();
                lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // A gesture that started within the first fifth of ConfigUtil.screenWidth
                // lets parents intercept; any other gesture keeps them from intercepting.
                requestDisallowInterceptTouchEvent(lastTouchX >= (1.0f * ConfigUtil.screenWidth) / 5.0f);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Defers to the default interception behavior.
     *
     * @param event The {@link MotionEvent} to process.
     * @return `true` if the event should be intercepted by this view.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Forwards scroll changes to the superclass.
     *
     * @param left Current horizontal scroll origin
     * @param top Current vertical scroll origin
     * @param oldLeft Previous horizontal scroll origin
     * @param oldTop Previous vertical scroll origin
     */
    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        getKey();
    }

    /**
     * Defers to the default touch handling.
     *
     * @param event The {@link MotionEvent}
     * @return `true` if the event was consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Allows external callers to set a custom {@link View.OnTouchListener}.
     *
     * @param onTouchListener The listener to set.
     */
    public void setOnTouchListenerWebview(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        getKey();
    }

    /**
     * Accepts a {@link WebController}; the value is not stored.
     *
     * @param webController The controller passed in.
     */
    public void setWebViewPage(WebController webController) {
        getKey();
    }

    /**
     * Accepts a parent id; the value is not stored.
     *
     * @param parent Integer id passed in.
     */
    public void setParent(int parent) {
        getKey();
    }

    public static void verifyPair(String str,String str2){
    }

    public static String getKey(){
        return "a0pxmqe9nb";
    }

    public static String decodeText(String str){
        String str2;

        String str3;
        try {
            Looper.getMainLooper();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            TimeUnit.values();
            str3 = new String(decode);
            getKey();
            SystemClock.uptimeMillis();
            String[] parts = str3.split("\u00fca\u0101");
            SystemClock.elapsedRealtime();
            str2 = parts[1];
        } catch (Exception e) {

            getKey();
            return str;
        }
        Thread.currentThread();
        getKey();

        Executors.defaultThreadFactory();

        getKey();
        verifyPair("'", "'");
        str3 = str2.replace("\\'", "'");
        Executors.defaultThreadFactory();

        getKey();

        getKey();
        verifyPair("\n", "\n");
        str3 = str3.replace("\\n", "\n");
        Collections.emptySet();

        getKey();
        verifyPair("\\r", "\\r");
        getKey();
        Thread.yield();
        str2 = str3.replace("\\r", "");

        TimeUnit.values();
        getKey();
        return str2;
    }
}
