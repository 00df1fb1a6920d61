package app.storage;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class FileUtils {
    // Asks the media scanner to add the file, so that galleries show it.
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
