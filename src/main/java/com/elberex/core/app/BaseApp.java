/*
 * Sets up the application. In initialize it stores itself in a static field and creates the event
 * bus before the superclass initializes. It then registers a dependency container that provides
 * that bus, the default SSL context and the main-thread scheduler. The container also builds a
 * singleton OkHttp client from an overridable builder, the injected authenticator and the network
 * interceptors.
 */
package com.elberex.core.app;

import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.events.AppEventBus;
import com.elberex.feather.Provides;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.security.NoSuchAlgorithmException;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's base: the one application instance, its event bus and the network bindings.
 */
public abstract class BaseApp extends BaseApplication {

    public static BaseApp application;

    private AppEventBus appEventBus;

    public static BaseApp getApplication() {
        return application;
    }

    public AppEventBus getAppEventBus() {
        return appEventBus;
    }

    @Override
    protected void initialize() {
        // Both are set before super.initialize(), so any code that runs inside it already sees the
        // static instance and the bus as non-null.
        application = this;
        appEventBus = new AppEventBus();
        super.initialize();
    }

    /**
     * Subclasses can override this to start from a preconfigured builder; provideOkHttpClient adds
     * the authenticator and interceptors on top of it.
     */
    protected OkHttpClient.Builder prepareOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Override
    protected void addDependencies(Assembly assembly) {
        super.addDependencies(assembly);
        assembly.addDependencyContainer(new DependencyContainer() {
            @Provides
            AppEventBus provideAppEventBus() {
                return appEventBus;
            }

            @Provides
            @Singleton
            OkHttpClient provideOkHttpClient(Authenticator authenticator, @NetworkProviders InterceptorProvider interceptors) {
                OkHttpClient.Builder builder = prepareOkHttpBuilder().authenticator(authenticator);
                // Interceptors are added in the order the provider returns them, and OkHttp runs
                // them in that order.
                for (Interceptor interceptor : interceptors.get()) {
                    builder.addInterceptor(interceptor);
                }
                return builder.build();
            }

            @Provides
            SSLContext provideSslContext() {
                try {
                    return SSLContext.getDefault();
                } catch (NoSuchAlgorithmException e) {
                    // The checked exception is wrapped in an unchecked one, because the provider
                    // method declares none.
                    throw new IllegalStateException(e);
                }
            }

            @Provides
            @MainThread
            Scheduler provideMainThread() {
                return AndroidSchedulers.mainThread();
            }
        });
    }
}
