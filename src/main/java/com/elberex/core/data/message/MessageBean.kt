package com.elberex.core.data.message

import com.elberex.core.data.api.Image
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * An admin-channel message kept on the device: text, picture, send time, like/comment counts and
 * flags. A blocked message must be read (its unblockText button pressed) before the app can be used.
 */
@DatabaseTable(tableName = "messages")
class MessageBean(
        @field:DatabaseField(id = true) var id: Int = 0,
        @field:DatabaseField var sendDateMs: Long = 0,
        @field:DatabaseField var text: String? = null,
        @field:DatabaseField(dataType = DataType.SERIALIZABLE) var image: Image? = null,
        @field:DatabaseField var allowCommenting: Boolean = false,
        @field:DatabaseField var isCommented: Boolean = false,
        @field:DatabaseField var isLiked: Boolean = false,
        @field:DatabaseField var countComments: Int = 0,
        @field:DatabaseField var countNewComments: Int = 0,
        @field:DatabaseField var countLikes: Int = 0,
        @field:DatabaseField var isNew: Boolean = false,
        @field:DatabaseField var isBlocked: Boolean = false,
        @field:DatabaseField var unblockText: String = ""
) {
    /**
     * From the server's values, whose flags are Ints where 1 means set.
     */
    constructor(
            id: Int,
            sendDateMs: Long,
            text: String?,
            image: Image?,
            allowCommenting: Int,
            isCommented: Int,
            isLiked: Int,
            countComments: Int,
            countNewComments: Int,
            countLikes: Int,
            isNew: Int,
            isBlocked: Int,
            unblockText: String
    ) : this(id, sendDateMs, text, image, allowCommenting == 1, isCommented == 1, isLiked == 1,
            countComments, countNewComments, countLikes, isNew == 1, isBlocked == 1, unblockText)
}
