package app.webview;

import android.animation.ValueAnimator;

// Hands the animated progress value to the bar: 0 system view, 1 X5 view.
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final Object holder;

    public AnimatorUpdateHandler(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        switch (action) {
            case 0: {
                WebViewSetup setup = (WebViewSetup) holder;
                setup.progress = value;
                setup.progressBar.setProgress(value);
                break;
            }
            default: {
                WebPageHolder pageHolder = (WebPageHolder) holder;
                pageHolder.progress = value;
                pageHolder.progressBar.setProgress(value);
                break;
            }
        }
    }
}
