package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

// Answers a page's dialog: an even action cancels it, an odd one confirms it.
public final class JsResultHandler implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int action;

    public JsResultHandler(JsResult result, int action) {
        this.result = result;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action % 2 == 0) {
            result.cancel();
        } else {
            result.confirm();
        }
    }
}
