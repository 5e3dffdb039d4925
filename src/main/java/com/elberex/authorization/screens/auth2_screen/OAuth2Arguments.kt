/*
 * Carries the screen's start uri, the redirectUri and type that build the URL handler, the title,
 * an id added to results, and the result listener.
 */
package com.elberex.authorization.screens.auth2_screen

import com.elberex.authorization.services.AuthType
import com.elberex.core.screens.ResultListener
import com.elberex.core.screens.ScreenArgumentsForResult

class OAuth2Arguments(
    val id: Int,
    val uri: String,
    val redirectUri: String,
    val type: AuthType,
    val title: String,
    val listener: ResultListener<HashMap<String, Any>>
) : ScreenArgumentsForResult<HashMap<String, Any>>(listener)
