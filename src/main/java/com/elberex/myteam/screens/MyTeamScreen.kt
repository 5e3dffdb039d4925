package com.elberex.myteam.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.ScreenArguments

/**
 * The main screen of MyTeamModule; no file describes its content.
 */
class MyTeamScreen : PlainScreen<MyTeamAndroidRouter>()

/**
 * The raw link data the screen was opened with.
 */
data class MyTeamScreenArguments(val data: String) : ScreenArguments
