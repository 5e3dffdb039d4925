package com.elberex.core.app;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's launcher activity, in a new task, with a link to handle.
 */
public class LauncherIntent extends Intent {

    public LauncherIntent(String url) {
        super(Intent.ACTION_VIEW);
        BaseApp app = BaseApp.getApplication();
        setComponent(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
        if (url != null) {
            setData(Uri.parse(url));
        }
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
