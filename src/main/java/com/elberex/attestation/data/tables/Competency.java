/*
 * One competency row. Gson fills it from the competencies response and ORMLite from the
 * "competencies" table. Its fields have getters only.
 */
package com.elberex.attestation.data.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A competency test: its result settings and allowed turns, and whether it is new to the user.
 */
@DatabaseTable(tableName = "competencies")
public class Competency {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    /**
     * Stored as one serialized value rather than as columns, so CompetencyTestSettings must stay
     * Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CompetencyTestSettings testSettings;

    @DatabaseField
    private int turnsCount;

    /**
     * With the service's snake_case naming policy, Gson reads this field from is_new.
     */
    @DatabaseField
    private boolean isNew;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CompetencyTestSettings getTestSettings() {
        return testSettings;
    }

    public int getTurnsCount() {
        return turnsCount;
    }

    public boolean isNew() {
        return isNew;
    }
}
