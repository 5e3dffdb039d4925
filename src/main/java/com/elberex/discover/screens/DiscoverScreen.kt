package com.elberex.discover.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.discover.DiscoverModuleArguments
import com.elberex.discover.DiscoverRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of DiscoverModule; no file describes its content.
 */
class DiscoverScreen : PlainScreen<DiscoverRouter>()

/**
 * The module arguments the main screen was opened with.
 */
data class DiscoverScreenArguments(val moduleArguments: DiscoverModuleArguments) : ScreenArguments
