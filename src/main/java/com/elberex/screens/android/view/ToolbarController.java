package com.elberex.screens.android.view;

import androidx.appcompat.app.ActionBar;

import javax.inject.Singleton;

/**
 * Gives screens the action bar of the activity that shows them.
 */
@Singleton
public class ToolbarController {

    private ActionBar actionBar;

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * The up button shows a close icon instead of the arrow.
     */
    public void setBackIconToClose() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(androidx.appcompat.R.drawable.abc_ic_clear_material);
        }
    }
}
