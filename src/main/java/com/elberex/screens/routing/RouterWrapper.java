package com.elberex.screens.routing;

import com.elberex.router.NavigationController;
import com.elberex.router.Router;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A module's screen navigation over a {@link Router} of screens. Screens are assembled by the
 * module; after each navigation the dropped screens are destroyed, a covered one is paused and
 * hidden, and the new current one is shown in the container activity that shows the module.
 */
public abstract class RouterWrapper {

    protected final Router<Screen> router;
    protected ScreenModule module;
    private final List<NavigationOperator> navigationOperators = new ArrayList<>();

    public RouterWrapper(Router<Screen> router) {
        this.router = router;
    }

    public void setModule(ScreenModule module) {
        this.module = module;
    }

    public Screen getCurrentScreen() {
        return router.getCurrentItem();
    }

    /**
     * Opens the module's first screen; the container calls it when the module starts with no
     * screen.
     */
    public abstract void startMainScreen();

    public void forward(Class<? extends Screen> screenClass) {
        forward(screenClass, null);
    }

    public void forward(Class<? extends Screen> screenClass, ScreenArguments arguments) {
        Screen previous = getCurrentScreen();
        router.forward(assemble(screenClass, arguments));
        render(previous, Collections.<Screen>emptyList());
    }

    public void replace(Class<? extends Screen> screenClass) {
        replace(screenClass, null);
    }

    public void replace(Class<? extends Screen> screenClass, ScreenArguments arguments) {
        Screen previous = getCurrentScreen();
        render(previous, router.replace(assemble(screenClass, arguments)));
    }

    public void setRoot(Class<? extends Screen> screenClass) {
        setRoot(screenClass, null);
    }

    public void setRoot(Class<? extends Screen> screenClass, ScreenArguments arguments) {
        Screen previous = getCurrentScreen();
        render(previous, router.setRoot(assemble(screenClass, arguments)));
    }

    /**
     * Drops the current screen; on the module's last screen the container goes back instead.
     */
    public void back() {
        if (router.size() > 1) {
            Screen previous = getCurrentScreen();
            render(previous, router.back());
        } else if (getContainer() != null) {
            getContainer().backFromModule();
        }
    }

    /**
     * Drops screens down to the one marked with the mark; nothing happens when none is.
     */
    public void back(String mark) {
        Screen previous = getCurrentScreen();
        render(previous, router.back(mark));
    }

    public void addMarkToCurrentScreen(String mark) {
        router.addMark(mark);
    }

    public void callShowedOnCurrentScreen() {
        Screen screen = getCurrentScreen();
        if (screen != null) {
            if (getContainer() != null) {
                getContainer().showScreen(screen);
            }
            screen.showed();
        }
    }

    public void callPausedOnCurrentScreen() {
        Screen screen = getCurrentScreen();
        if (screen != null) {
            screen.paused();
        }
    }

    public void callHidedOnCurrentScreen() {
        Screen screen = getCurrentScreen();
        if (screen != null) {
            screen.hided();
        }
    }

    public void callDestroyOnCurrentScreen() {
        Screen screen = getCurrentScreen();
        if (screen != null) {
            screen.destroy();
        }
    }

    /**
     * Destroys every screen, for a module that starts again in a new container.
     */
    public void clearScreens() {
        List<Screen> screens = router.getItems();
        router.clear();
        for (Screen screen : screens) {
            screen.destroy();
        }
    }

    public void addRouterNavigationOperator(NavigationOperator operator) {
        if (!navigationOperators.contains(operator)) {
            navigationOperators.add(operator);
        }
    }

    public void addRouterPostNavigationController(NavigationController<Screen> controller) {
        router.addPostNavigationController(controller);
    }

    public void reapplyOperatorsToCurrentState() {
        for (NavigationOperator operator : navigationOperators) {
            operator.apply(router.getState());
        }
    }

    @SuppressWarnings("unchecked")
    private Screen assemble(Class<? extends Screen> screenClass, ScreenArguments arguments) {
        Screen screen = module.assembleScreenUnsafe(screenClass);
        if (arguments != null) {
            screen.setArguments(arguments);
        }
        return screen;
    }

    /**
     * The container activity, while this router's module is the one it shows.
     */
    private ContainerActivity getContainer() {
        ContainerActivity container = module == null ? null : module.getContainerActivity();
        return container != null && container.getCurrentModule() == module ? container : null;
    }

    private void render(Screen previous, List<Screen> removed) {
        ContainerActivity container = getContainer();
        Screen current = getCurrentScreen();
        for (Screen screen : removed) {
            screen.destroy();
            if (container != null) {
                container.removeScreen(screen);
            }
        }
        if (previous != null && previous != current && !removed.contains(previous)) {
            previous.paused();
            previous.hided();
        }
        if (current != null && container != null) {
            container.showScreen(current);
            current.showed();
        }
        reapplyOperatorsToCurrentState();
    }
}
