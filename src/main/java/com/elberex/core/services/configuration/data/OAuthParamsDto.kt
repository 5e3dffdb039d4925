package com.elberex.core.services.configuration.data

import java.io.Serializable

/**
 * The parameters of an OAuth sign-in option: the id the server knows the option by.
 */
class OAuthParamsDto(val id: Int) : Serializable
