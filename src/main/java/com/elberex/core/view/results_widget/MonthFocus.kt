package com.elberex.core.view.results_widget

/**
 * The material in focus this month: the info category it is in and the material's id.
 */
data class MonthFocus(val categoryId: Int, val entityId: Int)
