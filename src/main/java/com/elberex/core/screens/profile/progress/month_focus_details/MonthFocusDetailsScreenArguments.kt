package com.elberex.core.screens.profile.progress.month_focus_details

import com.elberex.screens.ScreenArguments

/** The month's focus details take no arguments. */
class MonthFocusDetailsScreenArguments : ScreenArguments
