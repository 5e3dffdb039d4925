package com.elberex.core.view.password_rules

/**
 * State of a password rule; success is the value the server sends for it.
 */
enum class RuleStatus(val success: Int) {
    /** The password breaks the rule. */
    INVALID(0),
    /** The password keeps the rule. */
    VALID(1),
    /** Not checked yet, or not to be shown as broken. */
    NONE(2);

    companion object {
        fun of(success: Int): RuleStatus = values().firstOrNull { it.success == success } ?: NONE
    }
}
