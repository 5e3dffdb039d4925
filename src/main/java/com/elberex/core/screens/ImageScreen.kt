/*
 * Shows the image from its arguments full screen; the view only inflates the layout, and the
 * presenter fills the layout's root once the view is created.
 */
package com.elberex.core.screens

import android.view.View
import com.elberex.core.R
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/** An image full screen: the one its arguments carry. */
class ImageScreen : Screen<BaseRouter, ImagePresenter, ImageAndroidView, Interactor, ImageArguments>(
    ImagePresenter(),
    ImageAndroidView(),
    Interactor()
)

class ImagePresenter : Presenter<BaseRouter, ImageAndroidView, Interactor, ImageArguments>() {

    /**
     * The cast needs the root of screen_image to be an ElberexImageComponentView.
     */
    override fun viewCreated() {
        (view.root as ElberexImageComponentView).setImage(arguments.image)
    }
}

class ImageAndroidView : AndroidView<ImagePresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_image

    /**
     * Nothing to bind: the presenter reaches the image through the root.
     */
    override fun bindView(root: View) {
    }
}
