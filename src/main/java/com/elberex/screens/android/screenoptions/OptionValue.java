package com.elberex.screens.android.screenoptions;

/**
 * A screen option's value; DEFAULT keeps the activity's own behaviour.
 */
public enum OptionValue {
    ENABLED, DISABLED, DEFAULT
}
