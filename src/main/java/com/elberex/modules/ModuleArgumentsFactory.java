package com.elberex.modules;

import android.net.Uri;

import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.discover.DiscoverModule;
import com.elberex.events.EventsModule;
import com.elberex.events.EventsModuleArguments;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.info.InfoModule;
import com.elberex.info.InfoModuleArguments;
import com.elberex.learn.LearnModule;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.learningprograms.LearningProgramsModule;
import com.elberex.learningprograms.LearningProgramsModuleArguments;
import com.elberex.message_chat.MessagesAndroidModule;
import com.elberex.myteam.MyTeamModule;
import com.elberex.myteam.MyTeamModuleArguments;
import com.elberex.profile.ProfileModule;
import com.elberex.rating.RatingModule;
import com.elberex.results.CertificateModule;
import com.elberex.results.ResultsModule;
import com.elberex.tasks.TasksModule;
import com.elberex.tasks.TasksModuleArguments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the module name of a link (a web link's section, or a custom scheme's authority) into a
 * module id, and a link into the arguments the module opens with.
 */
public class ModuleArgumentsFactory {

    private static final Map<String, Integer> MODULE_IDS = new HashMap<>();

    static {
        MODULE_IDS.put("infos", InfoModule.MODULE_ID);
        MODULE_IDS.put("team", MyTeamModule.MODULE_ID);
        MODULE_IDS.put("my-team", MyTeamModule.MODULE_ID);
        MODULE_IDS.put("trainings", LearnModule.MODULE_ID);
        MODULE_IDS.put("messages", MessagesAndroidModule.MODULE_ID);
        MODULE_IDS.put("events", EventsModule.MODULE_ID);
        MODULE_IDS.put("discovers", DiscoverModule.MODULE_ID);
        MODULE_IDS.put("dashboard", ProfileModule.MODULE_ID);
        MODULE_IDS.put("shop", GiftStoreModule.MODULE_ID);
        MODULE_IDS.put("achievements", RatingModule.MODULE_ID);
        MODULE_IDS.put("certificates", CertificateModule.MODULE_ID);
        MODULE_IDS.put("tasks", TasksModule.MODULE_ID);
        MODULE_IDS.put("learning_programs", LearningProgramsModule.MODULE_ID);
        MODULE_IDS.put("learning-programs", LearningProgramsModule.MODULE_ID);
        MODULE_IDS.put("results", ResultsModule.MODULE_ID);
        MODULE_IDS.put("evaluations", AttestationModule.MODULE_ID);
    }

    /**
     * -1 when no module has that name; "myteam-…" names belong to the team module.
     */
    public int getModuleId(String moduleName) {
        if (moduleName == null) {
            return -1;
        }
        if (moduleName.startsWith("myteam-")) {
            return MyTeamModule.MODULE_ID;
        }
        Integer id = MODULE_IDS.get(moduleName);
        return id == null ? -1 : id;
    }

    /**
     * The arguments for opening the module at the link, from the segments after its module name
     * ({web}/{companyId}/{module}/… or, in the app's own scheme, {module}/…), and the flag as
     * skipHomeScreen; the team module gets the whole link. Null, for a link with nothing after the
     * name or without the number the module needs, opens the module at its main screen.
     */
    public ModuleArguments getModuleArguments(Module module, String url, boolean skipHomeScreen) {
        List<String> segments = Uri.parse(url).getPathSegments();
        List<String> path = url.startsWith("http") ? segments.subList(Math.min(2, segments.size()), segments.size()) : segments;
        if (module != null && module.getId() == MyTeamModule.MODULE_ID) {
            return new MyTeamModuleArguments(url);
        }
        if (module == null || path.isEmpty()) {
            return null;
        }
        String first = path.get(0);
        Integer firstNumber = number(path, 0);
        Integer secondNumber = number(path, 1);
        switch (module.getId()) {
            case TasksModule.MODULE_ID:
                return new TasksModuleArguments(first, secondNumber, skipHomeScreen);
            case EventsModule.MODULE_ID:
                return new EventsModuleArguments(first, secondNumber);
            case ProfileModule.MODULE_ID:
                for (ProfileModuleArguments.ProfileTab tab : ProfileModuleArguments.ProfileTab.values()) {
                    if (tab.name().equalsIgnoreCase(first)) {
                        return new ProfileModuleArguments(tab);
                    }
                }
                return null;
            case LearnModule.MODULE_ID:
                return firstNumber == null ? null : new LearnModuleArguments(firstNumber, skipHomeScreen, "id");
            case LearningProgramsModule.MODULE_ID:
                return firstNumber == null ? null : new LearningProgramsModuleArguments(firstNumber, skipHomeScreen);
            case InfoModule.MODULE_ID:
                return firstNumber == null || secondNumber == null ? null
                        : new InfoModuleArguments(firstNumber, secondNumber, InfoModuleArguments.InfoType.MATERIAL, skipHomeScreen);
            case AttestationModule.MODULE_ID:
                return secondNumber == null ? null : new AttestationModuleArguments(secondNumber, first, "show", skipHomeScreen);
            default:
                return null;
        }
    }

    private static Integer number(List<String> path, int index) {
        try {
            return index < path.size() ? Integer.valueOf(path.get(index)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
