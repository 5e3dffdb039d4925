package com.elberex.screens;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;

/**
 * A module made of screens: its router holds them, and they are assembled from this module's
 * dependencies over the app's.
 */
public abstract class ScreenModule<ROUTER extends RouterWrapper, ARGS extends ModuleArguments> implements Module {

    private final ROUTER router;
    private final Assembly assembly;
    private Assembly screenAssembly;
    private ARGS arguments;
    private ContainerActivity containerActivity;

    public ScreenModule(ROUTER router, Assembly assembly) {
        this.router = router;
        this.assembly = assembly;
    }

    public ROUTER getRouter() {
        return router;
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

    /**
     * This module's own bindings; none by default.
     */
    public DependencyContainer getDependencies() {
        return null;
    }

    /**
     * The assembly of this module's screens: its own bindings over the app's.
     */
    public Assembly getScreenAssembly() {
        if (screenAssembly == null) {
            screenAssembly = assembly.createChild(getDependencies());
        }
        return screenAssembly;
    }

    @SuppressWarnings("unchecked")
    public <T extends Screen> T assembleScreenUnsafe(Class<T> screenClass) {
        T screen = getScreenAssembly().getInstance(screenClass);
        screen.setModule(this);
        screen.setRouter(router);
        return screen;
    }

    /**
     * The activity that shows this module, or null before it is started in one.
     */
    public ContainerActivity getContainerActivity() {
        return containerActivity;
    }

    public void setContainerActivity(ContainerActivity containerActivity) {
        this.containerActivity = containerActivity;
    }
}
