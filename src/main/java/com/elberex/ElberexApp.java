/*
 * Sets up the application. At start it binds the download service, sets analytics user data and
 * builds a pattern for in-app web links, then listens on the app event bus for access-code events.
 * It registers app-wide dependencies in the assembly and creates each feature module by id.
 * Launches that carry a link go either into the running main activity or into the target module,
 * which is replaced or forwarded to depending on whether the core activity is visible and whether
 * the link has a path. The state shared across these steps is the download binder, set once the
 * service connects, the web-link pattern read by clickable spans, and the core-activity visibility
 * flag. A nested handler fills download notifications and, when a download finishes, points the
 * notification at the matching module's reminder URL.
 */
package com.elberex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;

import com.elberex.analytics.AnalyticsTrackers;
import com.elberex.analytics.AndroidAnalyticTracker;
import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.authorization.AuthModule;
import com.elberex.authorization.services.UpdateRule;
import com.elberex.authorization.services.UpdateRuleProvider;
import com.elberex.conference.VideoConferenceImplementationProvider;
import com.elberex.conference_api.VideoConferenceProvider;
import com.elberex.core.annotations.DownloadProviders;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.LauncherIntent;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.annotations.AppVersion;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.IsAppFromMarket;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.di.annotations.TestStrictMode;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.DownloadsProvider;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ModuleNavigation;
import com.elberex.core.module.ReminderParamsProvider;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreenArguments;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.blocking_message.BlockingMessageScreen;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.core.screens.profile.ProfileModuleLauncher;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsModuleArguments;
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher;
import com.elberex.core.services.AppIconBadgeManager;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.ModuleDescriptionProvider;
import com.elberex.core.services.ModuleIdProvider;
import com.elberex.core.services.NetworkStateManager;
import com.elberex.core.services.QualityDownloadable;
import com.elberex.core.services.RestartImportantDataStorage;
import com.elberex.core.services.account_manager.AndroidElberexAccountManager;
import com.elberex.core.services.account_manager.ElberexAccountManager;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.ElberexAuthenticator;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.links.AndroidUrlHandler;
import com.elberex.core.services.links.LinkHandler;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.DeeplinkProcessing;
import com.elberex.core.utils.StringUtils;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.DiscoverRouter;
import com.elberex.downloadable.DownloadService;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NotificationHandler;
import com.elberex.events.EventsModule;
import com.elberex.events.EventsRouter;
import com.elberex.feather.Provides;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.info.InfoAndroidRouter;
import com.elberex.info.InfoModule;
import com.elberex.info.data.downloadable.InfoDownloadable;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.LearnModule;
import com.elberex.learningprograms.LearningProgramsModule;
import com.elberex.learningprograms.LearningProgramsRouter;
import com.elberex.message_chat.MessagesAndroidModule;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.message_chat.MessagesModuleArguments;
import com.elberex.modules.ElberexLinkParser;
import com.elberex.modules.ElberexModuleDescriptionFactory;
import com.elberex.modules.ExitModule;
import com.elberex.modules.MainModule;
import com.elberex.modules.MainModuleArguments;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleArgumentsFactory;
import com.elberex.modules.ModuleManager;
import com.elberex.modules.auth.ElberexAuthModule;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.MyTeamModule;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.profile.ProfileModule;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.RatingModule;
import com.elberex.results.CertificateModule;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.ResultsModule;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.services.ElberexService;
import com.elberex.services.FullSynchronizationService;
import com.elberex.services.ModuleAvailabilityProviderImpl;
import com.elberex.services.ModuleDescriptionProviderImpl;
import com.elberex.services.NotificationBadge;
import com.elberex.tasks.TasksModule;
import com.elberex.tasks.TasksRouter;
import com.elberex.view.MainActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Acts as the Application object and also as the provider of the start, results and rating module
 * ids, the app event listener and the app icon badge manager. addDependencies registers this same
 * instance for those roles.
 */
@SuppressWarnings("PMD")
public class ElberexApp extends BaseApp implements ModuleIdProvider, AppEventListener, AppIconBadgeManager {

    /**
     * Visibility flag for the core activity, switched by coreActivityShowed and coreActivityHided.
     * startAppFromLauncher and startAppFromLink read it to choose between acting on the live
     * module router and launching MainActivity. It starts false.
     */
    private boolean isCoreActivityVisible;
    /**
     * Set only in onServiceConnected, once DownloadService binds. It is null before that, and
     * provideDownloadBinder hands out whatever value is held when it is called.
     */
    private DownloadServiceBinder binder;
    /**
     * Built at the end of initAnalytics. Clickable spans match each URL against it, so it stays
     * null until initialize has run.
     */
    private String webUrlRegexp;

