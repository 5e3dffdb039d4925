/*
 * Answers the sign-in screens' device questions. isRootEnabled probes a fixed list of file paths
 * for an su binary or a Superuser app, and isOnline defers to the injected network state provider.
 */
package com.elberex.authorization.services;

import android.content.Context;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.screens.android.di.AppContext;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * The device side of sign-in: root detection (an "su" binary on the usual paths) and the network
 * state.
 */
@Singleton
public class AuthAndroidContextInteractorService implements AuthContextInteractorService {

    /**
     * isRootEnabled checks these paths in this order.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/usr/we-need-root/su", "/system/app/Superuser.apk", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    };

    private final Context context;
    private final NetworkStateProvider networkStateProvider;
    private final OkHttpClient okHttpClient;

    @Inject
    public AuthAndroidContextInteractorService(@AppContext Context context,
                                               NetworkStateProvider networkStateProvider,
                                               OkHttpClient okHttpClient) {
        this.context = context;
        this.networkStateProvider = networkStateProvider;
        this.okHttpClient = okHttpClient;
    }

    @Override
    public boolean isRootEnabled() {
        // Stops at the first path that exists: the device counts as rooted if any one path is
        // present, and as not rooted only when none is.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOnline() {
        // The provider's answer is returned as it is.
        return networkStateProvider.isConnected();
    }
}
