/*
 * Draws a test into the plain layout, rebuilding every row on each call to show. The view keeps no
 * answer state of its own. Option buttons take their check mark from each answer's isSelected and
 * pass taps to the presenter, which flips the answer and calls show again. A text field writes
 * each change straight into its CommentAnswer's userAnswer. A finish button ends the list.
 */
package com.elberex.learningprograms.screens.test.process

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.data.answers.ToggleAnswer
import com.elberex.learning_programs.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The plain form of a test: the material's name, each question with its options (a button each,
 * marked when chosen) or a field for the written answer, and a finish button.
 */
class ProgramMaterialTestView @Inject constructor() : AndroidView<ProgramMaterialTestPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_plain

    @Suppress("EmptyFunctionBlock")
    override fun bindView(root: View) {
    }

    fun show(name: String, questions: List<Question<Item>>) {
        root.findViewById<TextView>(R.id.plain_title).text = name
        val rows = root.findViewById<LinearLayout>(R.id.plain_actions)
        // Each redraw replaces the text fields as well, so their content must come back from
        // userAnswer.
        rows.removeAllViews()
        for (question in questions) {
            rows.addView(TextView(context).apply { text = question.name })
            for (item in question.items) {
                when (item) {
                    is CommentAnswer -> rows.addView(EditText(context).apply {
                        hint = item.hint
                        // setText runs before the watcher is attached, so restoring the saved
                        // answer does not write it back.
                        setText(item.userAnswer)
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
                            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
                            override fun afterTextChanged(s: Editable) {
                                item.userAnswer = s.toString()
                            }
                        })
                    })
                    is McqAnswer -> rows.addView(option(question, item, item.answer))
                    is ImageAnswer -> rows.addView(option(question, item, item.image?.anyFile?.name ?: "${item.id}"))
                }
            }
        }
        rows.addView(button(context.getString(R.string.lp_finish_test)) { presenter.onFinish() })
    }

    private fun option(question: Question<Item>, answer: ToggleAnswer, text: String) =
        button(if (answer.isSelected) "✓ $text" else text) { presenter.onToggle(question, answer) }

    private fun button(title: String, action: () -> Unit) = Button(context).apply {
        text = title
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundResource(R.drawable.shape_button_background_filled)
        setOnClickListener { action() }
    }
}
