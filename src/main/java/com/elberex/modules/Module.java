package com.elberex.modules;

/**
 * A part of the app the module manager starts: a container of other modules, a module of screens
 * or an action.
 */
public interface Module {

    int getId();

    ModuleArguments getArguments();

    void setArguments(ModuleArguments arguments);

    void build();

    default void beforeStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
