package com.elberex.screens.android.app.activity;

import java.lang.ref.WeakReference;

/**
 * The container activity the app shows now, if any.
 */
public class ContainerActivityProvider {

    private WeakReference<ContainerActivity> activity = new WeakReference<>(null);

    public void set(ContainerActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public ContainerActivity get() {
        return activity.get();
    }
}
