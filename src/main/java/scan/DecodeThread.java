/*
 * Runs a looper on its own thread that decodes NV21 preview frames with ZXing and reports each
 * outcome to resultHandler. A frame arrives as one message: obj holds the bytes, arg1 the width
 * and arg2 the height. run creates handler before counting down startLatch, so callers must await
 * the latch before they read handler.
 */
package scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.res.R;

/**
 * The decode thread: reads a QR code from each preview frame (NV21) it is handed and tells the result handler.
 */
public final class DecodeThread extends Thread {
    /**
     * ScanHandler waits on this before it posts the first frame request to handler.
     */
    public final CountDownLatch startLatch = new CountDownLatch(1);
    public final Handler resultHandler;
    public final MultiFormatReader reader = new MultiFormatReader();
    public Handler handler;

    public DecodeThread(Handler resultHandler, Collection<BarcodeFormat> formats, String charset) {
        this.resultHandler = resultHandler;
        // A null formats or charset leaves that hint out, and the reader keeps its default.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (charset != null) {
            hints.put(DecodeHintType.CHARACTER_SET, charset);
        }
        reader.setHints(hints);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper(), message -> {
            if (message.what == R.id.dp) {
                // A message with what R.id.dp stops the loop and ends the thread; messages sent to
                // handler afterwards are not processed.
                Looper.myLooper().quit();
            } else {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
            return true;
        });
        startLatch.countDown();
        Looper.loop();
    }

    public void decode(byte[] data, int width, int height) {
        try {
            // The source covers the whole frame from (0,0) without mirroring and reads only the
            // leading luma bytes of the buffer.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            Message.obtain(resultHandler, R.id.d6, text).sendToTarget();
        } catch (ReaderException e) {
            Message.obtain(resultHandler, R.id.d5).sendToTarget();
        } finally {
            // The reader is reset after success and failure alike, so each frame starts from a
            // clean state.
            reader.reset();
        }
    }
}
