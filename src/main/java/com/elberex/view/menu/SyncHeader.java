package com.elberex.view.menu;

import com.elberex.screens.android.app.activity.container.Header;

/**
 * The drawer row that offers a sync when the data is out of date.
 */
public class SyncHeader implements Header {
}
