/*
 * Shows the login screen as a list of components whose adapter reports back to the presenter, plus
 * dialogs and notices. The first login/password holder becomes listenerCredentionals and triggers
 * a request to the presenter for stored credentials. setLoginPassword then writes those
 * credentials into that holder, and hided masks the password. A keyboard listener, replaced on
 * every bindView and removed in destroy, hides the version label while the keyboard is open.
 */
package com.elberex.authorization.screens.login_screen

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.list.AndroidListView

import javax.inject.Inject

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

internal class LoginAndroidView @Inject constructor(@IsTablet val isTablet: Boolean) :
    AndroidListView<LoginPresenter, LoginAdapter>(), KeyboardVisibilityEventListener, NotifyCreateCredentionalsListener {

    /**
     * This stays null until the adapter creates a login row, and calls through it are skipped
     * until then.
     */
    var listenerCredentionals: CredentionalsLoginPassword? = null
    private var keyboardVisibilityEventListener: Unregistrar? = null

    override fun getLayoutId(): Int
        = R.layout.screen_frame_login

    /**
     * The presenter must implement both listener interfaces, or these casts throw when the adapter
     * is created.
     */
    override fun createAdapter(): LoginAdapter = LoginAdapter(
        listener = presenter as OnComponentClickListener,
        loginActionsListener = presenter as LoginActionsListener,
        listenerNotifyCredentionalsCreated = this
    )

    override fun bindView(view: View) {
        super.bindView(view)
        toolbar?.setNavigationOnClickListener {
            presenter.back()
        }
        // Drops any earlier registration so that repeated bindView calls do not stack keyboard
        // listeners.
        keyboardVisibilityEventListener?.unregister()
        keyboardVisibilityEventListener = KeyboardVisibilityEvent.registerEventListener(activity, this)
    }

    override fun destroy() {
        super.destroy()
        keyboardVisibilityEventListener?.unregister()
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun setData(data: List<ComponentData>) {
        adapter.setItems(data)
    }

    override fun onNotify(listener: CredentionalsLoginPassword) {
        if (listenerCredentionals == null) {
            listenerCredentionals = listener
            // Later holders are ignored, so this view requests credentials only once.
            presenter.updateUserCredentials()
        }
    }

    fun showSecurityError() {
        AlertDialog.Builder(context).apply {
            setMessage(R.string.auth_save_pass_root_device_alert_text)
            // With a null listener, the OK button only dismisses the dialog.
            setPositiveButton(android.R.string.ok, null)
        }.show()
    }

    fun showSettingsError() {
        AlertDialog.Builder(context).apply {
            setMessage(R.string.auth_alert_msg_if_old_backend)
            setPositiveButton(android.R.string.ok, null)
        }.show()
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun setLoginPassword(login: String, password: String, checked: Boolean) {
        listenerCredentionals?.onChangeCredentionals(login, password, checked)
    }

    /**
     * The keyboard is hidden before the base hided runs, and the password is masked afterwards.
     */
    override fun hided() {
        hideKeyboard()
        super.hided()
        listenerCredentionals?.hidePassword()
    }

    /**
     * The toolbar is looked up on first use, so root must already be bound by then.
     */
    private val toolbar by lazy { root.findViewById<Toolbar>(R.id.toolbar) }
    private val version by lazy { root.findViewById<View>(R.id.version) }

    // The version label is hidden while the keyboard is open
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            version.visibility = View.GONE
        } else {
            version.visibility = View.VISIBLE
        }
    }
}
