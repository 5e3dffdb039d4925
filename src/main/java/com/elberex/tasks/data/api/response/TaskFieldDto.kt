/*
 * Form field model of a task; the companion constants are the strings that type is compared
 * against, and order and the flags are nullable integers.
 */
package com.elberex.tasks.data.api.response

class TaskFieldDto (
    val id: Int,
    val type: String?,
    val order: Int?,
    val name: String?,
    val hint: String?,
    val isRequired: Int?,
    val isScanAvailable: Int?
) {
    companion object {
        const val TypeText = "text"
        const val TypePhone = "phone"
        const val TypeEmail = "email"
        const val TypeNumber = "number"
        const val TypeDate = "datetime"
    }
}
