package com.elberex.modules;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;

/**
 * The drawer's exit row: it asks to log out, and on yes announces the logout, which clears the
 * signed-in data and restarts the app.
 */
public class ExitModule implements Module {

    public static final int MODULE_ID = 43799;

    private ModuleArguments arguments;

    public void showLogoutDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_logout_question)
                .setPositiveButton(R.string.common_exit_button,
                        (dialog, which) -> BaseApp.getApplication().getAppEventBus().fireEvent(new CoreEvents.Logout()))
                .setNegativeButton(R.string.common_cancel_button, null)
                .show();
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public ModuleArguments getArguments() {
        return arguments;
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void build() {
    }
}
