package com.elberex.core.app;

/**
 * Starts the app again from its launcher activity, clearing the current task.
 */
public class RestartIntent extends LauncherIntent {

    public RestartIntent() {
        super(null);
        setAction(ACTION_MAIN);
        addFlags(FLAG_ACTIVITY_CLEAR_TASK);
    }
}
