package com.elberex.screens.assembly;

/**
 * Marker for objects whose {@link com.elberex.feather.Provides} methods an {@link Assembly}
 * registers as providers.
 */
public interface DependencyContainer {
}
