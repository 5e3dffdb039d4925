package com.elberex.core.view.password_rules

/**
 * One password rule as shown to the user: its text and its state (a RuleStatus.success value).
 */
data class PasswordRuleItem(val text: String, val success: Int)
