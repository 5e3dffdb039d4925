package com.elberex.message_chat.screens.comments

import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.services.CodeException
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Shows the comments of a message or post, newest page first, marks the new ones seen, and sends
 * the user's comment, after which the list is loaded again.
 */
class CommentsPresenter @Inject constructor() :
    Presenter<RouterWrapper, CommentsView, CommentsInteractor, CommentsArguments>(), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun viewCreated() {
        load()
    }

    fun onSendClick(text: String) {
        if (text.isBlank()) return
        val id = arguments.id
        view.fadeInProgress()
        launch {
            try {
                withContext(Dispatchers.IO) { interactor.sendComment(id, text) }
                view.clearInput()
                load()
            } catch (e: Throwable) {
                view.showError((e as? CodeException)?.message)
            } finally {
                view.fadeOutProgress()
            }
        }
    }

    private fun load() {
        val id = arguments.id
        launch {
            try {
                val (comments, _) = withContext(Dispatchers.IO) { interactor.getComments(id, null) }
                view.setItems(comments)
                val newIds = comments.filter { it.contains(IsNewComponent) }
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
