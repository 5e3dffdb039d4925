/*
 * Base screen module that takes app-wide services from the application assembly. It registers its
 * event listeners on the bus at construction and passes pause, resume and destroy on to the
 * router's current screen. beforeStart asks for a restart dialog when the module is unavailable.
 * Subclasses supply their own listeners through getModuleEventListener and their count through
 * recalculateNewMaterialsCount. refreshNewMaterialsCount stores that count and asks the drawer to
 * refresh.
 */
package com.elberex.core.module;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.core.utils.DeeplinkProcessing;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ElberexModule<ROUTER extends RouterWrapper, ARGS extends ModuleArguments>
        extends ScreenModule<ROUTER, ARGS> {

    public final Assembly assembly;
    protected final AppEventBus eventBus;
    private final DeeplinkProcessing deeplinkProcessing;
    protected final List<AppEventListener> moduleEventListeners;
    private final BlockingMessageDataStorage blockingMessageDataStorage;
    protected final NewMaterialCounterProvider newMaterialCounterProvider;

    public ElberexModule(ROUTER router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly);
        this.assembly = assembly;
        this.eventBus = eventBus;

        // The router gets this module before any subclass constructor has run, so it must not call
        // into subclass state during setModule.
        router.setModule(this);

        deeplinkProcessing = BaseApp.getApplication().getAssembly().getInstance(DeeplinkProcessing.class);

        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are initialised. It also runs before newMaterialCounterProvider and
        // blockingMessageDataStorage are assigned, so both are still null here.
        moduleEventListeners = getModuleEventListener();
        for (AppEventListener listener : moduleEventListeners) {
            eventBus.addListener(listener);
        }
        newMaterialCounterProvider = new NewMaterialCounterProvider();
        blockingMessageDataStorage = BaseApp.getApplication().getAssembly().getInstance(BlockingMessageDataStorage.class);
    }

    @Override
    public void beforeStart() {
        ModuleAvailabilityProvider provider = BaseApp.getApplication().getAssembly().getInstance(ModuleAvailabilityProvider.class);
        // Only fires the dialog event. beforeStart still returns normally and does not stop the
        // start.
        if (!provider.isModuleAvailable(this)) {
            eventBus.fireEventOnUiThread(new CoreEvents.RestartNeededWithDialog());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the current screen it is shown before the deeplink is marked finished.
        getRouter().callShowedOnCurrentScreen();
        deeplinkProcessing.finishDeeplinkProcessing();

        // Fires on every resume for as long as the storage still holds a message.
        if (blockingMessageDataStorage.hasBlockingMessage()) {
            eventBus.fireEventOnUiThread(new CoreEvents.ShowBlockingMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current screen is paused first, then hidden.
        getRouter().callPausedOnCurrentScreen();
        getRouter().callHidedOnCurrentScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getRouter().callDestroyOnCurrentScreen();
    }

    protected List<AppEventListener> getModuleEventListener() {
        List<AppEventListener> listeners = new ArrayList<>();
        listeners.add(new NewMaterialChangedListener(this));
        return listeners;
    }

    /**
     * Stores the count before firing UpdateDrawer, so listeners reading the provider on the UI
     * thread see the new value.
     */
    public final void refreshNewMaterialsCount() {
        int count = recalculateNewMaterialsCount();
        newMaterialCounterProvider.set(count);
        eventBus.fireEventOnUiThread(new CoreEvents.UpdateDrawer());
    }

    public NewMaterialCounterProvider getNewMaterialCounterProvider() {
        return newMaterialCounterProvider;
    }

    /**
     * Subclasses without new materials keep this default, which makes the stored count 0.
     */
    protected int recalculateNewMaterialsCount() {
        return 0;
    }
}
