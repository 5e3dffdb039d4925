/*
 * Holds the whole login-lock screen: the Screen binding, a presenter that counts down and a
 * plain-layout view that prints the time. The presenter fixes an end time once from the lock
 * duration, then a main-thread coroutine repaints the remaining time and sleeps at most a second
 * at a time until the end is reached, then goes back. Destroying the presenter cancels the
 * coroutine's job, so a closed screen is neither repainted nor sent back.
 */
package com.elberex.authorization.screens.login_lock

import android.view.View
import android.widget.TextView
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shown after error 3017: counts down the time the login stays locked, then returns to the login
 * screen.
 */
class LoginLockScreen @Inject constructor(
    presenter: LoginLockPresenter,
    view: LoginLockView,
    interactor: Interactor
) : Screen<AuthRouter, LoginLockPresenter, LoginLockView, Interactor, LoginLockArguments>(presenter, view, interactor)

class LoginLockPresenter @Inject constructor() :
    Presenter<AuthRouter, LoginLockView, Interactor, LoginLockArguments>(), CoroutineScope {

    /**
     * The presenter's own Job lets destroy() cancel this countdown alone, and Main keeps the view
     * calls on the UI thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    private var endTime = 0L

    override fun viewCreated() {
        super.viewCreated()
        // The end time is absolute and the remaining time is recomputed from the clock after each
        // delay, so late wake-ups do not stretch the lock.
        endTime = System.currentTimeMillis() + arguments.msWaitTime
        launch {
            var left = endTime - System.currentTimeMillis()
            while (left > 0) {
                view.showTimeLeft(left)
                // Sleeps a full second only while more than a second is left; for example, with
                // 400 ms left it sleeps 400 ms, so back() comes at the end.
                delay(minOf(left, 1000L))
                left = endTime - System.currentTimeMillis()
            }
            back()
        }
    }

    override fun destroy() {
        super.destroy()
        coroutineContext[Job]?.cancel()
    }
}

class LoginLockView @Inject constructor() : AndroidView<LoginLockPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_plain

    override fun getTitle(): String = context.getString(R.string.auth_login_lock_title_text)

    override fun bindView(root: View) {
        root.findViewById<TextView>(R.id.plain_title).text = title
    }

    fun showTimeLeft(ms: Long) {
        // Rounds up to whole seconds, so 1 ms left still reads as one second. For example, 90500
        // ms gives 91 s, shown as 1 min 31 s.
        val seconds = (ms + 999) / 1000
        root.findViewById<TextView>(R.id.plain_text).text =
            context.getString(R.string.auth_login_lock_time_text, seconds / 60, seconds % 60)
    }
}
