package com.elberex.router.navigation;

/**
 * Applied to a router's state after each navigation, and again on request.
 */
public interface NavigationOperator {
    void apply(NavigationState<?> state);
}
