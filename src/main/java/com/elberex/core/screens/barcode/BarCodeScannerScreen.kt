package com.elberex.core.screens.barcode

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** The bar-code scanner. */
class BarCodeScannerScreen : PlainScreen<BaseRouter>()
