/*
 * Holds one Activity reference, set once when the object is built.
 */
package compat;

import android.app.Activity;

// Keeps the screen that owns it.
public final class LifecycleHelper {
    public final Activity owner;

    public LifecycleHelper(Activity owner) {
        this.owner = owner;
    }
}
