package com.elberex.core.module.accesscode.modules.screens

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** The access-code prompt, opened when the server demands an access code. */
class AccessCodeScreen : PlainScreen<BaseRouter>()
