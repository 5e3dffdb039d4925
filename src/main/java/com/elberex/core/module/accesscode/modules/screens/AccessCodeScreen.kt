package com.elberex.core.module.accesscode.modules.screens

import android.view.View
import android.widget.TextView
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.CoreEvents
import com.elberex.core.providers.StringProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The access-code prompt, opened when the server demands an access code: the attempts and the
 * time left, a field for the code sent to the user's e-mail and a send button. Back announces
 * [CoreEvents.AccessCodeScreenExit] (the user is logged out) instead of going back.
 */
class AccessCodeScreen @Inject constructor(
    presenter: AccessCodePresenter,
    view: AccessCodeView,
    interactor: AccessCodeInteractor
) : Screen<BaseRouter, AccessCodePresenter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit())
        return false
    }
}

/**
 * Sends the code: the right one announces [CoreEvents.AccessCodeEntered]; a wrong one shows the
 * server's error with the attempts and the time it now has left.
 */
class AccessCodePresenter @Inject constructor(
    private val strings: StringProvider
) : Presenter<BaseRouter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>() {

    override fun viewCreated() {
        view.show(left(arguments))
    }

    fun send(code: String) {
        addDisposable(interactor.sendAccessCode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (!bean.isError) BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.AccessCodeEntered())
                else view.show("${bean.error.message}\n" + bean.error.log.let {
                    left(AccessCodeScreenArguments(it.getValue("attempts").toInt(), it.getValue("expires_in").toInt()))
                })
            }, { view.show(it.toString()) }))
    }

    /** The attempts left, and the time left in minutes and seconds. */
    private fun left(left: AccessCodeScreenArguments) = strings.getAttemptsCountText(left.attempts) + "\n" +
        view.context.getString(R.string.common_access_code_time_left_text, left.expiresIn / 60, left.expiresIn % 60)
}

class AccessCodeView : AndroidView<AccessCodePresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_access_code

    override fun bindView(root: View) {
        root.findViewById<View>(R.id.access_code_send).setOnClickListener {
            presenter.send(root.findViewById<TextView>(R.id.access_code_input).text.toString())
        }
    }

    fun show(text: String) {
        root.findViewById<TextView>(R.id.access_code_text).text = text
    }
}

class AccessCodeInteractor @Inject constructor(private val api: AuthRetrofitInteractorService) : Interactor() {

    fun sendAccessCode(code: String): Single<BaseElberexBean<Int, Map<String, Double>>> =
        api.getRetrofitService().sendAccessCode(JsonObject().apply { addProperty("code", code) })
}
