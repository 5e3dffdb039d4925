package com.elberex.attestation.data.tables;

import java.io.Serializable;

/**
 * How a competency test shows its result: 1 percent, 2 points, 3 nothing (as TestSettings).
 */
public class CompetencyTestSettings implements Serializable {

    private int resultValue;

    public int getResultValue() {
        return resultValue;
    }
}
