/*
 * Runs on the main looper and drives a small cycle with the decode thread. In PREVIEW it requests
 * one frame for the decode thread and keeps re-arming autofocus. A failed decode requests another
 * frame. A decoded text is shown in statusText and ends the cycle.
 */
package scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

import app.res.R;
import camera.CameraManager;
import client.browser.core.ui.activity.CameraActivity;

/**
 * Drives the decoding of the camera preview: asks for frames and focus, shows what was decoded.
 */
public final class ScanHandler extends Handler {
    public static final int SUCCESS = 1;
    public static final int PREVIEW = 2;
    public static final int DONE = 3;

    public final CameraActivity activity;
    public final DecodeThread decodeThread;
    public int state;

    public ScanHandler(CameraActivity activity, Collection<BarcodeFormat> formats, String charset) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, formats, charset);
        decodeThread.start();
        // SUCCESS is set first so the guard in requestNextFrame lets the first request through.
        state = SUCCESS;
        requestNextFrame();
    }

    public void requestNextFrame() {
        if (state == SUCCESS) {
            state = PREVIEW;
            try {
                decodeThread.startLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.dy);
            CameraManager.instance.requestAutoFocus(this, R.id.dz);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.dz) {
            // Autofocus is re-armed only while decoding is still going on; after SUCCESS the focus
            // loop stops.
            if (state == PREVIEW) {
                CameraManager.instance.requestAutoFocus(this, R.id.dz);
            }
        } else if (message.what == R.id.d6) {
            state = SUCCESS;
            activity.statusText.setText((String) message.obj);
        } else if (message.what == R.id.d5) {
            state = PREVIEW;
            CameraManager.instance.requestPreviewFrame(decodeThread.handler, R.id.dy);
        }
    }
}
