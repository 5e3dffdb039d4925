package com.elberex.screens.android.module;

/**
 * Gives the menu description of a module; null for a module without one.
 */
public interface ModuleDescriptionFactory {
    AndroidModuleDescription getModuleDescription(int moduleId);
}
