package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's settings, with plain defaults.
 */
public final class AppConfig {
    public static SharedPreferences prefs;
    public static String homeUrl = "https://example.com/";
    // true: pages show in the X5 view, false: in the system view
    public static boolean x5Enabled = false;
    public static String userAgent = "";
    public static boolean cacheEnabled = true;
    public static String customScript = "";
    public static boolean scriptInjectionDisabled = false;
    public static boolean extraScriptEnabled = false;
    // comma list of the parts of a URL that the app loads itself; empty loads every web URL
    public static String internalUrlPatterns = "";
    public static boolean disableFullscreenVideo = false;
    public static String screenOrientation = "";
    public static boolean fullscreen = false;
    public static boolean showPopupOnFullscreen = false;

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Decodes the Base64 data and writes it to the file at path.
    public static void writeData(String base64, String path) throws IOException {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
