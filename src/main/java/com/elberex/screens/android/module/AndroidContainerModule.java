package com.elberex.screens.android.module;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.ContainerActivity;

/**
 * A module that holds other modules: its activity lists them in a menu and shows one at a time.
 */
public abstract class AndroidContainerModule<ARGS extends ModuleArguments> implements Module {

    private ARGS arguments;

    public abstract Class<? extends ContainerActivity> getContainerActivityClass();

    /**
     * The ids of the modules in the menu, in order.
     */
    public abstract int[] getModules();

    public abstract int getStartModuleId();

    /**
     * Opens the first module inside the container.
     */
    public void startFirstModule(ModuleManager moduleManager) {
        moduleManager.forwardModule(getStartModuleId());
    }

    @Override
    public ARGS getArguments() {
        return arguments;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setArguments(ModuleArguments arguments) {
        this.arguments = (ARGS) arguments;
    }
}
