/*
 * Only supplies the splash layout. It binds nothing and has no methods of its own; the presenter
 * uses only its context.
 */
package com.elberex.authorization.screens.splash

import android.view.View
import com.elberex.authorization.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * A progress wheel while the configuration loads.
 */
class SplashView @Inject constructor() : AndroidView<SplashPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_splash

    override fun bindView(root: View) {
    }
}
