package com.elberex.core.screens.barcode

import com.elberex.screens.ScreenArguments

/** What to do with the code the scanner reads. */
data class BarCodeArguments(val function: (code: String) -> Unit) : ScreenArguments
