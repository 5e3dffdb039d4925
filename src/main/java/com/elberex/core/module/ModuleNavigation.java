package com.elberex.core.module;

/**
 * Navigation between the app's modules, as the app binds it for injection.
 */
public interface ModuleNavigation {
}
