package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.authorization.AuthRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * The answers a drop-down question of the form offers.
 */
class FormDropDownScreen : PlainScreen<AuthRouter>()
