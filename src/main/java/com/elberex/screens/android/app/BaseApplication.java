/*
 * Builds the app's dependency assembly and its module manager when the process starts, and opens
 * the start module when the launcher hands over. ContainerActivity reaches the manager and the
 * container-activity provider through this object, so initialize has to have run before any
 * activity is created. Subclasses supply the modules, the drawer descriptions and the id of the
 * start module.
 */
package com.elberex.screens.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.ContainerActivityProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.List;

/**
 * The application: on create it builds the assembly and the module manager; a start from the
 * launcher opens the start module.
 */
public abstract class BaseApplication extends Application {

    private Assembly assembly;
    private ModuleManager moduleManager;
    private final ContainerActivityProvider containerActivityProvider = new ContainerActivityProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /**
     * The assembly with its bindings first, then the modules, which read it while they are built.
     */
    protected void initialize() {
        assembly = new Assembly();
        addDependencies(assembly);
        // The manager is built last. The provider above reads the field at the moment it is asked,
        // so it yields the manager only once this constructor has returned.
        moduleManager = new ModuleManager(this, containerActivityProvider, getModules());
    }

    protected void addDependencies(Assembly assembly) {
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            @AppContext
            Context provideAppContext() {
                // The application itself is the @AppContext context, and it lives as long as the
                // process.
                return BaseApplication.this;
            }

            @Provides
            ModuleManager provideModuleManager() {
                return moduleManager;
            }
        });
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public ContainerActivityProvider getContainerActivityProvider() {
        return containerActivityProvider;
    }

    public abstract List<Module> getModules();

    public abstract ModuleDescriptionFactory getModuleDescriptionFactory();

    public abstract int getStartModuleId();

    public void startAppFromLauncher(Activity activity) {
        // The arguments are null unless a subclass reads them from the launching intent.
        moduleManager.startModule(getStartModuleId(), getModuleArguments(activity.getIntent()));
        // The launcher activity only hands the start over to the manager, then closes.
        activity.finish();
    }

    /**
     * The start module's arguments from the launching intent; none by default.
     */
    protected ModuleArguments getModuleArguments(Intent intent) {
        return null;
    }
}
