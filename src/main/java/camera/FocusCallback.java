package camera;

import android.hardware.Camera;
import android.os.Handler;

// Hands a focus event to the handler that asked for it, a moment later so that focusing goes on.
public final class FocusCallback implements Camera.AutoFocusCallback {
    public static final long FOCUS_INTERVAL_MS = 1500L;
    public Handler handler;
    public int messageWhat;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(messageWhat, success), FOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
