/*
 * Describes a comment author. TypeAdmin and TypeUser hold the known values of the nullable type
 * field.
 */
package com.elberex.core.services.dto

import com.elberex.core.data.api.ApiFile

class CommentUserDto(
	val id: Int,
	val type: String?,
	val avatar: ApiFile?,
	val name: String?
) {

	companion object {
		const val TypeAdmin = "admin"
		const val TypeUser = "user"
	}
}
