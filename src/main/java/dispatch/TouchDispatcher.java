/*
 * On each ACTION_DOWN it moves focus to the stored view.
 */
package dispatch;

import android.view.MotionEvent;
import android.view.View;

// Touch listener of the web views: a touch gives the view the focus; the touch itself goes on.
public final class TouchDispatcher implements View.OnTouchListener {
    public final int action;
    public final View view;

    public TouchDispatcher(int action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
