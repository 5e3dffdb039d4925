package com.elberex.learningprograms.screens.details

import com.elberex.screens.types.base.interactor.Interactor

/**
 * The interactor of a program's details.
 */
class LearningProgramDetailsInteractor : Interactor() {

    /**
     * How a program numbers its sections and materials ("hierarchical", "sections", "through" or
     * none); the through index counts the materials before the current section, the section index
     * is the current section's number.
     */
    class NumberingState(numberingType: String?) {
        val numberingOption: String = numberingType ?: ""
        var throughIndex: Int = 0
        var sectionIndex: Int = 1
    }
}
