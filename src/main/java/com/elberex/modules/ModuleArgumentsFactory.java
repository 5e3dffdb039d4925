package com.elberex.modules;

import java.util.HashMap;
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
     * The arguments for opening the module at the link; null opens it at its main screen.
     */
    public ModuleArguments getModuleArguments(Module module, String url, boolean skipHomeScreen) {
        return null;
    }
}
