/*
 * Hands one camera preview frame, with the preview size, to the waiting handler, then clears the
 * handler. Later frames are dropped until a caller sets a new handler.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

// Hands one preview frame, with its width and height, to the handler that asked for it.
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int messageWhat;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(messageWhat, size.width, size.height, data).sendToTarget();
            handler = null;
        }
    }
}
