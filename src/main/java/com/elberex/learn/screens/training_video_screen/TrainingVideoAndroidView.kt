package com.elberex.learn.screens.training_video_screen

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The plain form of the training video screen: its title and the video it was opened with.
 */
class TrainingVideoAndroidView @Inject constructor() : AndroidView<TrainingVideoPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_plain

    override fun bindView(root: View) {
        root.findViewById<TextView>(R.id.plain_title).text = title
    }

    override fun getTitle(): String = "Training video"

    fun show(text: String) {
        root.findViewById<TextView>(R.id.plain_text).text = text
    }
}
