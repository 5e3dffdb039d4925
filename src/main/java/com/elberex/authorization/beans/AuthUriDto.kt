package com.elberex.authorization.beans

/**
 * The web page to open for an OAuth sign-in option.
 */
class AuthUriDto(val uri: String)
