package com.elberex.results.screens

import com.elberex.core.data.ResultType
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of ResultsModule; no file describes its content.
 */
class ResultsScreen : PlainScreen<ResultsAndroidRouter>()

/**
 * The type of results the screen opens with.
 */
data class ResultsScreenArguments(val type: ResultType) : ScreenArguments

/**
 * The main screen of CertificateModule; no file describes its content.
 */
class CertificatesScreen : PlainScreen<ResultsAndroidRouter>()
