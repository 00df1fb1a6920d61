/*
 * Publishes the Application instance as a static context when onCreate runs. It also holds two
 * static flags that other code sets and reads.
 */
package hyb9.bafg.xugw;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context and the flags that the pages and the video player set.
 */
public class SdkApplication extends Application {
    public static Context appContext;
    // Set by the page through getSource; portrait is applied while it is true.
    public static boolean sourceMatched;
    // Set once a fullscreen video was shown.
    public static boolean customViewShown;

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext stays null until onCreate has run, so static readers must not use it earlier.
        appContext = this;
    }
}
