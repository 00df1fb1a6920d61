/*
 * An X5-based web view that decides per touch gesture whether parent views may intercept it, hands
 * each touch to an optional extra listener, and reports horizontal scrollability from the scroll
 * offset and range. decodeText2 is a static helper that Base64-decodes a string, keeps the text
 * after a fixed separator and unescapes quotes and line breaks, falling back to its input when
 * decoding or splitting fails.
 */
package client.browser.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.web.ConfigUtil;

import app.main.WebController;
import client.browser.core.base.BaseWebView;

import java.util.Collections;
import java.util.Locale;

public class TouchWebView extends BaseWebView {
   /**
    * Raw screen X of the last ACTION_DOWN, read on each ACTION_MOVE to choose whether parents may
    * intercept.
    */
   public float lastTouchX;
   /**
    * Set through setOnTouchListenerWebview; when non-null it sees every event before the
    * superclass dispatch, and its return value is ignored.
    */
   public View.OnTouchListener touchListener;

   public TouchWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      getToken();
   }

   public static String getToken() {
      return "dm2554vhh686kjht8cnkq7em5w";
   }

   public static void verifyPair2(String first, String second) {
   }

   public static String decodeText2(String encoded) {
      String text;
      label33: {
         byte[] bytes;
         label32: {
            try {
               Thread.yield();
               bytes = Base64.decode(encoded, Base64.DEFAULT);
               Locale.getDefault();
               text = new String(bytes);
               getToken();
               verifyPair2("\u00f9\u01d8\u0115", "\u00f9\u01d8\u0115");
               text = text.split("\u00f9\u01d8\u0115")[1];
               Collections.emptySet();
            } catch (Exception e) {
               // Bad Base64 or a decoded string lacking the separator (split yields one element,
               // so index 1 throws) lands here, and the original input is returned.
               break label32;
            }

            encoded = text;
            break label33;
         }

         getToken();
         return encoded;
      }

      Thread.yield();
      getToken();
      verifyPair2("\\'", "\\'");
      getToken();
      SystemClock.elapsedRealtime();
      // Unescape in order: literal backslash-quote becomes a quote, literal backslash-n a newline,
      // and literal backslash-r is removed.
      encoded = encoded.replace("\\'", "'");
      getToken();
      Thread.currentThread();
      getToken();
      verifyPair2("\n", "\n");
      encoded = encoded.replace("\\n", "\n");
      Locale.getDefault();
      getToken();
      verifyPair2("\\r", "\\r");
      getToken();
      verifyPair2("", "");
      encoded = encoded.replace("\\r", "");
      ViewConfiguration.getLongPressTimeout();
      getToken();
      return encoded;
   }

   public final boolean canScrollHorizontally(int direction) {
      int offset = this.computeHorizontalScrollOffset();
      int range = this.computeHorizontalScrollRange() - this.computeHorizontalScrollExtent();
      boolean result;
      // Range is the scrollable width beyond the visible extent; e.g. with range 500, offset 499
      // already counts as the right edge, since 499 < 499 fails.
      if(range == 0) {
         result = false;
      } else if(direction < 0) {
         result = false;
         if(offset > 0) {
            result = true;
         }
      } else {
         result = false;
         if(offset < range - 1) {
            result = true;
         }
      }

      return result;
   }

   public final void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      getToken();
   }

   public final boolean dispatchTouchEvent(MotionEvent event) {
      // Parents are blocked for every action by default; only ACTION_MOVE can lift the block
      // below.
      this.requestDisallowInterceptTouchEvent(true);
      View.OnTouchListener listener = this.touchListener;
      if(listener != null) {
         listener.onTouch(this, event);
      }

      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         event.getRawY();
         this.lastTouchX = event.getRawX();
         break;
      case MotionEvent.ACTION_UP:
      default:
         break;
      case MotionEvent.ACTION_MOVE:
         boolean disallow;
         // Gestures that start in the left fifth of ConfigUtil.screenWidth let parents intercept;
         // e.g. with width 1080 the cut-off is 216, so a down at x 200 allows interception and one
         // at 300 blocks it.
         if(this.lastTouchX < 1.0F * ConfigUtil.screenWidth / 5.0F) {
            disallow = false;
         } else {
            disallow = true;
         }

         this.requestDisallowInterceptTouchEvent(disallow);
      }

      return super.dispatchTouchEvent(event);
   }

   public final boolean onInterceptTouchEvent(MotionEvent event) {
      return super.onInterceptTouchEvent(event);
   }

   public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      super.onScrollChanged(left, top, oldLeft, oldTop);
      getToken();
   }

   public final boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }

   public void setOnTouchListenerWebview(View.OnTouchListener listener) {
      this.touchListener = listener;
      getToken();
   }

   public void setParent(int parent) {
      getToken();
   }

   public void setWebViewPage(WebController controller) {
      getToken();
   }
}
