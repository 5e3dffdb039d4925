package com.elberex.view;

import android.app.Activity;
import android.os.Bundle;

import com.elberex.core.app.BaseApp;

/**
 * The app's entry from the launcher and from links: it hands itself to the application, which
 * opens the right module and closes it.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getApplication().startAppFromLauncher(this);
    }
}
