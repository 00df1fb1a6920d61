package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

// Answers a page's dialog in the X5 view: an even action cancels it, an odd one confirms it.
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int action;

    public JsResultListener(JsResult result, int action) {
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
