package com.elberex;

import com.elberex.core.module.ModuleNavigation;
import com.elberex.modules.ModuleManager;

/**
 * The app's module navigation, over its module manager.
 */
public class ElberexModuleNavigation implements ModuleNavigation {

    private final ModuleManager moduleManager;

    public ElberexModuleNavigation(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }
}
