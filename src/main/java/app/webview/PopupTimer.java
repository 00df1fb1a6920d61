package app.webview;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

// Dismisses the popup after a few seconds.
public final class PopupTimer extends CountDownTimer {
    public final PopupWindow popup;

    public PopupTimer(PopupWindow popup) {
        super(3000, 1000);
        this.popup = popup;
    }

    @Override
    public final void onTick(long millisUntilFinished) {}

    @Override
    public final void onFinish() {
        popup.dismiss();
    }
}
