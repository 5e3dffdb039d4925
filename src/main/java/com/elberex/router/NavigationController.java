package com.elberex.router;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;

/**
 * Runs after each navigation of a {@link Router}. Returning true means the navigation was
 * handled, and later controllers are not asked.
 */
public interface NavigationController<T> {
    boolean handle(NavigationKey key, NavigationState<T> state, Navigation<T> navigation);
}
