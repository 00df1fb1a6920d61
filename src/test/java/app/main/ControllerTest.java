/*
 * Base class for the WebController tests under Robolectric. Each test starts with AppConfig.prefs
 * set to null, and afterwards the static settings the tests change are put back to defaults. start
 * builds the activity through the full setup lifecycle, and idle advances the main looper's clock.
 */
package app.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppConfig;
import app.state.WebViewState;
import hyb9.bafg.xugw.SdkApplication;

// Starts WebController as the launcher does; puts back the settings that a test changed.
@RunWith(RobolectricTestRunner.class)
public abstract class ControllerTest {
    @Before
    public void freshSettings() {
        // With prefs null, the next start reads preferences again instead of reusing those from an
        // earlier test.
        AppConfig.prefs = null;
    }

    @After
    public void restoreSettings() {
        // Static fields outlive a single test in the same JVM, so each one a test may change is
        // reset to its default here.
        AppConfig.x5Enabled = false;
        AppConfig.internalUrlPatterns = "";
        AppConfig.customScript = "";
        AppConfig.disableFullscreenVideo = false;
        AppConfig.showPopupOnFullscreen = false;
        SdkApplication.sourceMatched = false;
        WebViewState.textZoom = 100;
    }

    public static WebController start() {
        return Robolectric.buildActivity(WebController.class).setup().get();
    }

    /**
     * Runs everything posted to the main looper that falls due within the given milliseconds.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
