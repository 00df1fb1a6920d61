/*
 * Runs one of three actions on a camera screen button, picked by a code fixed at construction.
 * Code 0 opens an image picker, 1 toggles the flash, and any other value closes the activity.
 */
package click;

import android.content.Intent;
import android.view.View;

import client.browser.core.ui.activity.CameraActivity;

// Buttons of the camera screen: 0 picks an image, 1 switches the flash, 2 closes the screen.
public final class ActionClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final int action;

    public ActionClickListener(CameraActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The picked image comes back to the activity's onActivityResult with request code
                // 100.
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100);
                break;
            case 1:
                // The flag is inverted before toggleFlash runs, so toggleFlash runs after the
                // state has changed.
                activity.flashOn = !activity.flashOn;
                activity.toggleFlash();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
