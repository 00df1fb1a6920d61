package app.web;

import android.app.AlertDialog;
import android.content.Context;

public final class ConfigUtil {
    // width of the screen in pixels, set by the start
    public static int screenWidth;

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
