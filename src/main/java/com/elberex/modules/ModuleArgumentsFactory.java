package com.elberex.modules;

import android.net.Uri;

import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.events.EventsModuleArguments;
import com.elberex.info.InfoModuleArguments;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.learningprograms.LearningProgramsModuleArguments;
import com.elberex.myteam.MyTeamModuleArguments;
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
        MODULE_IDS.put("infos", 43781);
        MODULE_IDS.put("team", 43844);
        MODULE_IDS.put("my-team", 43844);
        MODULE_IDS.put("trainings", 43783);
        MODULE_IDS.put("messages", 43792);
        MODULE_IDS.put("events", 3122018);
        MODULE_IDS.put("discovers", 43784);
        MODULE_IDS.put("dashboard", 43786);
        MODULE_IDS.put("shop", 16072018);
        MODULE_IDS.put("achievements", 43800);
        MODULE_IDS.put("certificates", 1488);
        MODULE_IDS.put("tasks", 25052020);
        MODULE_IDS.put("learning_programs", 28102019);
        MODULE_IDS.put("learning-programs", 28102019);
        MODULE_IDS.put("results", 43944);
        MODULE_IDS.put("evaluations", 43780);
    }

    /**
     * -1 when no module has that name; "myteam-…" names belong to the team module.
     */
    public int getModuleId(String moduleName) {
        if (moduleName == null) {
            return -1;
        }
        if (moduleName.startsWith("myteam-")) {
            return 43844;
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
        if (module != null && module.getId() == 43844) {
            return new MyTeamModuleArguments(url);
        }
        if (module == null || path.isEmpty()) {
            return null;
        }
        String first = path.get(0);
        Integer firstNumber = number(path, 0);
        Integer secondNumber = number(path, 1);
        switch (module.getId()) {
            case 25052020:
                return new TasksModuleArguments(first, secondNumber, skipHomeScreen);
            case 3122018:
                return new EventsModuleArguments(first, secondNumber);
            case 43786:
                for (ProfileModuleArguments.ProfileTab tab : ProfileModuleArguments.ProfileTab.values()) {
                    if (tab.name().equalsIgnoreCase(first)) {
                        return new ProfileModuleArguments(tab);
                    }
                }
                return null;
            case 43783:
                return firstNumber == null ? null : new LearnModuleArguments(firstNumber, skipHomeScreen, "id");
            case 28102019:
                return firstNumber == null ? null : new LearningProgramsModuleArguments(firstNumber, skipHomeScreen);
            case 43781:
                return firstNumber == null || secondNumber == null ? null
                        : new InfoModuleArguments(firstNumber, secondNumber, InfoModuleArguments.InfoType.MATERIAL, skipHomeScreen);
            case 43780:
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
