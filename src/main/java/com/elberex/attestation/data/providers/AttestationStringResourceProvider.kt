/*
 * Resolves the texts of the attestation lists from Android resources on every read, so the current
 * locale and plural rules apply.
 */
package com.elberex.attestation.data.providers

import android.content.Context
import com.elberex.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Texts of the attestation lists.
 */
class AttestationStringResourceProvider @Inject constructor(@AppContext private val context: Context) {

    val onCheckingString: String
        get() = context.getString(R.string.attestation_on_checking_text)

    val lockString: String
        get() = context.getString(R.string.attestation_locked_text)

    /**
     * The format arguments are passed in the opposite order to the parameters: limit 3 and taken 1
     * fill the string with 1 first, then 3.
     */
    fun getTurnsCountString(limit: Int, taken: Int): String =
        context.getString(R.string.attestation_turns_text, taken, limit)

    /**
     * Here too the score fills the string first and the maximum second.
     */
    fun getPointsCountString(max: Int, score: Int): String =
        context.getString(R.string.attestation_points_text, score, max)

    /**
     * count is passed twice: once to choose the plural form and once to fill in the number.
     */
    fun getQuestionsCountString(count: Int): String =
        context.resources.getQuantityString(R.plurals.attestation_questions, count, count)

    fun getNewTestCompetency(count: Int): String =
        context.resources.getQuantityString(R.plurals.attestation_new_competency_tests, count, count)

    fun getTestCompetencyPassed(count: Int): String =
        context.resources.getQuantityString(R.plurals.attestation_passed_competency_tests, count, count)
}
