package com.elberex.core.screens.support_chooser

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** The choice of ways to reach support. */
class SupportChooserScreen : PlainScreen<BaseRouter>()
