/*
 * Hosts the main screen: a side drawer of modules, a container for module screens, routing of
 * incoming links to modules, and a drawer row that reflects full-sync state. onCreate pulls
 * services from the application assembly, builds the event listeners and the broadcast receiver,
 * and replays the launch intent through onNewIntent. onStart/onStop register and unregister the
 * app event listeners and the menu-update receiver, while onResume/onPause do the same for the
 * sync listener. getAdapter creates the MenuItemClickListener; the sync callbacks and
 * setCurrentModule use it to add or remove the sync header and to mark the selected module.
 * Switching modules hides and pauses the current screen, and a post-navigation controller shows a
 * blocking message whenever storage holds one.
 */
package com.elberex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.ElberexApp;
import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.navigation.BlockingMessageShowListener;
import com.elberex.core.navigation.controllers.BlockinMessageShowingController;
import com.elberex.core.navigation.controllers.IntercomAlertingController;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsModuleArguments;
import com.elberex.core.screens.screen_interfaces.ContentScreen;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncListener;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.utils.MenuUtils;
import com.elberex.core.view.LogoController;
import com.elberex.core.view.TranslucentRelativeLayout;
import com.elberex.event.listener.AccessDeniedListener;
import com.elberex.event.listener.BlockingMessageEventListener;
import com.elberex.event.listener.CompanyDisabledListener;
import com.elberex.event.listener.MaintenanceListener;
import com.elberex.event.listener.OutOfMemoryListener;
import com.elberex.event.listener.RestartListener;
import com.elberex.event.listener.UpdateDrawerListener;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ActionModule;
import com.elberex.modules.ElberexLinkParser;
import com.elberex.modules.ExitModule;
import com.elberex.modules.ExitModuleDescription;
import com.elberex.modules.MainModule;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleArgumentsFactory;
import com.elberex.modules.ModuleManager;
import com.elberex.profile.ProfileModule;
import com.elberex.router.NavigationController;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.view.menu.DrawerAdapter;
import com.elberex.view.menu.DrawerDataProvider;
import com.elberex.view.menu.DrawerHeader;
import com.elberex.view.menu.DrawerItemRenderer;
import com.elberex.view.menu.SyncHeader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ContainerActivity implements SyncClickListener, FullSyncListener {

    /**
     * Attached to this activity in onCreate and detached in onDestroy, so it never outlives the
     * activity.
     */
    private LogoController logoController;
    /**
     * Created in onCreate so it exists before onStart registers it; unregistered in onStop.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * Added to each module router in addNavigationOperatorsToModuleRouter.
     */
    private NavigationOperator intercomAlertingController = new IntercomAlertingController();
    private ElberexApiService activityService;
    /**
     * A single instance, because removeHeader finds it by indexOf. addHeader appends it as the
     * second header.
     */
    private final Header syncHeader = new SyncHeader();
    /**
     * Null until getAdapter runs; setCurrentModule and the sync callbacks dereference it without a
     * check.
     */
    private MenuItemClickListener drawerItemClickListener;
    private DrawerLayout drawer;
    private RecyclerView drawerMenu;
    private AuthStorage authStorage;
    /**
     * Resolved in a field initializer, at construction and before onCreate, so the application
     * assembly must already be built.
     */
    private BlockingMessageDataStorage blockingMessageDataStorage = BaseApp.getApplication().getAssembly().getInstance(BlockingMessageDataStorage.class);

    /**
     * Shared by the post-navigation controller and BlockingMessageEventListener. It acts only when
     * the storage reports a pending message.
     */
    public BlockingMessageShowListener blockingMessageListener = () -> {
        if (blockingMessageDataStorage.hasBlockingMessage()) {
            startBlockingMessage();
        }
    };

    /**
     * Built once in onCreate; the same instances are added in onStart and removed in onStop.
     */
    private List<AppEventListener> eventListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authStorage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class);
        drawer = findViewById(R.id.drawer);
        drawerMenu = findViewById(R.id.menu);
        Assembly assembly = BaseApp.getApplication().getAssembly();
        KeyValueStore keyValueStore = assembly.getInstance(KeyValueStore.class);

        // setupEventListeners hands drawerMenu's adapter to UpdateDrawerListener, so drawerMenu
        // must be looked up above this call.
        setupExitModule();
        lockOrientation();
        setupEventListeners();
        setupLogoController(assembly);
        setupUpdateBroadcastReceiver();
        setupShareHelper(assembly);
        setupDrawerListeners();

        activityService = BaseApp.getApplication().getAssembly().getInstance(ElberexApiService.class);

        // A link in the starting intent is handled through the same path as one that arrives later
        // in onNewIntent; not again when the activity is recreated.
        if (getIntent() != null && savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The translucent root reports how much space it reserves at the top; that amount becomes
        // top padding so module content starts below it.
        int topOffset = ((TranslucentRelativeLayout) findViewById(R.id.activity_container)).getTopOffset();
        activityContainer = findViewById(R.id.transparent_container);
        activityContainer.setPadding(0, topOffset, 0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The sync listener is registered only while resumed, so sync results arriving while
        // paused don't touch the drawer.
        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).addListener(this);
    }

    @Override
    public void setCurrentModule(ScreenModule module) {
        super.setCurrentModule(module);
        // Keeps the drawer highlight in step with the module now shown; requires getAdapter to
        // have created the listener.
        drawerItemClickListener.setSelectedById(module.getId());
    }

    @Override
    public void onSyncNotNeeded() {
        // No sync is pending, so the retry row is dropped; removeHeader ignores the call if the
        // row isn't present.
        drawerItemClickListener.removeHeader(syncHeader);
    }

    @Override
    public void onSyncFinished() {
        Notifier.notify(findViewById(R.id.activity_container), R.string.common_results_updated_text, Notifier.Length.LONG);
        // A finished sync both tells the user and removes the retry row.
        drawerItemClickListener.removeHeader(syncHeader);
    }

    @Override
    public void onSyncFailed() {
        // A failed sync shows the sync row so the user can retry from the drawer; addHeader skips
        // it if already present.
        drawerItemClickListener.addHeader(syncHeader);
    }

    /**
     * Only a message is shown; the drawer headers are left unchanged.
     */
    @Override
    public void onSyncError() {
        Notifier.notify(findViewById(R.id.activity_container), R.string.common_no_internet_error_text, Notifier.Length.LONG);
    }

    private ElberexApp getElberexApplication() {
        return (ElberexApp) BaseApp.getApplication();
    }

    @Override
    protected void onDestroy() {
        logoController.detachActivity();
        // Clears the activity reference set in setupShareHelper so the provider doesn't keep this
        // destroyed activity.
        BaseApp.getApplication().getAssembly().getInstance(ShareHelperProvider.class).fromActivity(null);
        super.onDestroy();
    }

    private void setupLogoController(Assembly assembly) {
        logoController = assembly.getInstance(LogoController.class);
        logoController.attachActivity(this);

        // Tablets show the company logo; phones hide it.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            logoController.showCompanyLogo();
        } else {
            logoController.hideLogo();
        }
    }

    private void setupUpdateBroadcastReceiver() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any "com.elberex.menu.update" broadcast redraws the whole drawer menu.
                drawerMenu.getAdapter().notifyDataSetChanged();
            }
        };
    }

    private void setupShareHelper(Assembly assembly) {
        assembly.getInstance(ShareHelperProvider.class).fromActivity(this);
    }

    /**
     * Phones follow the user's rotation setting; tablets are fixed to landscape, either direction
     * by sensor.
     */
    private void lockOrientation() {
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private void setupExitModule() {
        // The exit row shows the app version. Clicking it looks up ExitModule by its id and casts
        // it, so that module must be registered.
        final ViewGroup exit = findViewById(R.id.item_exit);
        ExitModuleDescription exitModule = new ExitModuleDescription(this);
        TextView title = exit.findViewById(R.id.item_version);
        title.setText(exitModule.getVersion());
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExitModule) BaseApp.getApplication()
                        .getModuleManager()
                        .getModules()
                        .get(ExitModule.MODULE_ID)).showLogoutDialog(MainActivity.this);
            }
        });
    }

    private void setupDrawerListeners() {
        DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer hides the keyboard and refreshes sync state, which can fire
                // the sync callbacks that add or remove the sync header.
                hideKeyboard(drawerView);
                BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).refreshUpdateState();
            }
        };
        drawer.addDrawerListener(drawerListener);
    }

    @Override
    public void onBackPressed() {
        // The count is read before super.onBackPressed, which may close a module. Example: with
        // two started modules, back returns to the first, whose root startModule had set to GONE,
        // so it is made visible again.
        boolean hasMultipleModules = getStartedModulesCount() > 1;
        super.onBackPressed();
        if (hasMultipleModules && currentModuleRouter != null && currentModuleRouter.getCurrentScreen() != null) {
            final AndroidView view = currentModuleRouter.getCurrentScreen().getView();
            if (view != null) {
                view.getRoot().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseApp application = BaseApp.getApplication();
        AppEventBus appEventBus = application.getAppEventBus();
        // Listeners are added here and removed in onStop, so they receive events only while the
        // activity is started.
        for (AppEventListener appEventListener : eventListeners) {
            appEventBus.addListener(appEventListener);
        }
        registerReceiver(updateReceiver, new IntentFilter("com.elberex.menu.update"));
        // ApplicationOpened is fired first, then one IsNewChanged per registered module id, so
        // each module's "new" state is re-evaluated on every start.
        application.getAppEventBus().fireEvent(new CoreEvents.ApplicationOpened());
        for (com.elberex.modules.Module module : application.getModuleManager().getModules().values()) {
            application.getAppEventBus().fireEvent(new CoreEvents.IsNewChanged(module.getId()));
        }
        // Both reports go out on every onStart, not just on first launch.
        sendLastActivity();
        sendFirebaseToken();
        getElberexApplication().coreActivityShowed();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart in reverse: the listeners and receiver are removed before
        // ApplicationClosed is fired.
        getElberexApplication().coreActivityHided();
        final AppEventBus appEventBus = BaseApp.getApplication().getAppEventBus();
        for (AppEventListener appEventListener : eventListeners) {
            appEventBus.removeListener(appEventListener);
        }
        unregisterReceiver(updateReceiver);
        appEventBus.fireEvent(new CoreEvents.ApplicationClosed());
        super.onStop();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        getElberexApplication()
                .getAssembly()
                .getInstance(ToolbarController.class)
                .setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuUtils.Companion.customizeMenuItemsColor(menu, this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initActivityWithModule(com.elberex.modules.Module currentModule) {
        // With no modules in the router there is nothing to show, so the activity finishes and the
        // app restarts through RestartIntent.
        if (((BaseApplication) getApplication()).getModuleManager().getRouter().isEmpty()) {
            finish();
            startActivity(new RestartIntent());
            return;
        }
        super.initActivityWithModule(currentModule);
    }

    @Override
    public void startModule(ScreenModule module) {
        // The outgoing screen's root is set to GONE and it gets paused and hidden callbacks before
        // the new module starts; onBackPressed restores visibility.
        if (currentModuleRouter != null && currentModuleRouter.getCurrentScreen() != null) {
            final AndroidView view = currentModuleRouter.getCurrentScreen().getView();
            if (view != null) {
                view.getRoot().setVisibility(View.GONE);
            }
            currentModuleRouter.callPausedOnCurrentScreen();
            currentModuleRouter.callHidedOnCurrentScreen();
        }
        super.startModule(module);
        ActionBar actionBar = getSupportActionBar();
        // Exactly one started module means there is no module to go back to, so the home button
        // shows the menu icon.
        if (getStartedModulesCount() == 1 && actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }
    }

    public void startBlockingMessage() {
        // No blocking message is started over a ContentScreen. currentModuleRouter must be
        // non-null and a BaseRouter for the cast.
        if (!((currentModuleRouter.getCurrentScreen()) instanceof ContentScreen)) {
            ((BaseRouter) currentModuleRouter).startBlockingMessage();
        }
    }

    @Override
    protected void addPostNavigationControllerToModuleRouter() {
        // After each navigation the controller invokes blockingMessageListener, which shows a
        // pending blocking message.
        BlockinMessageShowingController blockinMessageShowingController = new BlockinMessageShowingController(blockingMessageListener);
        currentModuleRouter.addRouterPostNavigationController((NavigationController) blockinMessageShowingController);
    }

    @Override
    protected void addNavigationOperatorsToModuleRouter() {
        super.addNavigationOperatorsToModuleRouter();
        // The base operators are added first, then the intercom alerting operator.
        currentModuleRouter.addRouterNavigationOperator(intercomAlertingController);
    }

    @Override
    protected int getDefaultModuleId() {
        return MainModule.MODULE_ID;
    }

    @Override
    protected java.util.List<Header> getHeaders() {
        // One header is returned; addHeader relies on exactly one header being present to add the
        // sync row at index 1.
        java.util.List<Header> headers = new ArrayList<>();
        DrawerHeader drawerHeader = new DrawerHeader(BaseApp.getApplication().getAssembly().getInstance(UserStorage.class));
        headers.add(drawerHeader);
        return headers;
    }

    @Override
    protected MenuAdapter getAdapter(List<AndroidModuleDescription> modules, List<Header> heders) {
        // The same header list goes to the provider, listener and renderer, so addHeader and
        // removeHeader change what all three see.
        DrawerDataProvider dataProvider = new DrawerDataProvider(modules, heders);
        drawerItemClickListener = new MenuItemClickListener(modules, heders, this);
        DrawerItemRenderer itemRenderer = new DrawerItemRenderer(heders, drawerItemClickListener);
        // The first drawer position starts selected until setCurrentModule picks the real one.
        itemRenderer.setSelectedPosition(0);
        drawerItemClickListener.setItemRenderer(itemRenderer);
        return new DrawerAdapter(dataProvider, itemRenderer);
    }

    private void sendFirebaseToken() {
        // The stored token is sent on every onStart.
        String firebaseToken = authStorage.getFirebaseAccessToken();
        activityService.sendToken(firebaseToken);
    }

    private void setupEventListeners() {
        eventListeners = new ArrayList<>();
        eventListeners.add(new MaintenanceListener(this));
        eventListeners.add(new UpdateDrawerListener(drawerMenu.getAdapter()));
        eventListeners.add(new RestartListener(this));
        eventListeners.add(new AccessDeniedListener(this));
        eventListeners.add(new CompanyDisabledListener(this));
        eventListeners.add(new BlockingMessageEventListener(blockingMessageListener));
        eventListeners.add(new OutOfMemoryListener(findViewById(android.R.id.content)));
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void sendLastActivity() {
        // Guarded because onStart calls this, and it must not fail if the service lookup returned
        // nothing.
        if (activityService != null) {
            activityService.sendLastActive();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying data are routed; others get just the base handling.
        Uri uri = intent.getData();
        if (uri != null) {
            BaseApplication application = (BaseApplication) getApplication();
            // Registers this activity as the container and rebinds the action bar before any
            // module is replaced from the link.
            application.getContainerActivityProvider().set(this);
            application.getAssembly()
                    .getInstance(ToolbarController.class)
                    .setActionBar(getSupportActionBar());
            ModuleArgumentsFactory factory = new ModuleArgumentsFactory();
            String stringUri = uri.toString();
            boolean isShortLink = stringUri.startsWith("http");
            // Links starting with "http" are parsed by ElberexLinkParser to find the module; any
            // other URI uses its authority as the module key. A result of -1 means no module
            // matches and the intent is ignored.
            int moduleId = isShortLink ? factory.getModuleId(new ElberexLinkParser(stringUri).getModule()) : factory.getModuleId(uri.getAuthority());
            if (moduleId != -1) {
                ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();
                // The full URI string is passed so the factory can build module-specific arguments
                // from it.
                ModuleArguments moduleArgs = factory.getModuleArguments(moduleManager.getModules().get(moduleId), stringUri, false);
                // Ordinary links replace the current module. Reward-details links instead open the
                // detail screen inside the current module's router, and do nothing if that router
                // isn't a BaseRouter.
                if (!(moduleArgs instanceof RewardDetailsModuleArguments)) {
                    moduleManager.replaceModule(moduleId, moduleArgs);
                } else {
                    RouterWrapper routerWrapper = ((ElberexModule) BaseApp.getApplication().getModuleManager().getRouter().getCurrentItem()).getRouter();
                    if (routerWrapper instanceof BaseRouter) {
                        ((BaseRouter)routerWrapper).startRewardDetailizationScreen(((RewardDetailsModuleArguments)moduleArgs).getId(), null);
                    }
                }
            }
        }
    }

    @Override
    public void onSyncClick() {
        // Both the drawer sync row and any other SyncClickListener caller start a full sync here.
        BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class).sync();
    }

    private RecyclerView getDrawerRecyclerView() {
        // Looked up lazily because the drawer callbacks can run when the field hasn't been set
        // yet.
        if (drawerMenu == null) {
            drawerMenu = findViewById(R.id.menu);
        }
        return drawerMenu;
    }

    /**
     * Maps adapter positions to actions: headers occupy the first positions and module rows
     * follow, in list order.
     */
    public class MenuItemClickListener implements OnItemClickListener {

        private DrawerItemRenderer itemRenderer;

        private final List<AndroidModuleDescription> modules;
        private final List<Header> headers;
        private final SyncClickListener syncClickListener;

        public MenuItemClickListener(List<AndroidModuleDescription> modules, List<Header> headers, SyncClickListener syncClickListener) {
            this.modules = modules;
            this.headers = headers;
            this.syncClickListener = syncClickListener;
        }

        @Override
        public void onItemClick(int position) {
            // Example: with headers [DrawerHeader, SyncHeader], position 1 starts a sync, 0 opens
            // the profile and 2 opens modules[0]. Without the sync header, position 1 is
            // modules[0].
            if (headers.size() > 1 && position == 1) {
                syncClickListener.onSyncClick();
                return;
            }
            ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();
            com.elberex.modules.Module module;
            // Any header other than the sync row opens the profile module.
            if (position < headers.size()) { // click on a header
                module = moduleManager.getModules().get(ProfileModule.MODULE_ID);
            } else {
                int newPosition = position - headers.size(); // position within the module list
                AndroidModuleDescription moduleDescription = modules.get(newPosition);
                module = moduleManager.getModules().get(moduleDescription.getId());
            }

            if (module instanceof ScreenModule) {
                // Screen modules replace the current module and the router's operators are re-run
                // on the new state; action modules just run their action.
                moduleManager.replaceModule(module.getId());
                currentModuleRouter.reapplyOperatorsToCurrentState();
            } else if (module instanceof ActionModule) {
                ((ActionModule) module).getAction().action();
            }
            // The drawer closes after any click except the sync row, which returns early.
            closeDrawer();
        }

        /**
         * The selected position is an index into modules, not an adapter position. An id with no
         * match gives -1, which clears the highlight. setItemRenderer must have been called first.
         */
        public void setSelectedById(int id) {
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i).getId() == id) {
                    itemRenderer.setSelectedPosition(i);
                    getDrawerRecyclerView().getAdapter().notifyDataSetChanged();
                    return;
                }
            }
            itemRenderer.setSelectedPosition(-1);
            getDrawerRecyclerView().getAdapter().notifyDataSetChanged();


        }

        private void setItemRenderer(DrawerItemRenderer itemRenderer) {
            this.itemRenderer = itemRenderer;
        }

        /**
         * Finds the header by identity; indexOf returns -1 when it is absent, and the overload
         * below ignores that.
         */
        void removeHeader(Header header) {
            removeHeader(headers.indexOf(header));
        }

        /**
         * Because headers come first, a header's list index equals its adapter position, so the
         * same index drives the removal notice.
         */
        void removeHeader(int index) {
            if (index >= 0) {
                headers.remove(index);
                getDrawerRecyclerView().getAdapter().notifyItemRemoved(index);
            }
        }

        void addHeader(Header header) {
            // Adds only when exactly one header exists, so repeated sync failures never duplicate
            // the sync row; it always lands at index 1.
            if (headers.size() == 1) {
                headers.add(header);
                getDrawerRecyclerView().getAdapter().notifyItemInserted(headers.size() - 1);
            }
        }

    }
}
