package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

// Grants the page's origin the location.
public final class GeolocationAllowListener implements DialogInterface.OnClickListener {
    public final WebChromeClientImpl client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationAllowListener(WebChromeClientImpl client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.invoke(origin, true, false);
    }
}
