/*
 * Runs one attempt at a test. The material and its questions load when the view is created.
 * Answers change state on the question objects themselves, and the whole list is redrawn after
 * each toggle. Finishing hands that same question list to the interactor with the next attempt
 * number, then navigates back. The presenter is its own main scope, cancelled in destroy.
 */
package com.elberex.learningprograms.screens.test.process

import com.elberex.certification.data.McqQuestion
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.ToggleAnswer
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Shows the test's questions, toggles the answers chosen and, on finish, ends the session (scored,
 * stored and sent) and goes back.
 */
class ProgramMaterialTestPresenter @Inject constructor() :
    Presenter<LearningProgramsRouter, ProgramMaterialTestView, ProgramMaterialTestInteractor, ProgramMaterialTestArguments>(),
    CoroutineScope by MainScope() {

    private lateinit var material: LearningProgramMaterial
    private var questions: List<Question<Item>> = emptyList()

    override fun viewCreated() {
        material = interactor.getMaterial(arguments.materialId) ?: return
        questions = interactor.getQuestions(material)
        view.show(material.name, questions)
    }

    /**
     * A question with one correct option keeps one option chosen.
     */
    fun onToggle(question: Question<Item>, answer: ToggleAnswer) {
        if (question is McqQuestion && !question.isMultiple) {
            // Clearing every other toggle before flipping keeps a single choice. Tapping the
            // chosen option leaves none chosen; tapping another option moves the choice to it.
            question.items.filterIsInstance<ToggleAnswer>().filter { it != answer }.forEach { it.isSelected = false }
        }
        answer.isSelected = !answer.isSelected
        view.show(material.name, questions)
    }

    fun onFinish() {
        launch {
            // The attempt number is read just before the session ends, and back runs only once
            // endSession has completed.
            interactor.endSession(interactor.getCurrentAttempt(material.id), material, questions)
            back()
        }
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }
}
