package com.elberex.core.screens.profile.progress.month_focus_details

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** The details of the month's focus. */
class MonthFocusDetailsScreen : PlainScreen<BaseRouter>()
