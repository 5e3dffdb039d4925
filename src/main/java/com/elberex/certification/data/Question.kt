package com.elberex.certification.data

import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer

/**
 * A test question and its rows. It is answered correctly when exactly its correct options are
 * selected.
 */
abstract class Question<T : Item>(val id: Int, val name: String, val items: List<T>) {

    val isCorrect: Boolean
        get() = items.all {
            when (it) {
                is McqAnswer -> it.isSelected == it.isCorrect
                is ImageAnswer -> it.isSelected == it.isCorrect
                else -> true
            }
        }
}
