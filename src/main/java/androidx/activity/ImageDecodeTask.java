package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import app.res.R;
import client.browser.core.ui.activity.CameraActivity;

// Decodes the QR code in the picked image, then closes the progress dialog and shows the outcome.
public final class ImageDecodeTask implements Runnable {
    public final int action;
    public final CameraActivity activity;

    public ImageDecodeTask(int action, CameraActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    public static String decodeImage(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                String text = decodeImage(activity.imagePath);
                activity.runOnUiThread(() -> {
                    activity.progressDialog.dismiss();
                    activity.statusText.setText(text != null ? text : activity.getString(R.string.aw));
                });
                break;
            }
        }
    }
}
