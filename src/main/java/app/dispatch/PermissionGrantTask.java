package app.dispatch;

import android.webkit.PermissionRequest;

// Grants a page's permission request with the resources it asked for: 10 system view, 11 X5 view.
public final class PermissionGrantTask implements Runnable {
    public final Object client;
    public final int action;
    public final Object request;

    public PermissionGrantTask(Object client, int action, Object request) {
        this.client = client;
        this.action = action;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (action) {
            case 10: {
                PermissionRequest permissionRequest = (PermissionRequest) request;
                permissionRequest.grant(permissionRequest.getResources());
                break;
            }
            default: {
                com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest =
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) request;
                permissionRequest.grant(permissionRequest.getResources());
                break;
            }
        }
    }
}
