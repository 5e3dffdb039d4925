package com.elberex.attestation.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's result of a competency test (id = the competency's id): turns taken and percent.
 */
@DatabaseTable(tableName = "competency_test_statistics")
public class CompetencyTestStatistic {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private int currentTurn;

    @DatabaseField
    private int percent;

    public int getId() {
        return id;
    }

    public int getCurrentTurn() {
        return currentTurn;
    }

    public int getPercent() {
        return percent;
    }
}
