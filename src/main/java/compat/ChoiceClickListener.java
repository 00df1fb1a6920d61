package compat;

import android.app.Activity;

// Base of the camera screen.
public class ChoiceClickListener extends Activity {
}
