package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.api.Image
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * A section of a test material's questions; a pool section gives `questionCount` random questions
 * of its own.
 */
@DatabaseTable(tableName = "program_question_sections")
class LearningProgramQuestionSection {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField(columnName = "material_id")
    var materialId: Int = 0

    @DatabaseField
    var position: Int = 0

    @DatabaseField
    var isPool: Boolean = false

    @DatabaseField
    var questionCount: Int = 0
}

/**
 * A test question: open (answered in words, checked by a reviewer) or with options, of which the
 * correct ones must all be chosen to earn its score.
 */
@DatabaseTable(tableName = "program_questions")
class LearningProgramQuestion {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField(columnName = "material_id")
    var materialId: Int = 0

    @DatabaseField
    var sectionId: Int = 0

    @DatabaseField
    var name: String = ""

    @DatabaseField
    var position: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image: Image? = null

    @DatabaseField
    var isOpenQuestion: Boolean = false

    @DatabaseField
    var score: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var options: ArrayList<LearningProgramQuestionOption> = ArrayList()
}

/**
 * An option of a question: text or a picture.
 */
class LearningProgramQuestionOption : Serializable {
    var id: Int = 0
    var isCorrect: Boolean = false
    var imageAnswer: Image? = null
    var mcqAnswer: String = ""
}
