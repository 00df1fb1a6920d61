package app.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

// Hides the bar once its animation has reached 100: 0 system view, 1 X5 view.
public final class AnimatorStateHandler extends AnimatorListenerAdapter {
    public final int action;
    public final Object holder;

    public AnimatorStateHandler(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int progress;
        ProgressBar progressBar;
        switch (action) {
            case 0:
                progress = ((WebViewSetup) holder).progress;
                progressBar = ((WebViewSetup) holder).progressBar;
                break;
            default:
                progress = ((WebPageHolder) holder).progress;
                progressBar = ((WebPageHolder) holder).progressBar;
                break;
        }
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
