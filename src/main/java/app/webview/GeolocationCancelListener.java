package app.webview;

import android.content.DialogInterface;

public final class GeolocationCancelListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WebChromeClientImpl client;

    public GeolocationCancelListener(int action, WebChromeClientImpl client) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            default:
                dialog.dismiss();
                break;
        }
    }
}
