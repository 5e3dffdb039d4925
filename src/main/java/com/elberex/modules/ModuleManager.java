package com.elberex.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elberex.router.Router;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.ContainerActivityProvider;
import com.elberex.screens.android.module.AndroidContainerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's modules by id and the stack of started ones. startModule opens a module in a
 * new container activity; forwardModule and replaceModule open one in the current container.
 */
public class ModuleManager {

    public static final String MODULE_ID = "module_id";

    private final Context context;
    private final ContainerActivityProvider containerActivityProvider;
    private final Map<Integer, Module> modules = new HashMap<>();
    private final Router<Module> router = new Router<>();

    public ModuleManager(Context context, ContainerActivityProvider containerActivityProvider, List<Module> moduleList) {
        this.context = context;
        this.containerActivityProvider = containerActivityProvider;
        for (Module module : moduleList) {
            modules.put(module.getId(), module);
        }
        for (Module module : moduleList) {
            module.build();
            if (module instanceof ScreenModule) {
                ((ScreenModule) module).getScreenAssembly();
            }
        }
    }

    public Map<Integer, Module> getModules() {
        return modules;
    }

    public Router<Module> getRouter() {
        return router;
    }

    /**
     * Starts the module as the only one, in a new task: a container module in its own activity,
     * a screen module in a plain container activity.
     */
    public void startModule(int id, ModuleArguments arguments) {
        Module module = modules.get(id);
        module.setArguments(arguments);
        router.clear();
        router.forward(module);
        Class<? extends ContainerActivity> activityClass = module instanceof AndroidContainerModule
                ? ((AndroidContainerModule) module).getContainerActivityClass()
                : ContainerActivity.class;
        Activity current = containerActivityProvider.get();
        Intent intent = new Intent(context, activityClass)
                .putExtra(MODULE_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (current != null) {
            current.finish();
        }
    }

    public void forwardModule(int id) {
        forwardModule(id, null);
    }

    public void forwardModule(int id, ModuleArguments arguments) {
        Module module = modules.get(id);
        module.setArguments(arguments);
        router.forward(module);
        show(module);
    }

    public void replaceModule(int id) {
        replaceModule(id, null);
    }

    /**
     * Puts the module in place of the current one; a container module at the top stays below it.
     */
    public void replaceModule(int id, ModuleArguments arguments) {
        Module module = modules.get(id);
        module.setArguments(arguments);
        if (router.getCurrentItem() instanceof ScreenModule) {
            router.replace(module);
        } else {
            router.forward(module);
        }
        show(module);
    }

    /**
     * Drops the current module; the one below it becomes current.
     */
    public Module backModule() {
        router.back();
        return router.getCurrentItem();
    }

    private void show(Module module) {
        ContainerActivity container = containerActivityProvider.get();
        if (container != null && module instanceof ScreenModule) {
            container.startModule((ScreenModule) module);
        }
    }
}
