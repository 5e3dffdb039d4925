/*
 * Builds the authorization module. It supplies this module's dependency bindings, reacts to logout
 * events and serves as the entry point for synchronizing all modules. The static startUpdate puts
 * this module first in a list, then adds every available synchronizable module, and passes the
 * list to one shared CoreSynchronizationService. That service is created lazily on the first call
 * and kept in a static field. The module's own syncData only signals completion, and
 * getDataForPreload adds the company logo to the shared download. The nested LogoutListener,
 * registered through getModuleEventListener, clears user, token, configuration, license and
 * profile data when a logout event arrives.
 */
package com.elberex.authorization;

import android.content.Context;

import com.elberex.authorization.services.AuthAndroidContextInteractorService;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.authorization.services.ErrorHandlerImpl;
import com.elberex.conference_api.VideoConferenceProvider;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.providers.IntercomActionsProvider;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.services.configuration.ConfigurationDaoProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.CoreSynchronizationService;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleNamingRule;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.feather.Provides;
import com.elberex.modules.ModuleArguments;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public abstract class AuthModule<ROUTER extends AuthRouter> extends ElberexModule<ROUTER, ModuleArguments> implements ModuleSynchronizable {

    /**
     * findAuth compares this value with each registered module's getId to locate the authorization
     * module.
     */
    public static final int MODULE_ID = 43770;

    /**
     * Shared by every call. Once set, it is reused, so the downloader, naming rule and storages
     * bound when it was first created serve all later syncs.
     */
    private static CoreSynchronizationService synchronizationService;


    // Общий процесс синхронизации модулей вынесен на уровень авторизации:
    // модуль авторизации и все доступные синхронизируемые модули обновляются через общий сервис синхронизации.
    public static void startUpdate(Context context, SyncProgressListener syncListener) {
        // Order matters here. The authorization module goes in at index 0, and the other modules
        // follow in the module manager's iteration order.
        List<ModuleSynchronizable> modules = new ArrayList<>();

        ModuleAvailabilityProvider availabilityProvider =
                BaseApp.getApplication().getAssembly().getInstance(ModuleAvailabilityProvider.class);

        Collection<com.elberex.modules.Module> modulesList = BaseApp.getApplication().getModuleManager().getModules().values();

        modules.add(findAuth(modulesList));//добавляем в список модулей для обновления, модуль авторизации
        for (com.elberex.modules.Module module : modulesList) {
            // A module is added only when it implements ModuleSynchronizable and the availability
            // provider also reports it as available.
            if (module instanceof ModuleSynchronizable) {
                if (availabilityProvider.isModuleAvailable(module)) {//добавляем только доступные синхронизируемые модули
                    modules.add((ModuleSynchronizable) module);
                }
            }
        }

        // The service is built only on the first call. The anonymous naming rule captures the
        // context passed to that first call, and later calls keep using it even if they pass a
        // different context.
        if (synchronizationService == null) {
            SimpleNamingRule namingRule = new SimpleNamingRule() {//правило именования скаченных файлов - путь к папке файлов приложения + имя файла
                @Override
                public String getFilenameFromDownloadable(Downloadable downloadable) {
                    // Example: a downloadable that the base rule names "logo.png" is saved at the
                    // files directory's absolute path followed by "/logo.png".
                    return context.getFilesDir().getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
                }
            };
            Assembly assembly = BaseApp.getApplication().getAssembly();
            DownloadLifecycleController lifecycleController = new DownloadLifecycleController.AlwaysActual();//всегда оставляем скачанный файл, не зависимо от его версии
            FileDownloader downloader = new FileDownloader(assembly.getInstance(OkHttpClient.class), namingRule, lifecycleController);
            // The service gets the same naming rule as the downloader, so both resolve a
            // downloadable to the same file path. The auth interactor and auth storage come from
            // the assembly.
            synchronizationService = new CoreSynchronizationService(downloader, namingRule, assembly.getInstance(AuthInteractor.class), assembly.getInstance(AuthStorage.class));
        }
        // The listener reports progress for the whole list built above, not for this module alone.
        synchronizationService.sync(modules, syncListener);
    }

    /**
     * Scans linearly and returns the first module whose id equals MODULE_ID, cast to AuthModule.
     * Returns null when no module matches.
     */
    private static ModuleSynchronizable findAuth(Collection<com.elberex.modules.Module> modulesList) {
        for (com.elberex.modules.Module module : modulesList) {
            if (module.getId() == MODULE_ID) {
                return ((AuthModule) module);
            }
        }
        return null;
    }

    public AuthModule(ROUTER router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public DependencyContainer getDependencies() {
        // These are the bindings this module adds to the dependency container. Of the six, only
        // the context interactor service is marked @Singleton. The others build a new object each
        // time the binding is requested.
        return new DependencyContainer() {
            @Provides
            public ErrorHandler provideErrorHandler(@AppContext Context context) {
                return new ErrorHandlerImpl(context);
            }

            @Provides
            public AuthRetrofitInteractorService provideInteractorService(@BaseUrl String baseUrl,
                                                                          AppEventBus eventBus,
                                                                          OkHttpClient okHttpClient) {
                return new AuthRetrofitInteractorService(baseUrl, eventBus, okHttpClient);
            }

            @Provides
            @Singleton
            public AuthContextInteractorService provideContextInteractorService(@AppContext Context context,
                                                                                OkHttpClient okHttpClient,
                                                                                NetworkStateProvider networkStateProvider) {
                return new AuthAndroidContextInteractorService(context, networkStateProvider, okHttpClient);
            }

            @Provides
            @Configuration
            public DaoProvider provideConfigurationDao(@AppContext Context context) {
                return new ConfigurationDaoProvider(context);
            }

            @Provides
            public AnalyticTracker provideAnalytics() {
                return new AnalyticTracker.Empty();
            }

            @Provides
            @CompanyId
            public int provideDevCompanyId() {
                return 1;
            }
        };
    }

    @Override
    public void syncData(UpdateListener listener) {//здесь не нужно никаких активных действий, так как все что нужно для синхронизации прогрузится в общем процессе синхронизации
        // Finishes at once by reporting the end of the update, so the listener sees this module as
        // done without any work of its own.
        listener.onEndUpdate();
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        ConfigurationManager configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
        // Each link in the chain is checked. A missing config, company or logo yields an empty
        // list rather than a list holding null.
        if (configurationManager.hasConfig() && configurationManager.getCompany() != null && configurationManager.getCompany().getLogo() != null) {//preload logo
            return Arrays.asList(configurationManager.getCompany().getLogo());
        } else return Collections.emptyList();
    }

    @Override
    public void beforeStart() {

    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Extends the base listeners rather than replacing them. This relies on super returning a
        // list that can be modified.
        List<AppEventListener> listeners = super.getModuleEventListener();
        listeners.add(new LogoutListener());
        return listeners;
    }

    private class LogoutListener implements AppEventListener {

        @Override
        public void onEvent(AppEvent event) {
            // Every other event type passes through with no effect.
            if (event instanceof CoreEvents.Logout) {
                // Logout clears local state first: the saved user, then both tokens, then the
                // configuration, license and profile data. After that it logs out of Intercom and
                // stops the video conference.
                BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).saveUser(null);
                AuthStorage storage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class);
                storage.setAccessToken("");
                storage.setRefreshToken("");
                BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class).deleteConfig();
                BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).deleteConfig();
                BaseApp.getApplication().getAssembly().getInstance(ProfileDataProvider.class).dropData();
                BaseApp.getApplication().getAssembly().getInstance(IntercomActionsProvider.class).logOut();
                BaseApp.getApplication().getAssembly().getInstance(VideoConferenceProvider.class).getVideoConference().stopWork();
            }
        }
    }

}
