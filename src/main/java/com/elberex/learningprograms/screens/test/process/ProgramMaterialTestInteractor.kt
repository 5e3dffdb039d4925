/*
 * Builds the question list for a learning-program material test and turns the user's selections
 * into a graded statistic. getQuestions reads sections and questions from the compound provider,
 * picks random subsets from pool sections, optionally shuffles, and wraps each question as an open
 * question with a comment field or a choice question with its options. endSession reads the
 * selections back from those same Question objects into per-question results, then updateStatus
 * scores them against the stored questions and sets percent, points and status. The statistic is
 * saved offline, sent to the repository when connected, and cached as the last attempt.
 */
package com.elberex.learningprograms.screens.test.process

import com.elberex.certification.data.McqOpenQuestion
import com.elberex.certification.data.McqQuestion
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.CommentAnswer
import com.elberex.certification.data.answers.ImageAnswer
import com.elberex.certification.data.answers.ImagePreview
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.McqAnswer
import com.elberex.certification.data.answers.ToggleAnswer
import com.elberex.core.SystemExt
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.repository.EmitBuilder
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import com.elberex.learningprograms.data.db.tables.LearningProgramTestUserResult
import com.elberex.learningprograms.data.db.tables.ProgramMaterialOfflineStatistic
import com.elberex.learningprograms.services.LearningProgramStringProvider
import com.elberex.learningprograms.services.repo.LastAttemptProgramMaterialTestStatisticProvider
import com.elberex.learningprograms.services.repo.LearningProgramCompoundRepository
import com.elberex.learningprograms.services.repo.LearningProgramsDataRepository
import com.elberex.screens.types.base.interactor.Interactor

class ProgramMaterialTestInteractor : Interactor() {

    private val compoundProvider: LearningProgramsCompoundProvider =
        BaseApp.getApplication().assembly.getInstance(LearningProgramsCompoundProvider::class.java)
    private val stringProvider: LearningProgramStringProvider =
        BaseApp.getApplication().assembly.getInstance(LearningProgramStringProvider::class.java)
    private val userStorage: UserStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val lastAttemptProvider: LastAttemptProgramMaterialTestStatisticProvider =
        BaseApp.getApplication().assembly.getInstance(
            LastAttemptProgramMaterialTestStatisticProvider::class.java
        )

    /**
     * Taken once when the interactor is created, so every statistic this instance produces reports
     * the same start time, not the time the first question was shown.
     */
    private val startTime = SystemExt.currentTimeSeconds()

    private val compoundRepository: LearningProgramCompoundRepository =
        BaseApp.getApplication().assembly.getInstance(LearningProgramCompoundRepository::class.java)

    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    fun getUserId(): Int = userStorage.getUser().id

    fun getMaterial(materialId: Int): LearningProgramMaterial? {
        return compoundProvider.getMaterialByIds(materialId).firstOrNull()
    }

    fun getQuestions(material: LearningProgramMaterial): List<Question<Item>> {
        // Both lists are sorted by position before grouping, so order inside each section follows
        // position; questions whose sectionId matches no returned section are never included.
        val sections = compoundProvider.getQuestionSections(material.id)
            .sortedBy { it.position }
        val questionsBySection = compoundProvider.getQuestions(material.id)
            .sortedBy { it.position }
            .groupBy { it.sectionId }

        val allQuestions =
            sections.flatMap { section ->
                val sectionQuestions = questionsBySection[section.id] ?: emptyList()
                // pool sections contribute only a random subset of their questions
                if (section.isPool && sectionQuestions.isNotEmpty()) {
                    // Requires questionCount to be no larger than the section's question count, or
                    // subList throws; for example, a pool of 10 questions with questionCount 3
                    // yields 3 random questions.
                    sectionQuestions.shuffled().subList(0, section.questionCount)
                } else {
                    sectionQuestions
                }
            }
                .run {
                    // The shuffle runs after all sections are joined, so section boundaries are
                    // lost when random order is on.
                    if (material.isRandomQuestions) shuffled() else this
                }

        return allQuestions.map { question ->
            val questionItems = mutableListOf<Item>()

            // When the question has a sized image, the preview is always the first item, ahead of
            // the comment field or options.
            question.image?.takeIf { image -> image.hasAnySize() }?.let {
                ImagePreview(it).also(questionItems::add)
            }

            // Open questions get a single comment field instead of options, with a hint and a
            // description from the string provider.
            question.takeIf { q -> q.isOpenQuestion }?.let { q ->
                CommentAnswer(q.id, q.name, stringProvider.getCommentAnswerHint(), true)
                    .also(questionItems::add)

                McqOpenQuestion(
                    q.id, q.name, questionItems, stringProvider.getOpenQuestionDescription(), false
                )
            } ?: run {
                // Counted while mapping options; more than one correct option marks the question
                // as multi-answer, so 2 correct options give true and 1 gives false.
                var correctCount = 0
                val options = question.options.map {
                    if (it.isCorrect) {
                        correctCount++
                    }
                    when {
                        // An option with an image becomes an image answer even if it also has
                        // text.
                        it.imageAnswer != null -> ImageAnswer(
                            id = it.id,
                            image = it.imageAnswer,
                            isCorrect = it.isCorrect
                        )
                        else -> McqAnswer(it.id, it.mcqAnswer, it.isCorrect)
                    }
                }
                questionItems.addAll(options)

                McqQuestion(
                    question.id, question.name, questionItems, correctCount > 1
                )
            }
        }
    }

