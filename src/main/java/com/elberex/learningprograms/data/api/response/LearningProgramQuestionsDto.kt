package com.elberex.learningprograms.data.api.response

import com.elberex.learningprograms.data.db.tables.LearningProgramQuestion
import com.elberex.learningprograms.data.db.tables.LearningProgramQuestionSection

/**
 * The questions of a test material, by section, as the server sends them.
 */
class LearningProgramQuestionsDto(
    val sections: List<LearningProgramQuestionSection> = emptyList(),
    val questions: List<LearningProgramQuestion> = emptyList()
)
