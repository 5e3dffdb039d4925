/*
 * Runs the steps after a successful login, unless the core activity is already showing. It starts
 * the main module with this router's module arguments, sends a login broadcast, fires a Login
 * event on the app bus, and starts the reminder service.
 */
package com.elberex.modules.auth;

import android.content.Intent;

import com.elberex.ElberexApp;
import com.elberex.authorization.AuthAndroidRouter;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.CoreEvents;
import com.elberex.modules.MainModule;
import com.elberex.modules.ModuleManager;
import com.elberex.reminder.ReminderService;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import kotlin.jvm.functions.Function0;

public class ElberexAuthRouter extends AuthAndroidRouter {

    /**
     * The module manager is looked up from the application each time it is invoked, not captured
     * when the router is built.
     */
    private final Function0<ModuleManager> moduleManager = () -> BaseApp.getApplication().getModuleManager();

    public ElberexAuthRouter(Router<Screen> router, boolean isTablet) {
        super(router, isTablet);
    }

    @Override
    public void startMainModule() {
        // This guard skips every later step when the core activity is already visible, so nothing
        // is started, broadcast or fired twice.
        if (((ElberexApp)BaseApp.getApplication()).isCoreActivityVisible()) return;
        moduleManager.invoke().startModule(MainModule.MODULE_ID, module.getArguments());
        BaseApp.getApplication().sendBroadcast(new Intent("com.elberex.login"));

        BaseApp.getApplication().getAppEventBus().fireEvent(new CoreEvents.Login());

        try {
            // Android's startService throws IllegalStateException when the platform refuses the
            // start. The error is only printed, and login has already completed.
            BaseApp.getApplication().startService(new Intent(BaseApp.getApplication(), ReminderService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
