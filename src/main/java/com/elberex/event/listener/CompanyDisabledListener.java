package com.elberex.event.listener;

import android.app.Activity;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;

/**
 * The company's account is disabled: the user is told, then logged out.
 */
public class CompanyDisabledListener extends MessageListener {

    public CompanyDisabledListener(Activity activity) {
        super(activity, CoreEvents.CompanyDisabled.class, R.string.event_company_disabled_text);
    }

    @Override
    protected void onConfirmed() {
        BaseApp.getApplication().getAppEventBus().fireEvent(new CoreEvents.Logout());
    }
}
