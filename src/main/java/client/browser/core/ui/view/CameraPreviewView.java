/*
 * A CustomView with only the context-and-attributes constructor, the one used when inflating from
 * layout XML.
 */
package client.browser.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import client.browser.core.base.CustomView;

// The view over the camera preview.
public class CameraPreviewView extends CustomView {
    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
