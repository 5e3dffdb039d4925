package com.elberex.modules.auth;

import com.elberex.authorization.AuthModule;
import com.elberex.core.events.AppEventBus;
import com.elberex.router.Router;
import com.elberex.screens.assembly.Assembly;

/**
 * The app's sign-in module (id {@link AuthModule#MODULE_ID}): the auth flow with this app's
 * router, which opens the main module once the user is signed in.
 */
public class ElberexAuthModule extends AuthModule<ElberexAuthRouter> {

    public ElberexAuthModule(Assembly assembly, AppEventBus eventBus, boolean isTablet) {
        super(new ElberexAuthRouter(new Router<>(), isTablet), assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
    }
}
