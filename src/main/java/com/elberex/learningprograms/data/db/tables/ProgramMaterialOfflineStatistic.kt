/*
 * Stores one attempt in its own table. The generated row id keeps several attempts at one material
 * apart; the provider reads them by materialId.
 */
package com.elberex.learningprograms.data.db.tables

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * An attempt stored on the device until the server has it.
 */
@DatabaseTable(tableName = "program_material_offline_statistic")
class ProgramMaterialOfflineStatistic() {

    @DatabaseField(generatedId = true)
    var rowId: Int = 0

    @DatabaseField
    var materialId: Int = 0

    @DatabaseField
    var attempt: Int = 0

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var statistic: LearningProgramMaterialStatistic? = null

    /**
     * Copies the statistic's id and attempt into columns so they can be queried; the statistic's
     * id serves as the material id.
     */
    constructor(statistic: LearningProgramMaterialStatistic) : this() {
        this.statistic = statistic
        this.materialId = statistic.id
        this.attempt = statistic.attempt
    }
}
