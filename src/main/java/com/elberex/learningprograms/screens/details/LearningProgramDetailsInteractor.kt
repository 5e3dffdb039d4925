package com.elberex.learningprograms.screens.details

import com.elberex.core.data.ComponentData
import com.elberex.learningprograms.LearnProgramContextInteractorService
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.services.repo.LearningProgramCompoundRepository
import com.elberex.learningprograms.services.repo.LearningProgramSectionMaterialMapper
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The interactor of a program's details: the stored program, then the server's, as the list the
 * mapper builds.
 */
class LearningProgramDetailsInteractor @Inject constructor(
    private val compoundProvider: LearningProgramsCompoundProvider,
    private val repository: LearningProgramCompoundRepository,
    private val contextService: LearnProgramContextInteractorService
) : Interactor() {

    private val mapper by lazy { LearningProgramSectionMaterialMapper() }

    fun getName(id: Int): String? = compoundProvider.getProgram(id)?.name

    /**
     * The stored program, or null when its sections are not stored yet.
     */
    fun getStoredProgram(id: Int): ComponentData? =
        compoundProvider.getProgram(id)?.takeIf { it.sections != null }?.let { mapper.map(it) }

    /**
     * The server's program, stored on the way; null offline.
     */
    suspend fun getProgram(id: Int): ComponentData? =
        if (contextService.isOnline()) mapper.map(repository.updateProgram(id)) else null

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
