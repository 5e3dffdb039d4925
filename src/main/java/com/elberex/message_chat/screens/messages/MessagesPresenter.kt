/*
 * Shows a list of chat messages and handles taps on the items. Messages load through the
 * interactor on the IO dispatcher, and the results go to the view on the main thread. Every
 * coroutine is a child of one job, so cancelling it in destroy stops pending loads and like
 * requests. The list reloads when the screen is shown, and again on each NewMessageEvent while the
 * presenter is registered on the event bus between showed and hided. A like request toggles the
 * state on the server, writes the reply into the item and redraws only that row.
 */
package com.elberex.message_chat.screens.messages

import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.LikeComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.CodeException
import com.elberex.core.services.analytics.MessagesAnalyticService
import com.elberex.core.toBoolean
import com.elberex.core.toInt
import com.elberex.message_chat.MessagesAndroidModule
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.service.NewMessageEvent
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [MessagesPresenter] - класс представления
 */

class MessagesPresenter : ListPresenter<MessagesChatAndroidRouter, MessagesAndroidView, MessagesInteractor, ScreenArguments>(),
    CoroutineScope, OnComponentClickListener, AppEventListener {
    /**
     * Parent of every coroutine launched here; it is cancelled only in destroy.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val analyticService = BaseApp.getApplication().assembly.getInstance(MessagesAnalyticService::class.java)
    /**
     * Holds the list from the last successful getMessages call; it is cleared and refilled on each
     * successful load.
     */
    private val messages = mutableListOf<ComponentData>()
    private val eventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    override fun onComponentClick(item: ComponentData, argument: String?) {
        when (argument) {
            ClickImage -> {
                // обработка на клик по фотографии
                (item.data[ImageComponent::class.java] as? ImageComponent)?.run {
                    // If the image is null, the return leaves onComponentClick itself, so no
                    // screen opens and no analytics event is sent.
                    router.startFullImageScreen(image ?: return)
                    //отправка события клика
                    analyticService.sendImageShowEvent()
                }
            }
            ClickComment -> {
                // обработка на комментарий
                if (item.data[IdComponent::class.java] is IdComponent) {
                    // Only items that carry an IdComponent can open comments, because the comment
                    // screen needs the message id.
                    onCommentClick(item)
                }
            }
            ClickLike -> {
                // обработка на лайк
                if (item.data[IdComponent::class.java] is IdComponent) {
                    // The like analytics event below is sent after this check whether or not the
                    // item has an id.
                    onLikeClick(item)
                }
                // отправка аналитики с нажатием на лайк сообщения
                analyticService.sendMessageLikeBtnEvent()
            }
        }
    }


    private fun onCommentClick(data: ComponentData) {
        //проверка подключения к сети
        if (!interactor.isOnline()) {
            view.showNetworkErrorToast()
            return
        }
        // отправка аналитики нажатия на просмотр комментариев
        analyticService.sendMessageViewCommentsBtnEvent()
        // передача id сообщения в роутер
        (data.data[IdComponent::class.java] as? IdComponent)?.run {
            router.startMessagesCommentScreen(id)
        }
    }

    private fun onLikeClick(data: ComponentData) {
        //проверка подключения к сети
        if (!interactor.isOnline()) {
            view.showNetworkErrorToast()
            return
        }
        // передача id сообщений в interactor для реализации клика лайка
        val id = (data.data[IdComponent::class.java] as? IdComponent)?.id ?: return
        // Runs on the Main dispatcher, so the view calls after withContext happen on the UI
        // thread.
        launch {
            try {
                val message = withContext(Dispatchers.IO) {
                    val likeComponent = data.data[LikeComponent::class.java] as? LikeComponent
                    // The current item state picks the call: if the item has a LikeComponent whose
                    // liked value converts to true, the like is removed. If the component is
                    // missing or not liked, a like is set. The returned message then carries the
                    // new state.
                    if (likeComponent != null && toBoolean(likeComponent.liked)) {
                        interactor.removeLike(id)
                    } else {
                        interactor.setLike(id)
                    }
                }
                // Builds the item's like data from the server reply, not from a local toggle, so
                // the shown count matches the server.
                data += LikeComponent(
                    isLiked = toInt(message.isLiked),
                    count = message.countLikes
                )
                (data.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.let {
                    view.refreshItem(it.position)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // A CodeException shows its code and then reloads the whole list so it matches the
                // server state.
                if (e is CodeException) {
                    view.showCodeError(e.code)
                    onRefresh()
                } else {
                    view.showNetworkErrorToast()
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onRefresh() {
        onRefreshClick()
    }

    override fun showed() {
        super.showed()
        // отправка аналитики открытия экрана сообщений
        analyticService.sendNotificationsViewOpenEvent()
        // загрузка сообщений
        onRefreshClick()
        // подписка на новые сообщения
        eventBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        // отписка от новых сообщений
        eventBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        when (event) {
            is NewMessageEvent -> {
                // обновление ленты новых сообщений
                onRefreshClick()
            }
        }
    }

    fun onRefreshClick() {
        launch {
            try {
                // getMessages returns a result and an error together. The result is shown even
                // when an error is present, and the error then only adds a toast.
                val (result, error) = withContext(Dispatchers.IO) {
                    interactor.getMessages()
                }

                messages.clear()
                messages.addAll(result)
                view.setItems(result)
                //показать сообщение с важной информацией
                if (interactor.hasBlockinMessages()) {
                    eventBus.fireEventOnUiThread(CoreEvents.ShowBlockingMessage())
                }
                //убрать пометку о новых сообщениях
                clearIsNew()
                //показать сообщение об ошибке
                if (error != null) {
                    view.showNetworkErrorToast()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                view.showNetworkErrorToast()
                // очистка списка сообщений
                view.setItems(emptyList())
            }
        }
    }

    private fun clearIsNew() {
        launch {
            try {
                // The IsNewChanged event fires only when the interactor reports that the
                // new-message flags were changed; any failure is only logged.
                if (interactor.clearIsNew()) eventBus.fireEvent(CoreEvents.IsNewChanged(MessagesAndroidModule.MODULE_ID))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun onScrollUpClick() {
        view.scrollToPosition(0)
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the job also cancels any refresh, like or clearIsNew coroutine still running.
        job.cancel()
    }

    companion object {
        /**
         * These values are the argument strings that onComponentClick matches.
         */
        const val ClickComment = "comment"
        const val ClickImage = "image"
        const val ClickLike = "like"
    }
}
