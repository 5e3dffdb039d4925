package com.elberex.screens;

/**
 * Marker for the arguments a screen is opened with.
 */
public interface ScreenArguments {
}
