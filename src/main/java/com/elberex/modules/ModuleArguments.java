package com.elberex.modules;

/**
 * Marker for the arguments a module is started with.
 */
public interface ModuleArguments {
}
