package com.elberex.certification.data.answers

/** The user's own text for an open question, with its hint. */
class CommentAnswer(id: Int, val name: String, val hint: String, isSelected: Boolean) : ToggleAnswer(id, isSelected) {

    var userAnswer: String = ""

    val userAnswerTrimmed: String
        get() = userAnswer.trim()
}
