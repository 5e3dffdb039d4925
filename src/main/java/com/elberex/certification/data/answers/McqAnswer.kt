package com.elberex.certification.data.answers

/** A text option of a multiple-choice question. */
class McqAnswer(id: Int, val answer: String, val isCorrect: Boolean) : ToggleAnswer(id)
