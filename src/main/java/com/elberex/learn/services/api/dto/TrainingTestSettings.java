package com.elberex.learn.services.api.dto;

import com.elberex.core.data.common.dto.TestSettingDto;

/**
 * The "trainings" module settings of the configuration: the final test settings of trainings.
 */
public class TrainingTestSettings {

    public TestSettingDto trainings;
}
