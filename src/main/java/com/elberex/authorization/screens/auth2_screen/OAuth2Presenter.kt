/*
 * Drives the OAuth2 screen. When the view is created, it sets the title, gives the view a URL
 * handler built from redirectUri and type, and opens the start uri. Coroutines run on Main under a
 * SupervisorJob that destroy cancels. Errors lead to onEmpty, which also clears the title. An
 * accepted redirect ends in handleResult, which reports to the listener and closes the screen.
 */
package com.elberex.authorization.screens.auth2_screen

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.services.AuthHandlerFactory
import com.elberex.core.screens.wrapper_screen.ChildWrapperEmptyInterface
import com.elberex.core.screens.wrapper_screen.EmptyWrapperListener
import com.elberex.screens.types.base.presenter.Presenter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class OAuth2Presenter : Presenter<AuthRouter,
        OAuth2AndroidView,
        OAuth2Interactor,
        OAuth2Arguments>(), CoroutineScope,
    ChildWrapperEmptyInterface {

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override var listener: EmptyWrapperListener? = null

    override fun viewCreated() {
        super.viewCreated()
        setTitle(arguments.title)

        view.setUrlHandler(AuthHandlerFactory.getHandler(arguments.redirectUri, arguments.type))

        view.openUrl(arguments.uri)
    }

    fun checkResponseFor() {
        // Fetches the start uri apart from the WebView, and an unsuccessful response shows the
        // empty state. Cancellation after destroy also lands in the catch, where the isCancelled
        // check keeps it from touching the view.
        launch {
            try {
                val check = interactor.getContent(arguments.uri)
                if (!check.isSuccessful) {
                    onEmpty()
                }
            } catch (ex: Exception) {
                if (job.isCancelled) return@launch
                view.showConnectionError()
                onEmpty()
            }

        }
    }

    override fun destroy() {
        super.destroy()
        job.cancel()
    }

    override fun onEmpty() {
        super.onEmpty()
        setTitle("")
    }

    /**
     * Only a non-empty reason phrase counts as an error; the status code alone never triggers
     * anything.
     */
    fun checkErrors(url: String, statusCode: Int, phrase: String) {
        if (phrase.isNotEmpty()) {
            view.showErrorNetwork(statusCode, phrase)
            onEmpty()
        }
    }

    /**
     * Puts arguments.id under the key id, replacing any query param of that name, then passes the
     * map to the listener and leaves the screen. Example: {code=x} with id 5 becomes {code=x,
     * id=5}.
     */
    fun handleResult(queryParams: HashMap<String, Any>) {
        queryParams["id"] = arguments.id
        arguments.listener.onResult(queryParams)
        back()
    }
}
