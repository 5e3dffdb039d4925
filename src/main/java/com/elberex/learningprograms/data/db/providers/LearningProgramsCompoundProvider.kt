package com.elberex.learningprograms.data.db.providers

import android.content.Context
import com.elberex.learningprograms.data.api.response.LearningProgramQuestionsDto
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramQuestion
import com.elberex.learningprograms.data.db.tables.LearningProgramQuestionSection
import com.elberex.learningprograms.data.db.tables.ProgramMaterialOfflineStatistic
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The learning programs kept on the device: programs with their materials, the questions of test
 * materials, and the attempts not yet sent.
 */
@Singleton
class LearningProgramsCompoundProvider @Inject constructor(dao: LearningProgramsDao) {

    private val programs = Table(dao, LearningProgram::class.java)
    private val sections = Table(dao, LearningProgramQuestionSection::class.java)
    private val questions = Table(dao, LearningProgramQuestion::class.java)
    private val offlineStatistics = Table(dao, ProgramMaterialOfflineStatistic::class.java)

    fun getProgram(id: Int): LearningProgram? = programs.getObject(id)

    fun getPrograms(): List<LearningProgram> = programs.list

    /**
     * Keeps the user's programs as the list gives them; a program stored with its sections and
     * statistic keeps them.
     */
    fun setPrograms(list: List<LearningProgram>) {
        list.forEach { program ->
            getProgram(program.id)?.let {
                program.sections = program.sections ?: it.sections
                program.statistic = program.statistic ?: it.statistic
            }
        }
        programs.set(list)
    }

    fun addProgram(program: LearningProgram) {
        programs.addObject(program)
    }

    fun setQuestions(materialId: Int, dto: LearningProgramQuestionsDto) {
        sections.deleteListObjects(getQuestionSections(materialId))
        questions.deleteListObjects(getQuestions(materialId))
        sections.addList(dto.sections)
        questions.addList(dto.questions)
    }

    fun getMaterialByIds(vararg ids: Int): List<LearningProgramMaterial> =
        programs.list.flatMap { program -> program.sections.orEmpty().flatMap { it.materials.orEmpty() } }
            .filter { it.id in ids }

    fun getQuestionSections(materialId: Int): List<LearningProgramQuestionSection> =
        sections.where("material_id", materialId)

    fun getQuestions(materialId: Int): List<LearningProgramQuestion> =
        questions.where("material_id", materialId)

    fun getQuestions(ids: List<Int>): List<LearningProgramQuestion> =
        if (ids.isEmpty()) emptyList() else questions.whereIn("id", ids)

    fun addMaterialStatistic(statistic: ProgramMaterialOfflineStatistic) {
        offlineStatistics.addObject(statistic)
    }

    /**
     * The offline attempts of a material, to be sent.
     */
    fun getOfflineStatistics(materialId: Int): List<ProgramMaterialOfflineStatistic> =
        offlineStatistics.where("materialId", materialId)

    fun deleteOfflineStatistics(list: List<ProgramMaterialOfflineStatistic>) {
        offlineStatistics.deleteListObjects(list)
    }

    /**
     * The number of the next attempt at a material: one after the last one known, stored on the
     * device or in the material's statistic.
     */
    fun getCurrentAttempt(id: Int): Int {
        val stored = getOfflineStatistics(id).maxOfOrNull { it.attempt } ?: 0
        val known = getMaterialByIds(id).firstOrNull()?.statistic?.attempt ?: 0
        return maxOf(stored, known) + 1
    }
}

/**
 * One table of the database, with the queries the provider needs.
 */
private class Table<T>(dao: LearningProgramsDao, clazz: Class<T>) : DaoExtender<Int, T>(dao, clazz) {

    fun where(column: String, value: Any): List<T> = dao.queryBuilder().where().eq(column, value).query()

    fun whereIn(column: String, values: List<Any>): List<T> = dao.queryBuilder().where().`in`(column, values).query()
}

/**
 * The "learning_programs" database.
 */
@Singleton
class LearningProgramsDao @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "learning_programs", null, 1) {

    override fun getTables(): Array<Class<*>> = arrayOf(
        LearningProgram::class.java,
        LearningProgramQuestionSection::class.java,
        LearningProgramQuestion::class.java,
        ProgramMaterialOfflineStatistic::class.java
    )
}
