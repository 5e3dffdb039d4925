package com.elberex.authorization.beans

import java.io.Serializable

/**
 * One section of the company's form and its questions.
 */
class FormSectionDto(val questions: List<FormQuestionDto>) : Serializable

/**
 * One question of the form: "dropdown" or a text field, the answer given so far, its label and hint.
 */
class FormQuestionDto(
    val id: Int,
    val type: String?,
    val value: String?,
    val name: String?,
    val hint: String?
) : Serializable
