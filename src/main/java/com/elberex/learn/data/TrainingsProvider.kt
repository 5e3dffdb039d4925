/*
 * Stores trainings in their own ORMLite database: TrainingsDao opens it with the single Training
 * table, and TrainingsProvider reads and writes the rows through it by Int id.
 */
package com.elberex.learn.data

import android.content.Context
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A training (course) kept on the device.
 */
@DatabaseTable(tableName = "trainings")
class Training {

    /**
     * The id is the primary key, which is how LearnReminders finds a training.
     */
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String? = null
}

/**
 * The stored trainings.
 */
@Singleton
class TrainingsProvider @Inject constructor(dao: TrainingsDao) : DaoExtender<Int, Training>(dao, Training::class.java)

/**
 * The "trainings" database.
 */
@Singleton
class TrainingsDao @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "trainings", null, 1) {

    /**
     * Training is the only table this database declares.
     */
    override fun getTables(): Array<Class<*>> = arrayOf(Training::class.java)
}
