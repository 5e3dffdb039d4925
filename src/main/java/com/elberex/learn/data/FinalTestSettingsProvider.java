/*
 * Builds the settings used for a final test. The constructor first makes defaults from string
 * resources and fixed values. If the configuration has settings under the "trainings" key, it
 * merges them over those defaults. The result is built once, held in one field, and returned
 * unchanged by getSettings().
 */
package com.elberex.learn.data;

import android.content.Context;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.R;
import com.elberex.learn.services.api.dto.TrainingTestSettings;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class FinalTestSettingsProvider {

    private TestSettings settings;

    private Context context;

    @Inject
    public FinalTestSettingsProvider(ConfigurationManager configurationManager, @AppContext Context context) {
        // The context must be assigned first, because getDefault() reads its alert texts through
        // it and runs on the next line.
        this.context = context;
        settings = getDefault();

        // "trainings" is the same configuration key that MainModule checks to decide whether to
        // show LearnModule.
        TrainingTestSettings trainings = configurationManager.getModuleSettings("trainings", TrainingTestSettings.class);

        // When no training settings are configured, the defaults stay as the final settings.
        if (trainings != null) {
            settings = getSettings().merge(new TestSettings(trainings.trainings));
        }
    }

    /**
     * This is called from the constructor, so any subclass override runs before that subclass's
     * own fields are initialised.
     */
    protected TestSettings getDefault() {

        return new TestSettings(
                true,
                context.getString(R.string.learn_fin_test_min_success_alert_text),
                context.getString(R.string.learn_fin_test_success_pass_alert_text),
                context.getString(R.string.learn_fin_test_bad_pass_alert_text),
                1,
                true,
                2,
                true,
                true,
                2,
                50,
                true,
                null

                );
    }

    public TestSettings getSettings() {
        return settings;
    }
}