    /**
     * Prefix that decides whether startAppFromLink parses a link with ElberexLinkParser or reads
     * its URI authority.
     */
    public static final String HTTP = "http";

    @Override
    public int getStartModuleId() {
        // This is the id that instantiateModule maps to ElberexAuthModule.
        return AuthModule.MODULE_ID;
    }

    @Override
    public int getResultsModuleId() {
        return ResultsModule.MODULE_ID;
    }

    @Override
    public int getRatingModuleId() {
        return RatingModule.MODULE_ID;
    }

    /**
     * Runs the base setup first, then binds the download service, then sets analytics and the
     * web-link pattern. Only after that does it start listening for app events, so onEvent is not
     * reached through the bus before these steps.
     */
    @Override
    protected void initialize() {
        super.initialize();
        initDownloads();
        initAnalytics();
        getAppEventBus().addListener(this);
    }

    /**
     * Returns the base builder unchanged; no extra interceptors or settings are added here.
     */
    @Override
    protected OkHttpClient.Builder prepareOkHttpBuilder() {
        return super.prepareOkHttpBuilder();
    }

    @Override
    public void onEvent(AppEvent event) {
        // Only the access-code events are handled. Leaving the access-code screen logs out (every
        // call is refused until the code is entered). The other two act only when the current
        // module is an ElberexModule whose router is a BaseRouter, and are ignored otherwise: a
        // code entered loads the module again (its main screen, in place of the access-code
        // screen), a code needed opens the access-code screen.
        if (event instanceof CoreEvents.AccessCodeScreenExit) {
            getAppEventBus().fireEvent(new CoreEvents.Logout());
        }
        if (event instanceof CoreEvents.AccessCodeNeeded || event instanceof CoreEvents.AccessCodeEntered) {
            Module currentModule = getModuleManager().getRouter().getCurrentItem();
            if (currentModule instanceof ElberexModule) {
                ElberexModule elberexModule = (ElberexModule) currentModule;
                RouterWrapper routerWrapper = elberexModule.getRouter();
                if (routerWrapper instanceof BaseRouter) {
                    BaseRouter router = (BaseRouter) routerWrapper;
                    if (event instanceof CoreEvents.AccessCodeEntered) {
                        router.startMainScreen();
                        return;
                    }
                    // The error log arrives as a Gson LinkedTreeMap, where JSON numbers are held
                    // as Double. Each value is therefore cast to Double and truncated with
                    // intValue: attempts 3.0 becomes 3, and expires_in 59.9 becomes 59. A missing
                    // key gives null, and unboxing it throws NullPointerException.
                    LinkedTreeMap errorLog = (LinkedTreeMap) ((CoreEvents.AccessCodeNeeded) event).getErrorLog();
                    router.startAccessNeededScreen(
                            new AccessCodeScreenArguments(
                                    ((Double) errorLog.get("attempts")).intValue(),
                                    ((Double) errorLog.get("expires_in")).intValue()
                            )
                    );
                }
            }
        }
    }

    /**
     * Binding is asynchronous: bindService returns at once, and the binder field is filled later
     * in onServiceConnected. BIND_AUTO_CREATE creates DownloadService if it is not already
     * running.
     */
    private void initDownloads() {
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A binder of any other type is ignored, which leaves the field null.
                if (!(service instanceof DownloadServiceBinder)) {
                    return;
                }
                ElberexApp.this.binder = (DownloadServiceBinder) service;
                // The binder is initialised with this app and the SSLContext from the assembly
                // before any handler is added.
                binder.init(ElberexApp.this, getAssembly().getInstance(SSLContext.class));
                // One notification handler is registered per downloadable class: quality,
                // training, info and test downloads. All four are the same handler type and differ
                // only in the class.
                binder.addNotificationHandler(new DefaultDownloadNotifictionHandler(
                        ElberexApp.this,
                        QualityDownloadable.class
                ));
                binder.addNotificationHandler(new DefaultDownloadNotifictionHandler(
                        ElberexApp.this,
                        TrainingDownloadable.class
                ));
                binder.addNotificationHandler(new DefaultDownloadNotifictionHandler(
                        ElberexApp.this,
                        InfoDownloadable.class
                ));
                binder.addNotificationHandler(new DefaultDownloadNotifictionHandler(
                        ElberexApp.this,
                        TestDownloadable.class
                ));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }

