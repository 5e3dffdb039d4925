/*
 * Wraps PermissionRequest for callers without coroutines: it launches in GlobalScope, runs the
 * request on the main dispatcher and passes the all-granted result to the callback there.
 */
package com.elberex.core.utils

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun requestPermissions(
            activity: Activity,
            permissions: Array<String>,
            result: (Boolean) -> Unit) {
    GlobalScope.launch {
        withContext(Dispatchers.Main) {
            result(PermissionRequest(activity).request(*permissions))
        }
    }
}
