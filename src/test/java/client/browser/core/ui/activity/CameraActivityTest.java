/*
 * Robolectric tests drive CameraActivity through its lifecycle, its buttons, preview frames and a
 * gallery pick. CameraManager's static camera and instance are shared across tests, so each test
 * resets them before building the screen. Frames go to the shadow camera's preview callback, and
 * results come back through the main looper, which waitFor keeps idling. Tests that need the
 * preview must call surfaceCreated first.
 */
package client.browser.core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.res.R;
import camera.CameraManager;
import scan.DecodeThread;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    ActivityController<CameraActivity> controller;
    CameraActivity activity;

    @Before
    public void openScreen() {
        // Both are static, so without clearing them a test would reuse the camera and manager left
        // over from the previous test.
        CameraManager.camera = null;
        CameraManager.instance = null;
        controller = Robolectric.buildActivity(CameraActivity.class).create().start();
        activity = controller.get();
    }

    @After
    public void endDecodeThread() {
        // After a pause previewWorker is null and its thread has already ended, so the message is
        // only sent while a worker is still live.
        if (activity.previewWorker != null) {
            Message.obtain(activity.previewWorker.decodeThread.handler, R.id.dp).sendToTarget();
        }
    }

    // Runs the main looper until the condition holds, while the decode thread works.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper
        // so messages posted from the decode thread get handled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when time runs out.
        assertTrue(condition.getAsBoolean());
    }

    void surfaceCreated() {
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.dx)).getHolder());
    }

    // An NV21 preview frame, white, with the QR code of text in it when text is not null.
    static byte[] frame(String text) throws Exception {
        Camera.Size size = CameraManager.camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes.
        // For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Sets chroma to 128, the midpoint, so the frame carries no colour and only luma matters.
        Arrays.fill(data, size.width * size.height, data.length, (byte) 128);
        if (text != null) {
            // The code is drawn as a square in the top-left corner of the luma plane, with dark
            // modules as 0 and light ones as 255.
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }

    @Test
    public void screenOpens() {
        assertNotNull(activity.cameraView);
        assertTrue(activity.galleryButton.hasOnClickListeners() && activity.flashButton.hasOnClickListeners()
                && activity.statusText.hasOnClickListeners());
        assertNotNull(CameraManager.instance);
    }

    @Test
    public void previewFramesAreDecoded() throws Exception {
        surfaceCreated();
        assertTrue(shadowOf(CameraManager.camera).isPreviewing());
        assertTrue(shadowOf(CameraManager.camera).hasRequestedAutoFocus());
        String before = activity.statusText.getText().toString();
        shadowOf(CameraManager.camera).invokePreviewCallback(frame(null));
        // Waits for the first, blank frame to be taken up. The status text must not have changed,
        // because nothing was decoded.
        waitFor(() -> CameraManager.instance.previewCallback.handler != null);
        assertEquals(before, activity.statusText.getText().toString());
        shadowOf(CameraManager.camera).invokePreviewCallback(frame("https://qr.example.org/1"));
        // A frame holding a QR code should end with its text shown as the status.
        waitFor(() -> activity.statusText.getText().toString().equals("https://qr.example.org/1"));
    }

    @Test
    public void flashSwitches() {
        activity.flashButton.performClick();
        assertTrue(activity.flashOn);
        assertEquals(R.drawable.ay, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
        // The first click sets flashOn and the first background; the camera's flash mode then
        // reads as an empty string.
        assertEquals("", CameraManager.camera.getParameters().getFlashMode());
        activity.flashButton.performClick();
        assertEquals(R.drawable.b3, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
    }

    @Test
    public void galleryImageIsDecodedInBackground() throws Exception {
        activity.galleryButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A5")));
        // Right after the result no image path is stored, and the progress dialog stays up while
        // decoding runs off the main thread.
        assertNull(activity.imagePath);
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
        // Once the dialog closes, the status shows string aw for this image.
        assertEquals(activity.getString(R.string.aw), activity.statusText.getText().toString());
    }

    @Test
    public void closeAndPause() throws Exception {
        surfaceCreated();
        // References are kept beforehand, because pausing clears CameraManager.camera and
        // previewWorker.
        Camera camera = CameraManager.camera;
        DecodeThread decodeThread = activity.previewWorker.decodeThread;
        activity.flashOn = true;
        controller.pause();
        assertFalse(activity.flashOn);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(CameraManager.camera);
        assertFalse(decodeThread.isAlive());
        assertNull(activity.previewWorker);
        // After the pause, a click on the status text finishes the activity.
        activity.statusText.performClick();
        assertTrue(activity.isFinishing());
    }
}
