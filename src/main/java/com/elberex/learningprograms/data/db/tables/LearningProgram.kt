package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.api.ApiFile
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * A learning program: its sections of materials, how they are numbered ("hierarchical",
 * "sections", "through" or none) and the user's statistic (with the certificate once earned).
 */
@DatabaseTable(tableName = "learning_programs")
class LearningProgram {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String? = null

    @DatabaseField
    var numberingType: String? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var statistic: LearningProgramStatistic? = null

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var sections: ArrayList<LearningProgramSection>? = null
}

/**
 * The user's progress in a program; `certificate` is the earned certificate, if any.
 */
class LearningProgramStatistic : Serializable {
    var certificate: ApiFile? = null
}

/**
 * A section of a program: its materials, and which of them are required (`materialLight`, in the
 * section's order).
 */
class LearningProgramSection : Serializable {
    var id: Int = 0
    var name: String = ""
    var order: Int = 0
    var materials: List<LearningProgramMaterial>? = null
    var materialLight: List<MaterialLight> = emptyList()
}

/**
 * A material's place in its section and whether it must be passed before the next ones open.
 */
class MaterialLight : Serializable {
    var id: Int = 0
    var isRequired: Boolean? = null
}
