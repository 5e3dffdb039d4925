package com.elberex.message_chat.screens.comments

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.services.CodeException
import com.elberex.core.services.PaginationOffsetDto
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.routing.RouterWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Shows the comments of a message or post, newest page first (a pull adds the page before the
 * loaded ones), marks the new ones seen, and sends the user's comment, after which the list is
 * loaded again.
 */
class CommentsPresenter @Inject constructor() :
    ListPresenter<RouterWrapper, CommentsView, CommentsInteractor, CommentsArguments>(), CoroutineScope {

    private val job = Job()
    private val comments = mutableListOf<ComponentData>()
    private var loaded: PaginationOffsetDto? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun viewCreated() {
        load(null)
    }

    override fun onRefresh() {
        val first = loaded ?: return
        if (first.offset > 0) load(maxOf(0, first.offset - first.limit))
    }

    fun onSendClick(text: String) {
        val id = arguments.id
        view.fadeInProgress()
        launch {
            try {
                withContext(Dispatchers.IO) { interactor.sendComment(id, text) }
                view.clearInput()
                load(null)
            } catch (e: Throwable) {
                view.showError((e as? CodeException)?.message)
            } finally {
                view.fadeOutProgress()
            }
        }
    }

    /**
     * The latest page in place of the list (offset null), or the page from the offset before the
     * loaded comments.
     */
    private fun load(offset: Int?) {
        val id = arguments.id
        launch {
            try {
                val (page, pagination) = withContext(Dispatchers.IO) { interactor.getComments(id, offset) }
                if (offset == null) comments.clear()
                val added = if (offset == null) page else page.take((loaded?.offset ?: 0) - pagination.offset)
                comments.addAll(0, added)
                loaded = pagination
                view.setItems(comments.toList())
                val newIds = added.filter { it.contains(IsNewComponent) }
                    .mapNotNull { (it.data[IdComponent::class.java] as? IdComponent)?.id }
                if (newIds.isNotEmpty()) {
                    withContext(Dispatchers.IO) { interactor.sendIsNew(id, newIds) }
                }
            } catch (e: Throwable) {
                view.showError((e as? CodeException)?.message)
            }
        }
    }

    override fun destroy() {
        super.destroy()
        job.cancel()
    }
}
