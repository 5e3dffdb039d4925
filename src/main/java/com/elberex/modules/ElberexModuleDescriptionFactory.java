/*
 * Maps a module id to the description the drawer shows for it. The tasks and results modules take
 * theirs from the application assembly, each other listed module gets an inner Description built
 * from a configuration key, a title string resource and a drawable resource, and any other id
 * yields null. Description is a non-static inner class, so it reads the factory's context and
 * configuration manager when it calls its parent constructor.
 */
package com.elberex.modules;

import android.content.Context;

import com.elberex.R;
import com.elberex.attestation.AttestationModule;
import com.elberex.core.app.BaseApp;
import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.discover.DiscoverModule;
import com.elberex.events.EventsModule;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.info.InfoModule;
import com.elberex.learn.LearnModule;
import com.elberex.learningprograms.LearningProgramsModule;
import com.elberex.message_chat.MessagesAndroidModule;
import com.elberex.myteam.MyTeamModule;
import com.elberex.profile.ProfileModule;
import com.elberex.rating.RatingModule;
import com.elberex.results.ResultsModule;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.tasks.TasksModule;
import com.elberex.tasks.TasksModuleDescription;

/**
 * The drawer descriptions of the app's modules: the modules' own description classes where they
 * have one, else a title and an icon for the module's configuration key.
 */
public class ElberexModuleDescriptionFactory implements ModuleDescriptionFactory {

    /**
     * Passed to the parent constructor of each Description, together with the configuration
     * manager below.
     */
    private final Context context;
    private final ConfigurationManager configurationManager;

    public ElberexModuleDescriptionFactory(Context context, ConfigurationManager configurationManager) {
        this.context = context;
        this.configurationManager = configurationManager;
    }

    @Override
    public AndroidModuleDescription getModuleDescription(int moduleId) {
        // Java case labels must be compile-time constants, so each MODULE_ID has to stay a
        // constant. Example: 43786, ProfileModule's id, selects the "dashboard" case.
        switch (moduleId) {
            case TasksModule.MODULE_ID:
                // These two modules have their own description classes, so the instance comes from
                // the assembly instead of being built here.
                return BaseApp.getApplication().getAssembly().getInstance(TasksModuleDescription.class);
            case ResultsModule.MODULE_ID:
                return BaseApp.getApplication().getAssembly().getInstance(ResultsModuleDescription.class);
            case InfoModule.MODULE_ID:
                // Each key here matches a name that ModuleArgumentsFactory maps to the same id, so
                // a change to one should be made in both places.
                return new Description(moduleId, "infos", R.string.drawer_infos, R.drawable.ic_drawer_infos);
            case MyTeamModule.MODULE_ID:
                // MyTeamModuleDescription also uses the "team" key and the same title and icon,
                // but this factory builds its own Description.
                return new Description(moduleId, "team", R.string.drawer_team, R.drawable.ic_drawer_team);
            case LearnModule.MODULE_ID:
                return new Description(moduleId, "trainings", R.string.drawer_trainings, R.drawable.ic_drawer_trainings);
            case MessagesAndroidModule.MODULE_ID:
                return new Description(moduleId, "messages", R.string.drawer_messages, R.drawable.ic_drawer_messages);
            case EventsModule.MODULE_ID:
                return new Description(moduleId, "events", R.string.drawer_events, R.drawable.ic_drawer_events);
            case DiscoverModule.MODULE_ID:
                return new Description(moduleId, "discovers", R.string.drawer_discovers, R.drawable.ic_drawer_discovers);
            case ProfileModule.MODULE_ID:
                return new Description(moduleId, "dashboard", R.string.drawer_dashboard, R.drawable.ic_drawer_dashboard);
            case GiftStoreModule.MODULE_ID:
                return new Description(moduleId, "shop", R.string.drawer_shop, R.drawable.ic_drawer_shop);
            case RatingModule.MODULE_ID:
                return new Description(moduleId, "achievements", R.string.drawer_achievements, R.drawable.ic_drawer_achievements);
            case LearningProgramsModule.MODULE_ID:
                return new Description(moduleId, "learning_programs", R.string.drawer_learning_programs, R.drawable.ic_drawer_learning_programs);
            case AttestationModule.MODULE_ID:
                return new Description(moduleId, "evaluations", R.string.drawer_evaluations, R.drawable.ic_drawer_evaluations);
            // Callers must handle null, e.g. for ExitModule's 43799 or for CertificateModule,
            // neither of which has a case.
            default:
                return null;
        }
    }

    /**
     * Built only by getModuleDescription, one new instance on each call.
     */
    private class Description extends ElberexModuleDescription {
        private final int id;
        private final String moduleName;
        private final int title;
        private final int drawable;

        Description(int id, String moduleName, int title, int drawable) {
            super(context, configurationManager, null);
            this.id = id;
            this.moduleName = moduleName;
            this.title = title;
            this.drawable = drawable;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getModuleName() {
            return moduleName;
        }

        @Override
        public String getDefaultTitle() {
            // The string resource is looked up on each call; only its id is stored.
            return getContext().getString(title);
        }

        @Override
        public int getDrawable() {
            // A drawable resource id, not a loaded image.
            return drawable;
        }
    }
}
