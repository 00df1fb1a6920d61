package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startPanelCountsDownThenLoadsHome() {
        WebController controller = Robolectric.buildActivity(WebController.class).setup().get();
        assertEquals(View.VISIBLE, controller.loadingContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Integer.parseInt(controller.countdownText.getText().toString()) < 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(AppConfig.homeUrl, shadowOf(controller.systemWebView).getLastLoadedUrl());
    }
}