    suspend fun endSession(
        attempt: Int,
        material: LearningProgramMaterial,
        items: List<Question<Item>>
    ): LearningProgramMaterialStatistic {

        val statistic = LearningProgramMaterialStatistic().apply {
            id = material.id
            type = "test"
            this.attempt = attempt
            startTime = this@ProgramMaterialTestInteractor.startTime
        }

        // Only selected toggle answers count: choice options add their id, the comment field
        // contributes its trimmed text, and any selection marks the question as answered.
        val results = items
            .map { question ->
                val userAnswers = mutableListOf<Int>()
                var hasCheckAnswer = false
                var customAnswer = ""
                question.items.forEach { item ->
                    if (item is ToggleAnswer && item.isSelected) {
                        when (item) {
                            is McqAnswer -> userAnswers.add(item.id)
                            is ImageAnswer -> userAnswers.add(item.id)
                            is CommentAnswer -> customAnswer = item.userAnswerTrimmed
                        }
                        hasCheckAnswer = true
                    }
                }

                val questionStatus = when {
                    // Open questions are always marked for checking, even when nothing was
                    // entered; other questions without a selection are "none" before correctness
                    // is looked at.
                    question is McqOpenQuestion -> "checking"
                    !hasCheckAnswer -> "none"
                    question.isCorrect -> "completed"
                    !question.isCorrect -> "failure"
                    else -> "none"
                }
                // Scores start at 0 here and are filled in by updateStatus for questions answered
                // exactly right.
                LearningProgramTestUserResult(
                    question.id,
                    userAnswers,
                    customAnswer,
                    questionStatus,
                    "",
                    0
                )
            }

        statistic.results = results

        // Must run before saving so the stored and cached statistic carry the computed percent,
        // points and status.
        updateStatus(material, statistic)

        // Any failure while storing or syncing is only printed; the attempt is still cached and
        // returned.
        try {
            compoundProvider.addMaterialStatistic(ProgramMaterialOfflineStatistic(statistic))

            if (isOnline()) {
                compoundRepository.updateSaveData(
                    EmitBuilder().build(),
                    LearningProgramsDataRepository.ID(material.id)
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        lastAttemptProvider.setCacheLastAttempt(statistic)

        return statistic
    }

    private fun updateStatus(
        material: LearningProgramMaterial,
        statistic: LearningProgramMaterialStatistic
    ) {
        // Questions are reloaded by result id, so scoring uses stored correct options and scores
        // rather than the state of the UI items.
        val requiredQuestions = compoundProvider
            .getQuestions(statistic.results.map { it.id })
            .associateBy { it.id }

        var requiredPoints = 0
        var points = 0
        var checkQuestion = false

        statistic.results.forEach { result ->
            val requiredQuestion = requiredQuestions[result.id] ?: return@forEach

            checkQuestion = checkQuestion || requiredQuestion.isOpenQuestion

            // Open questions add to the required points but never earn any, which lowers the
            // percent.
            requiredPoints += requiredQuestion.score
            val correctOptionIds = requiredQuestion.options.filter { it.isCorrect }.map { it.id }
            // scored only when exactly the correct options were selected; an open question is not
            if (!requiredQuestion.isOpenQuestion && correctOptionIds.all { result.userAnswers.contains(it) } && correctOptionIds.size == result.userAnswers.size) {
                result.scores = requiredQuestion.score
                points += result.scores
            }
        }

        if (points > 0) {
            // Earned points over required points, truncated; for example 3 of 5 points gives 60.
            // The zero guard avoids dividing when no points were earned.
            statistic.percent = (points.toFloat() / requiredPoints * 100).toInt()
        } else {
            statistic.percent = 0
        }
        statistic.points = points
        statistic.status = when {
            // Any open question in the attempt makes the whole attempt "checking" whatever the
            // percent; otherwise the percent is compared with the material's pass barrier.
            checkQuestion -> "checking"
            statistic.percent >= material.testBarrier -> "completed"
            statistic.percent < material.testBarrier -> "failure"
            else -> "none"
        }
    }

    fun getCurrentAttempt(id: Int): Int {
        return compoundProvider.getCurrentAttempt(id)
    }

    /**
     * Decides whether endSession tries to sync the saved statistic right away.
     */
    fun isOnline() = networkStateProvider.isConnected

}
