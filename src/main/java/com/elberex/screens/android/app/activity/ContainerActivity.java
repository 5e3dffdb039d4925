/*
 * Hosts modules in one activity. onCreate looks up the module named by the intent, builds a drawer
 * menu if that module is a container, and starts it. startModule and backFromModule switch the
 * current module, keep currentModule and currentModuleRouter in step, and pause or resume modules
 * only while the activity is resumed. showScreen builds a screen's view the first time it is
 * shown, hides the other roots unless the screen is transparent, and applies its title and
 * ScreenOptions. On destroy, every module tied to this activity loses its screens and its link
 * here, so a later activity starts it afresh.
 */
package com.elberex.screens.android.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.R;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;
import com.elberex.screens.routing.RouterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the module named by the "module_id" extra. A container module gets the drawer menu of its
 * modules and opens its first one; a screen module is shown alone. The current module's screens
 * are shown one at a time in the activity container.
 */
public class ContainerActivity extends AppCompatActivity {

    /**
     * The parent of every constructed screen's root view: showScreen hides roots inside it and
     * removeScreen takes them out.
     */
    protected ViewGroup activityContainer;
    /**
     * The router of currentModule, set only in setCurrentModule. Back handling and the options
     * menu treat null as having no screen.
     */
    protected RouterWrapper currentModuleRouter;
    private ScreenModule currentModule;
    private View progress;
    private DrawerLayout drawer;
    /**
     * True only when the intent's module was a container and its menu was built. Without it the
     * drawer stays locked closed, because screen options then leave its lock alone.
     */
    private boolean hasMenu;
    /**
     * Follows onResume and onPause, so that module switches pause or resume modules only while the
     * activity is in the foreground.
     */
    private boolean resumed;
    /**
     * The orientation that was in force before a force-portrait screen. The first screen shown
     * without that option restores it and clears it; null means there is nothing to restore.
     */
    private Integer requestedOrientation;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        drawer = findViewById(R.id.drawer);
        activityContainer = findViewById(R.id.activity_container);
        progress = findViewById(R.id.container_progress);
        bindView();
        initActionBar();
        BaseApplication application = (BaseApplication) getApplication();
        // Registered before the module starts, so the provider returns this activity while the
        // start runs.
        application.getContainerActivityProvider().set(this);
        // The modules are kept in a map by id. With no extra, the default id -1 is looked up; a
        // missing id gives null, which takes the locked-drawer branch and then starts nothing.
        Module module = application.getModuleManager().getModules()
                .get(getIntent().getIntExtra(ModuleManager.MODULE_ID, getDefaultModuleId()));
        if (module instanceof AndroidContainerModule) {
            List<AndroidModuleDescription> descriptions = new ArrayList<>();
            ModuleDescriptionFactory factory = application.getModuleDescriptionFactory();
            // Ids for which the factory has no description are left out, so the menu can list
            // fewer entries than the container has modules.
            for (int id : ((AndroidContainerModule<?>) module).getModules()) {
                AndroidModuleDescription description = factory.getModuleDescription(id);
                if (description != null) {
                    descriptions.add(description);
                }
            }
            RecyclerView menu = findViewById(R.id.menu);
            menu.setLayoutManager(new LinearLayoutManager(this));
            // The base getAdapter returns null; subclasses supply the menu adapter.
            menu.setAdapter(getAdapter(descriptions, getHeaders()));
            hasMenu = true;
        } else {
            // A screen module shown alone gets no drawer, and since hasMenu stays false,
            // applyScreenOptions never unlocks it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        initActivityWithModule(module);
    }

