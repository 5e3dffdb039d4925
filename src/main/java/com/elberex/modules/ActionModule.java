package com.elberex.modules;

/**
 * A menu entry that runs an action instead of showing screens.
 */
public abstract class ActionModule implements Module {

    public interface Action {
        void action();
    }

    private ModuleArguments arguments;

    public abstract Action getAction();

    @Override
    public ModuleArguments getArguments() {
        return arguments;
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void build() {
    }
}
