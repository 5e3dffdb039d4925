package com.elberex.authorization.screens.verification.email

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.screens.verification.ContactPresenter
import com.elberex.authorization.screens.verification.ContactView
import com.elberex.authorization.screens.verification.code.CodeInteractor
import com.elberex.authorization.screens.verification.info.InfoArguments
import com.elberex.screens.Screen

/**
 * The verification step that confirms the user's e-mail (InfoArguments: step and step count).
 */
class EmailScreen : Screen<AuthRouter, ContactPresenter, ContactView, CodeInteractor, InfoArguments>(
    ContactPresenter("email"), ContactView(), CodeInteractor()
)
