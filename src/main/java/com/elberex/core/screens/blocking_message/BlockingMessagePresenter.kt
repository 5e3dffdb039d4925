/*
 * Presenter for a screen of blocking messages. Once shown, it displays progress, waits 500 ms,
 * loads "block" messages on the IO dispatcher, and either shows them or records that none remain
 * and leaves. Component clicks are routed by their argument string to paging, closing or
 * unblocking. Unblocking uses the network plus the local database when online, or the local
 * database alone when offline, then fires IsNewChanged for the "messages" module. Every
 * router.back call here comes after the screen's canGoBack is set to true.
 */
package com.elberex.core.screens.blocking_message

import android.os.Handler
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.providers.BlockingSimpleMessageDto
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.blocking_message.adapter.OnDeeplinkClickListener
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.analytics.MessagesAnalyticService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlockingMessagePresenter @Inject constructor(
    private val eventBus: AppEventBus,
) :
    ListPresenter<BaseRouter, BlockingMessageAndroidView, BlockingMessageInteractor, ScreenArguments>(),
    CoroutineScope,
    OnComponentClickListener,
    OnDeeplinkClickListener {

    /**
     * Both services are taken from the application assembly at construction rather than injected
     * through the constructor.
     */
    private val analyticService: MessagesAnalyticService =
        BaseApp.getApplication().assembly.getInstance(MessagesAnalyticService::class.java)
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider =
        BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)

    /**
     * The getter builds a new Job on each access, so each launch gets its own parent job and the
     * launches are not cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    companion object {
        // Argument strings that onComponentClick matches to choose an action.
        const val NEXT_MESSAGE = "NEXT_MESSAGE"
        const val CLOSE_SCREEN = "CLOSE_SCREEN"
        const val UNBLOCK_MESSAGE = "UNBLOCK_MESSAGE"
    }

    override fun showed() {
        super.showed()

        view.fadeInProgress()

        // Handler() binds to the looper of the calling thread, so the load starts 500 ms after
        // showed() on that thread.
        Handler().postDelayed({
            showBlockingMessages()
        }, 500)
    }

    private fun showBlockingMessages() {
        launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    interactor.getBlockingMessages("block")
                }

                // With messages, progress is hidden only after setData, so the list is filled
                // before it appears.
                if (data.isNotEmpty()) {
                    view.setData(data)

                    view.fadeOutProgress()

                    view.showBlockMessage()
                } else {
                    // With no messages, the interactor records that none remain before the screen
                    // closes itself.
                    interactor.setNoBlockingMessageFlag()
                    view.fadeOutProgress()
                    (screen as BlockingMessageScreen).canGoBack = true
                    router.back()
                }
            } catch (e: Throwable) {
                // Any failure, including the IO call, closes the screen the same way instead of
                // leaving the progress showing.
                view.fadeOutProgress()
                (screen as BlockingMessageScreen).canGoBack = true
                router.back()
                e.printStackTrace()
            }
        }
    }

    private fun unblockMessage(id: Int) {
        // isOnline() picks between the two paths.
        if (interactor.isOnline()) {

            launch {

                try {
                    // The network call runs first, so if it throws, the local update and the event
                    // are skipped.
                    interactor.unblockMessageNetwork(id)
                    interactor.unblockMessageDb(id)

                    eventBus.fireEventOnUiThread(
                        CoreEvents.IsNewChanged(
                            moduleAvailabilityProvider.getModuleId(
                                "messages"
                            )
                        )
                    )

                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }

        } else {
            launch(Dispatchers.IO) {

                // Offline, the id is stored as a BlockingSimpleMessageDto before it is marked
                // unblocked locally; nothing here catches errors.
                interactor.addBlockingMessageToDb(BlockingSimpleMessageDto(id))
                interactor.unblockMessageDb(id)

                eventBus.fireEventOnUiThread(
                    CoreEvents.IsNewChanged(
                        moduleAvailabilityProvider.getModuleId(
                            "messages"
                        )
                    )
                )
            }
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // A null or unknown argument does nothing.
        if (argument != null) {
            when (argument) {
                NEXT_MESSAGE -> {
                    view.toNextMessage()
                }

                CLOSE_SCREEN -> {
                    (screen as BlockingMessageScreen).canGoBack = true

                    launch(Dispatchers.Main) {

                        interactor.setNoBlockingMessageFlag()

                        view.hideBlockMessage()

                        // The 700 ms pause lets the hide run before navigating back.
                        delay(700)

                        router.back()
                    }
                }

                UNBLOCK_MESSAGE -> {
                    // Analytics is sent even when the item has no IdComponent, in which case
                    // nothing is unblocked.
                    analyticService.sendReadBlockingMessageClickEvent()
                    (item.data.get(IdComponent::class.java) as? IdComponent)?.let {
                        unblockMessage(it.id)
                    }
                }
            }
        }
    }

    override fun onDeeplinkClick(item: ComponentData, isLastMessage: Boolean) {
        (item.data.get(IdComponent::class.java) as? IdComponent)?.let {
            analyticService.sendReadBlockingMessageClickEvent()

            // unblockMessage only launches work, so router.back below runs without waiting for the
            // unblock.
            unblockMessage(it.id)

            // The flag is set only when the clicked message is the last one.
            if (isLastMessage)
                interactor.setNoBlockingMessageFlag()

            (screen as BlockingMessageScreen).canGoBack = true

            router.back()
        }
    }
}