    private void initAnalytics() {
        FirebaseAnalytics.getInstance(this);
        // AnalyticsTrackers is initialised here, before its APP tracker is fetched below.
        AnalyticsTrackers.initialize(this);
        UserStorage userStorage = getAssembly().getInstance(UserStorage.class);
        // User data is set only when a stored user with a non-empty email exists at startup. A
        // user who logs in later is not tagged by this method.
        if(userStorage.getUser() != null && !StringUtils.isEmpty(userStorage.getUser().getEmail())){
            String userEmail = userStorage.getUser().getEmail();
            Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
            // The email is set under two keys and the user id under a third, all as strings on the
            // APP tracker.
            tracker.set("&cd1", userEmail);
            tracker.set("&cd2", String.valueOf(userStorage.getUser().getId()));
            tracker.set("dimension1", userEmail);
            // Any failure while setting the Crashlytics user id is printed and ignored, so it
            // cannot stop app start.
            try {
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userStorage.getUser().getId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        webUrlRegexp = String.format(
                "^%s://.*%s%s/.*",
                getString(R.string.config_web_scheme),
                getString(R.string.config_web_host).replace("*", ""),
                getString(R.string.config_web_path)
        );
    }

    /**
     * Builds a fresh list of new module instances on every call, one per id, in the order of the
     * array below. All 17 ids have a case in instantiateModule, so no entry is null.
     */
    @Override
    public List<Module> getModules() {
        List<Module> modules = new ArrayList<>();

        int modulesIds[] = {
                AuthModule.MODULE_ID,             // auth
                MainModule.MODULE_ID,             // main
                LearnModule.MODULE_ID,            // learn
                TasksModule.MODULE_ID,            // tasks
                LearningProgramsModule.MODULE_ID, // learning programs
                DiscoverModule.MODULE_ID,         // discover
                AttestationModule.MODULE_ID,      // attestation
                InfoModule.MODULE_ID,             // info
                CertificateModule.MODULE_ID,      // certificates
                ProfileModule.MODULE_ID,          // profile
                RatingModule.MODULE_ID,           // rating
                MessagesAndroidModule.MODULE_ID,  // messages
                MyTeamModule.MODULE_ID,           // my team
                ResultsModule.MODULE_ID,          // results
                GiftStoreModule.MODULE_ID,        // gift store
                EventsModule.MODULE_ID,           // events
                ExitModule.MODULE_ID              // exit
        };
        for (int moduleId : modulesIds) {
            modules.add(instantiateModule(moduleId));
        }
        return modules;
    }

    @Override
    public ModuleDescriptionFactory getModuleDescriptionFactory() {
        // Creates a new factory on each call from this app and the ConfigurationManager in the
        // assembly.
        return new ElberexModuleDescriptionFactory(this, getAssembly().getInstance(ConfigurationManager.class));
    }

    @Override
    public void startAppFromLauncher(Activity activity) {
        Intent intent = activity.getIntent();
        // When a position was saved before an update, it replaces the launch intent's data, so the
        // saved link is routed like any other. getCurrentPositionBeforeUpdate must not return
        // null, because isEmpty is called on it.
        String currentPosition = getAssembly().getInstance(RestartImportantDataStorage.class).getCurrentPositionBeforeUpdate();
        if(!currentPosition.isEmpty()){
            intent.setData(Uri.parse(currentPosition));
        }
        String intentData = intent.getDataString();
        if (intentData != null) {
            final boolean activityRunning = isActivityRunning(MainActivity.class);
            // Only the text prefix is checked, so any data string that begins with elberex counts,
            // whatever follows.
            final boolean deeplinkSchemeElberex = intent.getDataString().startsWith("elberex");
            if (isLoggedIn()) {
                // A link with the elberex scheme is forwarded into the running MainActivity, and
                // this launcher activity is closed. If MainActivity is not running, the normal
                // launcher start handles it.
                if (deeplinkSchemeElberex) {
                    if (activityRunning) {
                        startAppFromNotification(intentData);
                        activity.finish();
                        return;
                    }
                } else {
                    // For other links, such as http ones, deeplink processing starts first. A
                    // blocking message screen on the visible core activity is then made
                    // dismissable and closed before startAppFromLink routes the link.
                    getAssembly().getInstance(DeeplinkProcessing.class).runDeeplinkProcessing();
                    if (isCoreActivityVisible()) {
                        Router<Module> router = getModuleManager().getRouter();
                        if (router != null && router.getCurrentItem() != null) {
                            // This assumes that every module on the core router is an ElberexModule.
                            ElberexModule localModule = (ElberexModule) router.getCurrentItem();
                            RouterWrapper routerWrapper = localModule.getRouter();
                            if (routerWrapper != null) {
                                Screen screen = routerWrapper.getCurrentScreen();
                                if (screen != null && screen instanceof BlockingMessageScreen) {
                                    ((BlockingMessageScreen) screen).setCanGoBack(true);
                                    ((BlockingMessageScreen) screen).getPresenter().back();
                                }
                            }
                        }
                    }
                    startAppFromLink(activity);
                    return;
                }
            }
        }
        // This also handles the cases of not logged in, no intent data, and an elberex link while
        // MainActivity is not running.
        super.startAppFromLauncher(activity);
    }

    /**
     * Opens MainActivity on the main module, with the URL as VIEW data when one is given. NEW_TASK
     * is needed because the start comes from the Application context rather than an activity.
     * CLEAR_TOP brings an existing MainActivity to the top and closes the activities above it.
     */
    private void startAppFromNotification(String url) {
        Intent intent = new Intent(this, MainActivity.class);
        if (url != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }
        intent.putExtra(ModuleManager.MODULE_ID, MainModule.MODULE_ID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected ModuleArguments getModuleArguments(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            return new MainModuleArguments(data.getAuthority(), data.toString());
        } else {
            return super.getModuleArguments(null);
        }
    }

    /**
     * Base dependencies are added first, and this container then adds the app-level ones. Context,
     * AppIconBadgeManager and ModuleIdProvider all resolve to this same app object.
     */
    @Override
    protected void addDependencies(Assembly assembly) {
        super.addDependencies(assembly);
        assembly.addDependencyContainer(new DependencyContainer() {

            @Provides
            public Context provideContext() {
                return ElberexApp.this;
            }

            @Provides
            public AppIconBadgeManager provideAppIconBadgeManager() {
                return ElberexApp.this;
            }

            @Provides
            public ModuleIdProvider moduleIdProvider() {
                return ElberexApp.this;
            }

            @Provides
            @Singleton
            public NetworkStateProvider provideReceiver(
                    @AppContext Context context
            ) {
                return new NetworkStateManager(context);
            }

            // IsNewService is built from the base URL, the shared OkHttpClient and the event bus,
            // all taken from the assembly.
            @Provides
            @Singleton
            public IsNewService provideIsNewService(
                    @BaseUrl String baseUrl,
                    OkHttpClient okHttpClient,
                    AppEventBus appEventBus
            ) {
                return new IsNewService(baseUrl, okHttpClient, appEventBus);
            }

            // Supplies an empty interceptor list, so this app adds no extra interceptors. Each get
            // call returns a new empty list.
            @Provides
            @NetworkProviders
            public InterceptorProvider providesInterceptors() {
                return new InterceptorProvider() {
                    @Override
                    public List<? extends Interceptor> get() {
                        return new ArrayList<>();
                    }
                };
            }


            @Provides
            @BaseUrl
            public String provideBaseUrl() {
                return getString(R.string.config_api_url) + "/v" + getString(R.string.config_api_version) + "/";
            }

            // OkHttp calls an Authenticator when a response asks for authentication, such as a
            // 401. This one is built from the auth interactor and the auth storage.
            @Provides
            @Singleton
            public Authenticator provideAuthenticator(
                    AuthInteractor authInteractor,
                    AuthStorage storage
            ) {
                return new ElberexAuthenticator(authInteractor, storage);
            }

            // The company id string is parsed on each request. A value that is not a decimal int
            // makes Integer.parseInt throw NumberFormatException.
            @Provides
            @CompanyId
            public int provideCompanyId() {
                return Integer.parseInt(getResources().getString(R.string.config_company_id));
            }

            // Read from a boolean resource, which Android can resolve differently per device
            // configuration.
            @Provides
            @IsTablet
            public boolean provideIsTablet() {
                return getResources().getBoolean(R.bool.is_tablet);
            }

            // Boolean.parseBoolean gives true only for the text true, in any letter case. Any
            // other value, including an empty one, gives false.
            @Provides
            @IsAppFromMarket
            public boolean provideIsAppFromMarket() {
                return Boolean.parseBoolean(getResources().getString(R.string.config_is_market));
            }

            // Collects every registered module that also implements DownloadsProvider, at the
            // moment of the call, in the map's iteration order. Modules added to the manager
            // afterwards are not in a list already handed out.
            @Provides
            @DownloadProviders
            public List<DownloadsProvider> provideDownloads() {
                List<DownloadsProvider> downloadProviders = new ArrayList<>();
                for (Module module : BaseApp.getApplication().getModuleManager().getModules().values()) {
                    if (module instanceof DownloadsProvider) {
                        downloadProviders.add((DownloadsProvider) module);
                    }
                }
                return downloadProviders;
            }

            // Reads the field at the moment of the call, so before the service connects it returns
            // null.
            @Provides
            public DownloadServiceBinder provideDownloadBinder() {
                return binder;
            }

            // Combines the APP tracker and the Firebase instance with the user storage, company id
            // and configuration into one AnalyticTracker.
            @Provides
            AnalyticTracker provideAnalytics(@AppContext Context context, UserStorage userStorage,
                                             @CompanyId int companyId, ConfigurationManager configurationManager) {
                return new AndroidAnalyticTracker(AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP), FirebaseAnalytics.getInstance(context),
                        userStorage, companyId, configurationManager);
            }

            @Provides
            @Singleton
            public ElberexAccountManager provideAccountManager() {
                return new AndroidElberexAccountManager(
                        getString(R.string.elberex_account_storage)
                );
            }

            @Provides
            @Singleton
            UrlHandler providesUrlHandler(){
                return new AndroidUrlHandler();
            }

            // Each call yields a provider whose get returns SHOULD_UPDATE every time; no other
            // rule is produced here.
            @Provides
            UpdateRuleProvider providesUpdateRule() {
                return new UpdateRuleProvider() {
                    @Override
                    public UpdateRule get() {
                        return UpdateRule.SHOULD_UPDATE;
                    }
                };
            }

            // Reads the tests_without_interruptions setting as a String. Boolean.valueOf gives
            // true only for true in any case, so false, other text, a null value or a missing key
            // all give false.
            @TestStrictMode
            @Provides
            public boolean providesTestStrictMode(ConfigurationManager configurationManager) {
                //noinspection ConstantConditions
                if (configurationManager.getSettings().containsKey("tests_without_interruptions")) {
                    return Boolean.valueOf((String) configurationManager.getSettings().get("tests_without_interruptions"));
                }
                return false;
            }

            @Provides
            public ModuleNavigation providesModuleNavigation(ModuleManager moduleManager) {
                return new ElberexModuleNavigation(moduleManager);
            }

            @Provides
            @Singleton
            public LinkHandler provideLinkHandler(@AppContext Context context) {
                return link -> {
                    // file links are not handled here
                    if (link.startsWith("file")) {
                        return false;
                    } else {
                        // any other link is opened with a VIEW intent
                        Intent linkHandlingIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
                        // NEW_TASK is required here because the context is the application
                        // context, not an activity.
                        linkHandlingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(linkHandlingIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reports the link as handled even when startActivity threw, because the
                        // exception is only printed.
                        return true;
                    }
                };
            }

            @Provides
            @Singleton
            public DeepLinkHandler provideLink() {
                // Copies the text into a SpannableStringBuilder, swaps each URLSpan for a
                // clickable span that routes the link, and sets the result on the view. With no
                // URL spans, only the copy is set.
                return (view, text, listener) -> {
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
                    URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
                    for (URLSpan span : urls) {
                        makeLinkClickable(strBuilder, span, listener);
                    }
                    view.setText(strBuilder);
                    // Without LinkMovementMethod the spans render but receive no clicks.
                    view.setMovementMethod(LinkMovementMethod.getInstance()); // Make links clickable
                };
            }

            // The new span takes the URL span's start, end and flags, so it covers the same
            // characters. The URL span is removed afterwards, so only the new click handler runs.
            private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final Function0<Unit> listener) {
                int start = strBuilder.getSpanStart(span);
                int end = strBuilder.getSpanEnd(span);
                int flags = strBuilder.getSpanFlags(span);
                ClickableSpan clickable = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        String url = span.getURL();

                        // A URL that matches webUrlRegexp is treated as an in-app web link.
                        // Deeplink processing starts first, and the link is later opened with a
                        // LauncherIntent instead of a plain VIEW intent.
                        if (url.matches(webUrlRegexp)) {
                            getAssembly().getInstance(DeeplinkProcessing.class).runDeeplinkProcessing();
                        }

                        // The optional listener runs before any activity starts, whatever the URL.
                        if (listener != null) {
                            listener.invoke();
                        }
                        Context context = view.getContext();
                        // The pattern is matched again here, giving the same answer as the check
                        // above for the same URL.
                        Intent intent = url.matches(webUrlRegexp) ? new LauncherIntent(url) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                        }
                    }
                };
                strBuilder.setSpan(clickable, start, end, flags);
                strBuilder.removeSpan(span);
            }

            // Replaces the current module with the messages module, passing the arguments shown. A
            // new launcher lambda is made on each call.
            @Provides
            public MessagesModuleLauncher provideMessagesModuleLauncher() {
                return () ->
                        getModuleManager().replaceModule(
                                MessagesAndroidModule.MODULE_ID,
                                new MessagesModuleArguments(3)
                        );
            }

            // Replaces the current module with the profile module, opened on its DATA tab.
            @Provides
            public ProfileModuleLauncher profileModuleLauncher() {
                return () ->
                        getModuleManager().replaceModule(
                                ProfileModule.MODULE_ID,
                                new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.DATA)
                        );
            }

            @Provides
            public VideoConferenceProvider provideVideoConference() {
                return new VideoConferenceImplementationProvider();
            }

            // Binds the API and sync interfaces to their implementations, so a request for either
            // interface yields the implementation instance. Both are marked @Singleton.
            @Provides
            @Singleton
            public ElberexApiService elberexApiService(ElberexService service) {
                return service;
            }

            @Provides
            @Singleton
            public FullSyncService fullSyncService(FullSynchronizationService service) {
                return service;
            }

            // The same interface-to-implementation binding, without @Singleton, here and in the
            // method below.
            @Provides
            public ModuleAvailabilityProvider moduleAvailabilityProvider(ModuleAvailabilityProviderImpl moduleAvailabilityProviderImpl) {
                return moduleAvailabilityProviderImpl;
            }

            @Provides
            public ModuleDescriptionProvider moduleDescriptionProvider(ModuleDescriptionProviderImpl moduleDescriptionProviderImpl) {
                return moduleDescriptionProviderImpl;
            }

            // Any request for AndroidModuleDescription gets the results module description.
            @Provides
            @Singleton
            public AndroidModuleDescription provideModuleDescription(
                    ResultsModuleDescription resultsModuleDescription
            ) {
                return resultsModuleDescription;
            }

            @Provides
            @AppVersion
            public String provideVersionName() {
                return "8.5.0";
            }
        });
    }

    /**
     * Maps an id to a new module, each given the assembly and the event bus; most also get a new
     * Router wrapped in a feature router. An id with no case returns null. isTablet is read from
     * resources on every call.
     */
    public Module instantiateModule(int id) {
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        Module module = null;
        switch (id) {
            case AuthModule.MODULE_ID:
                module = new ElberexAuthModule(getAssembly(), getAppEventBus(), isTablet);
                break;
            case ExitModule.MODULE_ID:
                module = new ExitModule();
                break;
            case MainModule.MODULE_ID:
                module = new MainModule(getAppEventBus());
                break;
            case GiftStoreModule.MODULE_ID:
                module = new GiftStoreModule(
                        new GiftStoreRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case EventsModule.MODULE_ID:
                module = new EventsModule(
                        new EventsRouter(
                                isTablet,
                                new Router<>()
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case LearnModule.MODULE_ID:
                module = new LearnModule(
                        new LearnAndroidRouter(
                                new Router<>(),
                                isTablet,
                                new AndroidUrlHandler()
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case LearningProgramsModule.MODULE_ID:
                module = new LearningProgramsModule(
                        new LearningProgramsRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case DiscoverModule.MODULE_ID:
                module = new DiscoverModule(
                        new DiscoverRouter(
                                new Router<>(),
                                isTablet,
                                new AndroidUrlHandler()
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case AttestationModule.MODULE_ID:
                module = new AttestationModule(
                        new AttestationAndroidRouter(
                                new Router<>()
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case InfoModule.MODULE_ID:
                module = new InfoModule(
                        new InfoAndroidRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case TasksModule.MODULE_ID:
                module = new TasksModule(
                        new TasksRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            // Certificates use the same ResultsAndroidRouter class as the results module, each
            // with its own Router.
            case CertificateModule.MODULE_ID:
                module = new CertificateModule(
                        new ResultsAndroidRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case ProfileModule.MODULE_ID:
                // The profile router gets the ModuleIdProvider from the assembly, which
                // addDependencies binds to this app.
                module = new ProfileModule(
                        new ProfileAndroidRouter(
                                isTablet,
                                new Router<>(),
                                getAssembly().getInstance(ModuleIdProvider.class)
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case RatingModule.MODULE_ID:
                // The rating router is given the profile module id as a constant.
                module = new RatingModule(
                        new RatingAndroidRouter(
                                new Router<>(),
                                isTablet,
                                ProfileModule.MODULE_ID
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case ResultsModule.MODULE_ID:
                module = new ResultsModule(
                        new ResultsAndroidRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;

            case MyTeamModule.MODULE_ID:
                module = new MyTeamModule(
                        new MyTeamAndroidRouter(
                                new Router<>(),
                                isTablet
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
            case MessagesAndroidModule.MODULE_ID:
                module = new MessagesAndroidModule(
                        new MessagesChatAndroidRouter(
                                new Router<>()
                        ),
                        getAssembly(),
                        getAppEventBus()
                );
                break;
        }
        return module;
    }

    /**
     * Routes a link to its module. When the intent has data it always finishes the launching
     * activity, even when no module matches; with no data it does nothing.
     */
    private void startAppFromLink(Activity activity) {
        Intent intent = activity.getIntent();
        ModuleArgumentsFactory moduleArgumentsFactory = getAssembly().getInstance(ModuleArgumentsFactory.class);
        if (intent.getData() != null) {
            String deepLink = intent.getData().toString();
            int moduleId;
            // Links starting with "http" (which also covers https) are parsed for a module name by
            // ElberexLinkParser. Custom-scheme links use the URI authority as the module key.
            if (deepLink.startsWith(HTTP)) {
                // A result of -1 means no module. Such a link gets no routing, only the finish at
                // the end.
                moduleId = moduleArgumentsFactory.getModuleId(new ElberexLinkParser(deepLink).getModule());
            } else {
                moduleId = moduleArgumentsFactory.getModuleId(intent.getData().getAuthority());
            }
            if (moduleId != -1) {
                // The name is derived the same way as the id: http links parse it, and
                // custom-scheme links use the host. A null name becomes empty, so the equals check
                // below cannot throw.
                String moduleName;
                if (deepLink.startsWith(HTTP)) {
                    moduleName = new ElberexLinkParser(deepLink).getModule();
                } else {
                    moduleName = intent.getData().getHost();
                }
                if (moduleName == null) {
                    moduleName = "";
                }
                if (isCoreActivityVisible()) {
                    // Arguments are built from the full link for the module registered under that
                    // id.
                    ModuleArguments arguments = moduleArgumentsFactory.getModuleArguments(getModuleManager().getModules().get(moduleId), intent.getDataString(), true);
                    if ((intent.getData().getPathSegments().size() == 0 || arguments == null) && !moduleName.equals("certificates") && !(arguments instanceof RewardDetailsModuleArguments)) {

                        getModuleManager().replaceModule(moduleId, arguments);
                    } else if(arguments instanceof RewardDetailsModuleArguments) {
                        // The reward id comes from the arguments, and the history id is null.
                        this.startRewardDetalization(((RewardDetailsModuleArguments)arguments).getId(), null);
                    } else {
                        // a fresh module instance is registered under a temporary id and forwarded to
                        int id = 100000 + moduleId;
                        Module module = instantiateModule(moduleId);
                        getModuleManager().getModules().put(id, module);
                        getModuleManager().forwardModule(id, arguments);
                        getModuleManager().getModules().remove(id);
                    }
                } else {
                    intent.putExtra(ModuleManager.MODULE_ID, MainModule.MODULE_ID);
                    Uri uri = intent.getData().buildUpon().appendQueryParameter("skipHome", Boolean.FALSE.toString()).build();
                    intent.setData(uri);
                    activity.setIntent(intent);
                    // A running MainActivity is brought forward with this link through CLEAR_TOP.
                    // Otherwise the base launcher start runs with the updated intent.
                    if (isActivityRunning(MainActivity.class)) {
                        Intent launch = new Intent(this, MainActivity.class);
                        launch.putExtra(ModuleManager.MODULE_ID, MainModule.MODULE_ID);
                        launch.setData(uri);
                        launch.setAction(Intent.ACTION_VIEW);
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(launch);
                    } else {
                        super.startAppFromLauncher(activity);
                    }
                }
            }
            // Runs for every link with data, whether or not a module matched.
            activity.finish();
        }
    }

    private void startRewardDetalization(int id, Integer historyId) {
        // This assumes the current item is an ElberexModule. The reward screen opens only when its
        // router is a BaseRouter, and no history id is given.
        ElberexModule currentModule = (ElberexModule) getModuleManager().getRouter().getCurrentItem();
        RouterWrapper routerWrapper = currentModule.getRouter();
        if(routerWrapper instanceof BaseRouter){
            ((BaseRouter) routerWrapper).startRewardDetailizationScreen(id, historyId);
        }
    }


    /**
     * Returns the flag set by the last coreActivityShowed or coreActivityHided call; it is false
     * until the first show.
     */
    public boolean isCoreActivityVisible() {
        return isCoreActivityVisible;
    }

    public void coreActivityHided() {
        isCoreActivityVisible = false;
    }

    public void coreActivityShowed() {
        isCoreActivityVisible = true;
    }

    /**
     * MultiDex.install runs right after the base context is attached and before onCreate. This
     * lets classes from extra dex files load on API levels that lack built-in multidex.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Logged in means a stored user with a non-empty login. A user with an email but no login
     * counts as logged out.
     */
    private boolean isLoggedIn() {
        User user = getAssembly().getInstance(UserStorage.class).getUser();
        return user != null && !StringUtils.isEmpty(user.getLogin());
    }

    /**
     * Compares the class name of each task's root activity with the given class. The activity
     * therefore counts only when it started a task, not when it sits above another activity. From
     * API 23 only this app's tasks are read, through getAppTasks; older versions use
     * getRunningTasks. Any exception gives false.
     */
    public boolean isActivityRunning(Class<? extends Activity> activityClass) {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                    for (ActivityManager.AppTask task : tasks) {
                        if (task.getTaskInfo().baseActivity.getClassName().equals(activityClass.getName()))
                            return true;
                    }
                } else {
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    for (ActivityManager.RunningTaskInfo task : tasks) {
                        if (task.baseActivity.getClassName().equals(activityClass.getName()))
                            return true;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the count to NotificationBadge; this app is the AppIconBadgeManager bound in
     * addDependencies.
     */
    @Override
    public void setCount(int count) {
        NotificationBadge.applyCount(count);
    }

    private void initBlockCanary() {
    }

    /**
     * Fills download notifications for the one downloadable class it was created with, keeping the
     * context used for strings and the PendingIntent.
     */
    private static class DefaultDownloadNotifictionHandler implements NotificationHandler {

        private final Context context;
        private final Class<? extends Downloadable> clazz;

        public DefaultDownloadNotifictionHandler(Context context, Class<? extends Downloadable> clazz) {
            this.context = context;
            this.clazz = clazz;
        }

        /**
         * Returns the class this handler was created for.
         */
        @Override
        public Class<? extends Downloadable> getDownloadableClass() {
            return clazz;
        }

        /**
         * Sets the initial notification: the app name as title, the notification icon and empty
         * text.
         */
        @Override
        public void createNotification(NotificationCompat.Builder builder, Downloadable downloadable) {
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText("");
        }

        /**
         * Picks the module and reminder type from the download, tested in this order: info, then
         * training by class or by type trainings, then learning_programs by type, then tests. The
         * builder is left as it was when no branch matches, when the module is not a
         * ReminderParamsProvider, or when the params are null.
         */
        @Override
        public void onDownloaded(NotificationCompat.Builder builder, Downloadable downloadable) {
            Map<Integer, Module> modules = BaseApp.getApplication().getModuleManager().getModules();
            Integer moduleId = null;
            String type = null;
            int id = downloadable.getId();
            if (downloadable instanceof InfoDownloadable) {
                moduleId = InfoModule.MODULE_ID;
                type = ((InfoDownloadable) downloadable).isInteractive() ? "new_interactive" : "new_info";
            } else if (downloadable instanceof TrainingDownloadable || downloadable.getType().equals("trainings")) {
                moduleId = LearnModule.MODULE_ID;
                type = "new_training";
            } else if (downloadable.getType().equals("learning_programs")) {
                moduleId = LearningProgramsModule.MODULE_ID;
                type = "program";
            } else if (downloadable instanceof TestDownloadable) {
                TestDownloadable testDownloadable = (TestDownloadable) downloadable;
                moduleId = AttestationModule.MODULE_ID;
                type = testDownloadable.isTest() ? "new_test" : "new_interview";
                // Interviews get a negated id: an interview with id 42 is looked up and requested
                // as -42, while a test with id 42 stays 42.
                id = testDownloadable.isTest() ? id : -id;
            }
            if (type == null) {
                return;
            }
            Module module = modules.get(moduleId);
            ReminderParams params = null;
            if (module instanceof ReminderParamsProvider) {
                params = ((ReminderParamsProvider) module).getObjectForType(type, id);
            }
            if (params == null) {
                return;
            }
            // The id, negated for interviews, is the request code. With FLAG_UPDATE_CURRENT, a
            // later download with the same id reuses that PendingIntent and replaces its launch
            // URL, while distinct ids get separate ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    id,
                    new LauncherIntent(params.getUrl()),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            // The text puts the reminder's title into the downloaded-material string. Tapping the
            // notification opens the reminder URL through a LauncherIntent.
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.common_material_downloaded_push, params.getTitle()))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(pendingIntent);
        }

        /**
         * Shows a long toast and sets the error text on the notification; the downloadable itself
         * is not read.
         */
        @Override
        public void onDownloadError(NotificationCompat.Builder builder, Downloadable downloadable) {
            Toast.makeText(context, R.string.common_materials_download_error_push, Toast.LENGTH_LONG).show();
            builder
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.common_materials_download_error_push))
                    .setSmallIcon(R.drawable.ic_notification);
        }
    }
}
