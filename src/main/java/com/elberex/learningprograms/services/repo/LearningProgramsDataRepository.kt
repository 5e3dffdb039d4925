package com.elberex.learningprograms.services.repo

/**
 * Keys of the learning programs' data.
 */
class LearningProgramsDataRepository {

    /**
     * The data of one material.
     */
    data class ID(val id: Int)
}
