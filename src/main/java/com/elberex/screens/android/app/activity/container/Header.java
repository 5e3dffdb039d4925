package com.elberex.screens.android.app.activity.container;

/**
 * A row above the module rows of a container's menu.
 */
public interface Header {
}
