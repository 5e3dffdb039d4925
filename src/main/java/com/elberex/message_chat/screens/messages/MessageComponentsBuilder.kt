/*
 * Turns one MessageBean into the components of a ComponentData. MessagesInteractor's view mapper
 * applies an instance to a fresh ComponentData, and the date text comes from that interactor's
 * formatter.
 */
package com.elberex.message_chat.screens.messages

import com.elberex.core.data.CommentsCountComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsAllowCommentingComponent
import com.elberex.core.data.IsCommentedComponent
import com.elberex.core.data.LikeComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.message.MessageBean
import com.elberex.core.toInt

internal class MessageComponentsBuilder(
    private val interactor: MessagesInteractor,
    private val bean: MessageBean
) : (ComponentData) -> Unit {

    override operator fun invoke(builder: ComponentData) {
        with(builder) {
            +IdComponent(bean.id)
            // The image is added only when it is non-null and hasAnySize() is true; a null image
            // makes the comparison false, so it is skipped.
            bean.image.takeIf { it?.hasAnySize() == true }?.let {
                +ImageComponent(
                    it
                )
            }
            +DescriptionComponent(bean.text)
            +StringDateComponent(interactor.dateFormatter.format(bean.sendDateMs))
            // These flag components carry no data, so each is added only when its flag is true and
            // left out otherwise.
            if (bean.allowCommenting) +IsAllowCommentingComponent
            if (bean.isCommented) +IsCommentedComponent
            +LikeComponent(bean.isLiked.toInt(), bean.countLikes)
            +CommentsCountComponent(bean.countComments, bean.countNewComments)
        }
    }

}
