/*
 * Builds user-facing text from the app's string and plural resources through a Context that is
 * taken from the application assembly when the provider is constructed. Each get()-backed property
 * resolves its resource again on every access instead of caching it. The count-based methods pass
 * the number twice, once to pick the plural form and once as its format argument.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.quantityString
import com.elberex.core.string

class StringProvider {
    private val context = BaseApp.getApplication().assembly.getInstance(Context::class.java)

    val lineBreak get() = "<br/>"

    fun getAttemptsCountText(attempts: Int) = context.quantityString(
        R.plurals.common_d_attempts_left_text,
        attempts,
        attempts
    )

    fun getResultsWidgetTitle(sumScores: Int) = context.quantityString(
        R.plurals.achievements_scores,
        sumScores,
        sumScores
    )

    fun getPointNumberText(points: Int) =
        context.quantityString(R.plurals.common_point_number_text, points, points)

    fun getPercentText(percent: Int) =
        context.string(R.string.learn_final_test_details_popup_title, percent)

    /**
     * A null percent is formatted as the text "null"; the result always ends with the "<br/>" line
     * break, e.g. 80 gives the resource text filled with "80" followed by "<br/>".
     */
    fun getMinimalPassText(percent: Int?) =
        context.string(R.string.common_from_d_to_pass_text, percent.toString()) + lineBreak

    val textCertificateReceivedDate get() = context.string(R.string.common_certificate_received_date_text)

    val startText get() = context.string(R.string.learn_course_start_button)

    val exitText get() = context.string(R.string.common_exit_button)

    val againText get() = context.string(R.string.learn_course_pass_again_button)

    val detailsText get() = context.string(R.string.common_details_final_test_button)

    val noAttemptsText
        get() = context.string(R.string.common_no_attempts_left_text)

    val webLink get() = "%s://%s".format(context.string(R.string.config_web_scheme), context.string(R.string.config_web_host))

    val testTitleText get() = context.string(R.string.learn_final_test_chck_knwge_alert_title)

    val checkYourKnowledge get() = context.string(R.string.learn_final_test_chck_knwge_alert_text)

    val lastDateText get() = context.string(R.string.common_last_contacted_text)

    /**
     * Reads the same resource as titleLoginText below.
     */
    val enter get() = context.string(R.string.auth_screen_authorization_hint_text)

    val enterWithHelp get() = context.string(R.string.auth_enter_using_colon_text)

    val titleLoginText
        get() = context.string(R.string.auth_screen_authorization_hint_text)
}
