package com.elberex.authorization.screens.verification.info.group

import com.elberex.screens.ScreenArguments

/**
 * The group kind to pick from ([type], e.g. "region"), the screen's title, and the parent group
 * the choice is limited to (the region of a city), if any.
 */
data class InfoGroupDropDownArguments(val type: String, val entityName: String, val parentId: Int?) : ScreenArguments
