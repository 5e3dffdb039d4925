package com.elberex.router.navigation;

/**
 * The kind of a navigation.
 */
public enum NavigationKey {
    FORWARD, REPLACE, SET_ROOT, BACK, BACK_TO_MARK
}
