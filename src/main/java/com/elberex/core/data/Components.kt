package com.elberex.core.data

import com.elberex.core.data.api.Image
import com.elberex.core.data.api.PdfSettingsBean

// Components stored in a ComponentData, one per class. Flags without a value are objects, so
// callers add, test and remove them by the object itself.

/** The item's id. */
data class IdComponent(val id: Int)

/** A numeric kind of item, used by adapters to pick the row type. */
data class TypeIdComponent(val typeId: Int)

/** The id of the item this one belongs to. */
data class ParentIdComponent(val id: Int)

/** The position the item was last bound at in its adapter. */
data class AdapterPositionComponent(val position: Int)

/** A category name or key. */
data class CategoryComponent(val category: String?)

/** A title text. */
data class TitleComponent(val title: String?)

/** A description or body text. */
data class DescriptionComponent(val description: String?)

/** A secondary info text. */
data class InfoComponent(val info: String?)

/** An image. */
data class ImageComponent(val image: Image?)

/** The drawable shown when the item has no image of its own. */
data class ImageErrorComponent(val errorResource: Int)

/** An image, the drawable shown without it and the colour of the stub background. */
data class ImageErrorResourceComponent(
        val image: Image?,
        val errorDescResource: Int? = null,
        val stubColorInt: Int? = null
)

/** A wide image. */
data class ImageWideErrorResourceComponent(val image: Image?)

/** The total number of items shown together with this one. */
data class IsNewCountComponent(val count: Int)

/** A sort order. */
data class OrderComponent(val order: Int)

/** A type key (material type, input type, sign-in type...). */
data class TypeStringComponent(val type: String?)

/** The kind of answers limit of a task. */
data class TypeLimitComponent(val type: String)

/** What the user typed into the item's field. */
data class UserInputComponent(var input: String)

/** A link. */
data class LinkComponent(val link: String?)

/** A link that is opened with the integration token when useToken is set. */
data class LinkUseTokenComponent(val link: String, val useToken: Boolean)

/** Saved SCORM state of a material. */
data class ScormDataComponent(val data: String)

/** PDF settings of a material; null when the material has none. */
data class PdfSettingsComponent(val settings: PdfSettingsBean?)

/** A date already formatted for display. */
data class StringDateComponent(val date: String)

/** A time stamp. */
data class TimestampComponent(val timestamp: Long)

/** Numbers of comments and of new comments. */
data class CommentsCountComponent(val count: Int, val newCount: Int)

/** Like state (1 = liked) and number of likes. */
class LikeComponent(isLiked: Int, count: Int) {
    val liked: Int = isLiked
    val likes: Int = count

    override fun toString(): String = "LikeComponent(liked=$liked, likes=$likes)"
}

/** Number of views. */
data class ViewsComponent(val views: Int)

/** Progress: count done of max. */
data class ProgressComponent(val count: Int, val max: Int)

/** Average score text and whether the user has scored. */
data class AverageScoreComponent(val scoreText: String?, val isScoreMarked: Boolean)

/** Statuses of a material. */
class StatusComponent(val statusMaterials: List<StatusMaterial>) {
    constructor(status: StatusMaterial) : this(listOf(status))
    constructor(statuses: Array<StatusMaterial>) : this(statuses.toList())

    override fun toString(): String = "StatusComponent($statusMaterials)"
}

/** Nested items. */
data class ListComponent(val list: List<ComponentData>)

/** The source object the item was built from. */
data class ItemComponent(val item: Any)

/** A certificate shown as an item. */
data class CertificateComponent(val certificate: Any)

/** The item reacts to clicks. */
class ClickableComponent {
    override fun toString(): String = "ClickableComponent"
}

object IsGroupComponent
object IsNewComponent
object IsLockComponent
object IsErrorComponent
object IsSelectedComponent
object IsTitleComponent
object IsDelimiter
object IsMoreComponent
object IsFavoriteComponent
object IsCheckedComponent
object IsNecessarilyComponent
object InRatingComponent
object IsOfflineComponent
object IsFeedbackAvailableComponent
object IsFeminitiveComponent
object IsAllowCommentingComponent
object IsCommentedComponent
object IsAnswersLimitReachedComponent
object IsMaterialUnsupportedComponent
object IsVideoInProgressComponent
object HasImagesComponent
object HasOpenQuestionComponent
