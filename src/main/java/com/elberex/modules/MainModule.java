/*
 * Acts as the main container module that decides which feature modules appear and which one opens
 * first. getModules() walks the configured modules in order and collects the ids of the available
 * ones. It also stores the certificates flag as a side effect. getStartModuleId() takes the first
 * of those ids. startFirstModule() can instead jump straight to a module named by a link or module
 * name in the arguments. A listener registered in the constructor reacts to logout by pausing
 * downloads and restarting the app.
 */
package com.elberex.modules;

import com.elberex.attestation.AttestationModule;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.utils.StringUtils;
import com.elberex.discover.DiscoverModule;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.events.EventsModule;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.info.InfoModule;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.learn.LearnModule;
import com.elberex.learningprograms.LearningProgramsModule;
import com.elberex.message_chat.MessagesAndroidModule;
import com.elberex.myteam.MyTeamModule;
import com.elberex.profile.ProfileModule;
import com.elberex.rating.RatingModule;
import com.elberex.results.ResultsModule;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.tasks.TasksModule;
import com.elberex.view.MainActivity;

import java.util.LinkedList;
import java.util.List;

public class MainModule extends AndroidContainerModule<MainModuleArguments> {

    public static final int MODULE_ID = 43798;

    /**
     * Maps a module name to a module id and builds the arguments for the chosen module.
     */
    private ModuleArgumentsFactory moduleArgumentsFactory;
    /**
     * This is not set by the constructor; getModules() fetches it from the app assembly on first
     * use and keeps it.
     */
    private ConfigurationManager configurationManager;

    /**
     * Registering here means the logout listener stays on the bus for as long as the bus keeps it,
     * from the moment the module is created.
     */
    public MainModule(AppEventBus appEventBus) {
        appEventBus.addListener(new LogoutListener());
        moduleArgumentsFactory = new ModuleArgumentsFactory();
    }

    @Override
    public void startFirstModule(ModuleManager moduleManager) {
        MainModuleArguments args = getArguments();
        // Taken once: an activity recreated later opens the first module, not the link again.
        setArguments(null);
        // -1 marks "no target module"; it stays -1 when there are no arguments or the name maps to
        // nothing.
        int moduleId = -1;
        if (args != null) {
            // A value starting with "http" is a full link, so the module name is parsed out of it.
            // Otherwise the arguments carry the module name directly.
            if (args.getUrl().startsWith("http")) {
                ElberexLinkParser parser = new ElberexLinkParser(args.getUrl());
                moduleId = moduleArgumentsFactory.getModuleId(parser.getModule());
            } else {
                moduleId = moduleArgumentsFactory.getModuleId(args.getModule());
            }
        }
        if (moduleId != -1) {
            // The target module's registered instance and the raw URL are handed to the factory,
            // which builds that module's own arguments.
            ModuleArguments arguments = moduleArgumentsFactory.getModuleArguments(
                    moduleManager.getModules().get(moduleId),
                    args.getUrl(),
                    false
            );
            moduleManager.forwardModule(moduleId, arguments);
        } else {
            // When there is no usable target, the container's default start path runs instead.
            super.startFirstModule(moduleManager);
        }
    }

    @Override
    public Class<? extends ContainerActivity> getContainerActivityClass() {
        return MainActivity.class;
    }

    /**
     * The list is rebuilt on every call, and getStartModuleId() calls it too. Its order follows
     * the configuration's order. Unknown keys are skipped because the switch has no default
     * branch. A key that appears twice adds its id twice.
     */
    @Override
    public int[] getModules() {
        List<Integer> modules = new LinkedList<>();

        if (configurationManager == null)
            configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);

        for (ConfigurationModule confModule : configurationManager.getModules()) {
            switch (confModule.getKey()) {
                case "infos":
                    if (confModule.isAvailable()) {
                        modules.add(InfoModule.MODULE_ID);
                    }
                    break;
                case "team":
                    if (confModule.isAvailable()) {
                        // The team module needs more than availability. The current user must be a
                        // BOSS with a non-empty email, and the user is read fresh on each call.
                        User user = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).getUser();
                        if (user.getRole() == User.Role.BOSS && !StringUtils.isEmpty(user.getEmail())) {
                            modules.add(MyTeamModule.MODULE_ID);
                        }
                    }
                    break;
                case "trainings":
                    if (confModule.isAvailable()) {
                        modules.add(LearnModule.MODULE_ID);
                    }
                    break;
                case "messages":
                    if (confModule.isAvailable()) {
                        modules.add(MessagesAndroidModule.MODULE_ID);
                    }
                    break;
                case "events":
                    if (confModule.isAvailable()) {
                        modules.add(EventsModule.MODULE_ID);
                    }
                    break;
                case "discovers":
                    if (confModule.isAvailable()) {
                        modules.add(DiscoverModule.MODULE_ID);
                    }
                    break;
                // The "dashboard" key enables ProfileModule, which is also the fallback start
                // module.
                case "dashboard":
                    if (confModule.isAvailable()) {
                        modules.add(ProfileModule.MODULE_ID);
                    }
                    break;
                case "shop":
                    if (confModule.isAvailable()) {
                        modules.add(GiftStoreModule.MODULE_ID);
                    }
                    break;
                case "achievements":
                    if (confModule.isAvailable()) {
                        modules.add(RatingModule.MODULE_ID);
                    }
                    break;
                case "certificates":
                    // Certificates add no tab. Instead, the availability is written to the
                    // key-value store on every call, so turning it off stores false.
                    BaseApp.getApplication().getAssembly().getInstance(KeyValueStore.class).setBoolean("isCertificatesEnabled", confModule.isAvailable());
                    break;
                case "tasks":
                    if (confModule.isAvailable()) {
                        modules.add(TasksModule.MODULE_ID);
                    }
                    break;
                case "learning_programs":
                    if (confModule.isAvailable()) {
                        modules.add(LearningProgramsModule.MODULE_ID);
                    }
                    break;
                case "results":
                    if (confModule.isAvailable()) {
                        modules.add(ResultsModule.MODULE_ID);
                    }
                    break;
                case "evaluations":
                    if (confModule.isAvailable()) {
                        modules.add(AttestationModule.MODULE_ID);
                    }
                    break;
            }
        }


        int[] result = new int[modules.size()];
        for (int i = 0; i < modules.size(); i++) {
            result[i] = modules.get(i);
        }

        return result;
    }

    /**
     * The first configured id wins. For example, if "dashboard" is unavailable but "trainings" and
     * "shop" are available, in that order, the list is [LearnModule, GiftStoreModule] and
     * LearnModule starts. With an empty list, ProfileModule is used.
     */
    @Override
    public int getStartModuleId() {
        int[] modules = getModules();
        if (modules.length > 0) {
            return modules[0];
        }
        return ProfileModule.MODULE_ID;
    }

    @Override
    public void build() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void beforeStart() {
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    /**
     * Only Logout events are handled; every other event is ignored.
     */
    private class LogoutListener implements AppEventListener {
        @Override
        public void onEvent(AppEvent event) {
            if (event instanceof CoreEvents.Logout) {
                DownloadServiceBinder downloadServiceBinder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);

                // The null check lets logout carry on when no download binder is available.
                if (downloadServiceBinder != null) {
                    downloadServiceBinder.pause();
                }

                // Restarting through RestartIntent rebuilds the app after logout.
                BaseApp.getApplication().startActivity(new RestartIntent());
            }
        }
    }
}
