/*
 * Resolves every learning-program text from Android string resources through the application
 * context, reading the resource anew on each access, so nothing is cached and a locale change
 * shows up at the next read. Fixed texts are property getters. Texts that carry numbers are
 * functions that pass those numbers as format arguments, and the points text goes through a
 * plurals resource.
 */
package com.elberex.learningprograms.services

import android.content.Context
import com.elberex.learning_programs.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Texts of the learning programs screens.
 */
class LearningProgramStringProvider @Inject constructor(@AppContext private val context: Context) {

    /**
     * Each getter calls getString on every read, so two reads may differ if the configuration
     * changed between them.
     */
    val updateAppText: String get() = context.getString(R.string.lp_update_app_text)
    val materialWillBeAvailableInNewVersionText: String get() = context.getString(R.string.lp_material_in_new_version_text)
    val updateText: String get() = context.getString(R.string.lp_update_button)
    val materialWillBeAvailableInNextVersionsText: String get() = context.getString(R.string.lp_material_in_next_versions_text)
    val confirmText: String get() = context.getString(R.string.lp_confirm_button)
    val notAllMaterialAvailableInCurrentVersion: String get() = context.getString(R.string.lp_not_all_materials_available_text)
    val downloadAvailableMaterialsText: String get() = context.getString(R.string.lp_download_available_button)
    val someMaterialsNotAvailableText: String get() = context.getString(R.string.lp_some_materials_not_available_text)
    val fixInNearTimeText: String get() = context.getString(R.string.lp_fix_soon_text)
    val htmlDescription: String get() = context.getString(R.string.lp_html_description)
    val pdfDescription: String get() = context.getString(R.string.lp_pdf_description)
    val linkDescription: String get() = context.getString(R.string.lp_link_description)
    val scormDescription: String get() = context.getString(R.string.lp_scorm_description)
    val lockedDescription: String get() = context.getString(R.string.lp_locked_description)
    val onCheckingString: String get() = context.getString(R.string.lp_on_checking_text)

    /**
     * The plural form is chosen from points, and points is also the format argument: points 1 and
     * points 5 can pick different forms while both show their number.
     */
    fun getCanEarnPointsText(points: Int): String =
        context.resources.getQuantityString(R.plurals.lp_can_earn_points, points, points)

    /**
     * The arguments go in the order earned points, then maximum, so the resource's first
     * placeholder must take the earned value: 7 and 10 fill it as 7, then 10.
     */
    fun getPointsFromPointsText(points: Int, max: Int): String = context.getString(R.string.lp_points_from_points_text, points, max)

    /**
     * The current attempt fills the first placeholder and the total count the second.
     */
    fun getAttemptsString(attempt: Int, count: Int): String = context.getString(R.string.lp_attempts_text, attempt, count)

    fun getCommentAnswerHint(): String = context.getString(R.string.lp_comment_answer_hint)

    fun getOpenQuestionDescription(): String = context.getString(R.string.lp_open_question_description)
}
