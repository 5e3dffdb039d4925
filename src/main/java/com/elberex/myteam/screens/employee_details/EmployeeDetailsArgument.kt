package com.elberex.myteam.screens.employee_details

import com.elberex.screens.ScreenArguments

/**
 * The employee whose details are opened.
 */
data class EmployeeDetailsArgument(val id: Int) : ScreenArguments
