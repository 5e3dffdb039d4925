/*
 * Builds the text of the exit row: the exit_version string resource, formatted with the version
 * string that the application assembly holds under the AppVersion name.
 */
package com.elberex.modules;

import android.content.Context;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.di.annotations.AppVersion;

/**
 * The exit row's text: the app's version.
 */
public class ExitModuleDescription {

    private final Context context;

    public ExitModuleDescription(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return context.getString(R.string.exit_version,
                BaseApp.getApplication().getAssembly().getNamedInstance(String.class, AppVersion.class));
    }
}
