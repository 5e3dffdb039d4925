package com.elberex.core.providers

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A blocking message the user read while offline; its unblock is still to be sent to the server.
 */
@DatabaseTable(tableName = "blocking_messages")
class BlockingSimpleMessageDto(@field:DatabaseField(id = true) var id: Int = 0)
