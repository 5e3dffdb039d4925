/*
 * A serializable sign-in option for a company, where the label, image and OAuth parameters may
 * each be null.
 */
package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.Image

import java.io.Serializable

class AuthTypeDto(
	val type: String,
	val companyId: Int,
	val buttonLabel: String?,
	val image: Image?,
	val params: OAuthParamsDto?
) : Serializable
