package com.elberex.authorization.screens.verification.form.form_dropdown

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The answers picked on the drop-down screens, by question id.
 */
@Singleton
class FormDropDownRepository @Inject constructor() {

    private val answers = HashMap<Int, List<String>>()

    fun save(id: Int, picked: List<String>) {
        answers[id] = picked
    }

    fun fetch(): Map<Int, List<String>> = answers

    fun clear() {
        answers.clear()
    }
}
