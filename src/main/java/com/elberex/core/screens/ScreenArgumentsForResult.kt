package com.elberex.core.screens

import com.elberex.screens.ScreenArguments

/** Arguments of a screen that gives a result back to the listener. */
open class ScreenArgumentsForResult<T>(listener: ResultListener<T>) : ScreenArguments
