package com.elberex.core.screens.barcode

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * The bar-code scanner: while it shows, its camera reads; the code read goes to the arguments'
 * function and the screen goes back.
 */
class BarCodeScannerScreen : PlainScreen<BaseRouter>() {

    override fun showed() {
        super.showed()
        val function = (arguments as? BarCodeArguments)?.function ?: return
        BarCodeCamera.open { code ->
            function(code)
            router.back()
        }
    }

    override fun hided() {
        super.hided()
        BarCodeCamera.close()
    }
}
