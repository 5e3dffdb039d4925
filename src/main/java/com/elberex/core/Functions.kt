package com.elberex.core

import android.content.Context
import androidx.annotation.StringRes

// Plain-call forms of helpers that Extensions.kt declares as extensions.

/** True only for 1. */
fun toBoolean(value: Int?): Boolean = value == 1

/** 1 for true, 0 for false or null. */
fun toInt(value: Boolean?): Int = if (value == true) 1 else 0

/** The string resource, formatted with args when given. */
fun string(context: Context, @StringRes stringRes: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(stringRes) else context.getString(stringRes, *args)
