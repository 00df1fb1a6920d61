package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The shared camera: opens it on the preview surface and hands preview frames and focus events to handlers.
 */
public final class CameraManager {
    public static Camera camera;
    public static CameraManager instance;

    public final Context context;
    public boolean previewing;
    // true when frames come through buffers that stay set, so the callback need not be cleared
    public boolean bufferedPreview;
    public final PreviewFrameCallback previewCallback = new PreviewFrameCallback();
    public final FocusCallback focusCallback = new FocusCallback();

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    // The next preview frame goes to the handler as message what.
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.messageWhat = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    // The next focus event goes to the handler as message what.
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            focusCallback.handler = handler;
            focusCallback.messageWhat = what;
            camera.autoFocus(focusCallback);
        }
    }
}
