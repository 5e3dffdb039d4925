package com.elberex.authorization.screens.update

import com.elberex.authorization.AuthRouter
import com.elberex.core.screens.plain.PlainScreen

/**
 * Offers a newer version of the app.
 */
class UpdateScreen : PlainScreen<AuthRouter>()
