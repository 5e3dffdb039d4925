package com.elberex.attestation.data.tables

import com.elberex.core.data.common.TestSettings
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A test of a level: its settings, points, allowed turns, and whether it is new to the user or has
 * open answers already checked.
 */
@DatabaseTable(tableName = "tests")
class Test {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var levelId: Int = 0
    @DatabaseField var name: String? = null
    @DatabaseField(dataType = DataType.SERIALIZABLE) var testSettings: TestSettings? = null
    @DatabaseField var maxScores: Int = 0
    @DatabaseField var turnsCount: Int = 0
    @DatabaseField var isChecked: Boolean = false
    @DatabaseField var isNew: Boolean = false
}

/**
 * A level of tests; the tests of a level not yet available are locked.
 */
@DatabaseTable(tableName = "test_levels")
class TestLevel {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String? = null
    @DatabaseField var order: Int = 0
    @DatabaseField var isAvailable: Boolean = false
}

/**
 * The user's result of a test (id = the test's id): points, turns taken, and whether open answers
 * are being checked.
 */
@DatabaseTable(tableName = "test_statistics")
class TestStatistic {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var userScores: Int = 0
    @DatabaseField var currentTurn: Int = 0
    @DatabaseField var isChecking: Boolean = false
}

/**
 * An interview (survey) of a level.
 */
@DatabaseTable(tableName = "interviews")
class Interview {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var levelId: Int = 0
    @DatabaseField var name: String? = null
    @DatabaseField var isNew: Boolean = false
    @DatabaseField var questionCount: Int = 0
}

/**
 * A level of interviews.
 */
@DatabaseTable(tableName = "interview_levels")
class InterviewLevel {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String? = null
    @DatabaseField var order: Int = 0
}

/**
 * Whether the user has completed an interview (id = the interview's id).
 */
@DatabaseTable(tableName = "interview_statistics")
class InterviewStatistic {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var completed: Boolean = false
}
