/*
 * Checks the start panel's timing. The panel shows at launch. After 1.5 s the countdown has
 * dropped below 5 and nothing is loaded. By 5.5 s the home URL has been loaded.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import app.config.AppConfig;

public class StartTest extends ControllerTest {
    @Test
    public void startPanelCountsDownThenLoadsHome() {
        WebController controller = start();
        assertEquals(View.VISIBLE, controller.loadingContainer.getVisibility());
        idle(1500);
        // The countdown text must be a plain integer, or parseInt throws.
        assertTrue(Integer.parseInt(controller.countdownText.getText().toString()) < 5);
        assertEquals(null, shadowOf(controller.systemWebView).getLastLoadedUrl());
        idle(4000);
        assertEquals(AppConfig.homeUrl, shadowOf(controller.systemWebView).getLastLoadedUrl());
    }
}
