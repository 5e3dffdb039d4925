package com.elberex.core.data.message

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Whether an admin-channel message is still new for the user, by message id.
 */
@DatabaseTable(tableName = "messages_is_new")
class MessagesIsNewBean(
        @field:DatabaseField(id = true) var id: Int = 0,
        @field:DatabaseField var isNew: Boolean = false
)