    protected void bindView() {
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected int getDefaultModuleId() {
        return -1;
    }

    protected List<Header> getHeaders() {
        return new ArrayList<>();
    }

    protected MenuAdapter getAdapter(List<AndroidModuleDescription> modules, List<Header> headers) {
        return null;
    }

    protected void initActivityWithModule(Module module) {
        if (module instanceof AndroidContainerModule) {
            // A container has no screens of its own: it gets beforeStart and then starts its first
            // module through the manager.
            module.beforeStart();
            ((AndroidContainerModule<?>) module).startFirstModule(getModuleManager());
        } else if (module instanceof ScreenModule) {
            startModule((ScreenModule) module);
        }
    }

    /**
     * Shows the module here. A module that comes from another activity starts again from its main
     * screen; one shown here before keeps its screens.
     */
    public void startModule(ScreenModule module) {
        // The outgoing module is paused only when it differs from the new one and the activity is
        // resumed; if the activity is paused, onPause has already paused it.
        if (currentModule != null && currentModule != module && resumed) {
            currentModule.onPause();
        }
        // A module last shown by another activity, or by none, has its screens cleared and is tied
        // to this activity, so it starts again from here; a module shown here before keeps its
        // stack.
        if (module.getContainerActivity() != this) {
            module.getRouter().clearScreens();
            module.setContainerActivity(this);
        }
        setCurrentModule(module);
        // beforeStart runs after the module is made current and before the screen check. So a
        // module that sets a root there is shown at that screen: for example, CertificateModule on
        // a fresh start sets its certificates screen, the check finds it, and the results screen
        // is not started.
        module.beforeStart();
        if (module.getRouter().getCurrentScreen() == null) {
            module.getRouter().startMainScreen();
        } else {
            showScreen(module.getRouter().getCurrentScreen());
        }
        // If the activity is paused, the next onResume resumes the module instead.
        if (resumed) {
            module.onResume();
        }
    }

    public void setCurrentModule(ScreenModule module) {
        currentModule = module;
        currentModuleRouter = module.getRouter();
        // This runs on every switch, including a return to an earlier module, so subclasses attach
        // their operators and controllers to the new currentModuleRouter here.
        addNavigationOperatorsToModuleRouter();
        addPostNavigationControllerToModuleRouter();
    }

    public ScreenModule getCurrentModule() {
        return currentModule;
    }

    protected void addNavigationOperatorsToModuleRouter() {
    }

    protected void addPostNavigationControllerToModuleRouter() {
    }

    /**
     * The screen modules started in this container.
     */
    protected int getStartedModulesCount() {
        // Only ScreenModules on the manager's stack are counted. For example, a stack holding a
        // container, module A and module B counts 2, so back from B returns to A.
        int count = 0;
        for (Module module : getModuleManager().getRouter().getItems()) {
            if (module instanceof ScreenModule) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called for a router's current screen by startModule and backFromModule. It may run many
     * times for one screen, but the screen is built only once.
     */
    public void showScreen(Screen screen) {
        AndroidView view = screen.getView();
        // First show only: the presenter is joined to the view, the view is inflated into the
        // container, and then the presenter is told the view exists.
        if (!screen.isConstructed()) {
            screen.construct();
            view.initAndroidView(activityContainer, progress, this);
            screen.getPresenter().viewCreated();
        }
        View root = view.getRoot();
        root.setVisibility(View.VISIBLE);
        // An opaque screen hides every other root in the container, while a transparent one leaves
        // the screens beneath it visible. Hidden roots stay in the container until removeScreen.
        if (!view.isTransparent()) {
            for (int i = 0; i < activityContainer.getChildCount(); i++) {
                View child = activityContainer.getChildAt(i);
                if (child != root) {
                    child.setVisibility(View.GONE);
                }
            }
        }
        String title = view.getTitle();
        // A screen without a title shows the app name.
        setTitle(title != null ? title : getString(R.string.app_name));
        // The annotation is read from the screen's runtime class; without it, every option is
        // DEFAULT.
        applyScreenOptions(screen.getClass().getAnnotation(ScreenOptions.class));
        // Rebuilds the options menu, which onCreateOptionsMenu fills from the new screen's list
        // views.
        invalidateOptionsMenu();
    }

    public void removeScreen(Screen screen) {
        // A screen that was never constructed has no root in the container, so nothing is removed.
        if (screen.isConstructed() && screen.getView().getRoot() != null) {
            activityContainer.removeView(screen.getView().getRoot());
        }
    }

    private void applyScreenOptions(ScreenOptions options) {
        OptionValue keepScreenOn = options == null ? OptionValue.DEFAULT : options.keepScreenOn();
        OptionValue lockDrawer = options == null ? OptionValue.DEFAULT : options.lockNavigationDrawer();
        OptionValue forcePortrait = options == null ? OptionValue.DEFAULT : options.forcePortrait();
        OptionValue hasActionBar = options == null ? OptionValue.DEFAULT : options.hasActionBar();
        // Only ENABLED keeps the screen on; DEFAULT and DISABLED clear the flag, so moving to
        // another screen turns it off.
        if (keepScreenOn == OptionValue.ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (hasMenu) {
            // Only ENABLED locks the drawer closed; DEFAULT or DISABLED unlocks it again.
            drawer.setDrawerLockMode(lockDrawer == OptionValue.ENABLED
                    ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (forcePortrait == OptionValue.ENABLED) {
            // Saved only by the first of consecutive force-portrait screens, so the orientation
            // restored is the one from before the first of them.
            if (requestedOrientation == null) {
                requestedOrientation = getRequestedOrientation();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (requestedOrientation != null) {
            setRequestedOrientation(requestedOrientation);
            requestedOrientation = null;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only DISABLED hides the action bar; DEFAULT shows it again.
            if (hasActionBar == OptionValue.DISABLED) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Screen screen = currentModuleRouter == null ? null : currentModuleRouter.getCurrentScreen();
        // With no current screen, back closes the activity. A screen that answers false from
        // canGoBack has handled the press itself, and the router stays as it is.
        if (screen == null) {
            finish();
        } else if (screen.canGoBack()) {
            currentModuleRouter.back();
        }
    }

    /**
     * Back from a module's last screen: to the module started before it, or out of the activity.
     */
    public void backFromModule() {
        // Needs at least two started screen modules; with only one, back from its last screen
        // closes the activity.
        if (getStartedModulesCount() > 1) {
            if (resumed) {
                currentModule.onPause();
            }
            // The module returned by backModule becomes current. If it is not a ScreenModule,
            // nothing is switched or shown.
            Module previous = getModuleManager().backModule();
            if (previous instanceof ScreenModule) {
                setCurrentModule((ScreenModule) previous);
                // The earlier module kept its screens, so its current screen is shown again and
                // its main screen is not restarted.
                showScreen(currentModuleRouter.getCurrentScreen());
                if (resumed) {
                    previous.onResume();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each list view of the current screen, or of a screen inside it, that names a non-zero
        // menu resource adds its items. Returning true shows the menu.
        for (AndroidView view : getCurrentViews()) {
            if (view instanceof AndroidListView && ((AndroidListView<?, ?>) view).getMenuResourceId() != 0) {
                getMenuInflater().inflate(((AndroidListView<?, ?>) view).getMenuResourceId(), menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home opens the drawer only when there is a menu, just one screen module has been
            // started and the current screen has not locked the drawer; otherwise it acts as back.
            if (hasMenu && getStartedModulesCount() == 1
                    && drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                drawer.openDrawer(GravityCompat.START);
            } else {
                onBackPressed();
            }
            return true;
        }
        for (AndroidView view : getCurrentViews()) {
            // The first list view that handles the item ends the search, and an outer screen is
            // asked before the screens inside it.
            if (view instanceof AndroidListView && ((AndroidListView<?, ?>) view).onMenuItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * The views of the current screen and of the screens shown inside it.
     */
    private List<AndroidView> getCurrentViews() {
        List<AndroidView> views = new ArrayList<>();
        addViews(currentModuleRouter == null ? null : currentModuleRouter.getCurrentScreen(), views);
        return views;
    }

    private static void addViews(Screen screen, List<AndroidView> views) {
        if (screen != null) {
            views.add(screen.getView());
            // Depth first, with each screen added before the screens inside it.
            for (Screen inner : (List<Screen>) screen.getInnerScreens()) {
                addViews(inner, views);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the activity resumed and registers it with the provider again, so this activity is
        // found again after another one registered itself.
        resumed = true;
        ((BaseApplication) getApplication()).getContainerActivityProvider().set(this);
        if (currentModule != null) {
            currentModule.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (currentModule != null) {
            currentModule.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication application = (BaseApplication) getApplication();
        for (Module module : application.getModuleManager().getModules().values()) {
            // Each module still tied to this activity loses its screens and its link, so
            // startModule in a later activity treats it as new.
            if (module instanceof ScreenModule && ((ScreenModule) module).getContainerActivity() == this) {
                ((ScreenModule) module).getRouter().clearScreens();
                ((ScreenModule) module).setContainerActivity(null);
            }
        }
        // Cleared only if this activity is still the registered one, so a newer activity that
        // registered itself is left in place.
        if (application.getContainerActivityProvider().get() == this) {
            application.getContainerActivityProvider().set(null);
        }
    }

    private ModuleManager getModuleManager() {
        return ((BaseApplication) getApplication()).getModuleManager();
    }
}
