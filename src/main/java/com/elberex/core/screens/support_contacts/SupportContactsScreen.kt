package com.elberex.core.screens.support_contacts

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen

/** The support contacts (mail, phone, FAQ) from the configuration. */
class SupportContactsScreen : PlainScreen<BaseRouter>()
