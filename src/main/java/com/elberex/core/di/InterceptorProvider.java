package com.elberex.core.di;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The interceptors added to the app's OkHttpClient.
 */
public interface InterceptorProvider {
    List<? extends Interceptor> get();
}
