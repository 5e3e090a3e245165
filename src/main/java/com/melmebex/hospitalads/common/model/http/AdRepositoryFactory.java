/*
 * Dagger factory for AdRepository. get() builds a new repository on each call from whatever
 * ApiService the provider supplies, and the static helpers build one from a provider or directly
 * from an ApiService.
 */
package com.melmebex.hospitalads.common.model.http;

import dagger.internal.Factory;

import com.melmebex.hospitalads.common.model.http.api.ApiService;

import javax.inject.Provider;

public final class AdRepositoryFactory implements Factory<AdRepository> {
    private final Provider<ApiService> apiProvider;

    public AdRepositoryFactory(Provider<ApiService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public AdRepository get() {
        // Asks the provider again on every call and always returns a fresh instance.
        return provideInstance(apiProvider);
    }

    public static AdRepository provideInstance(Provider<ApiService> apiProvider) {
        return new AdRepository(apiProvider.get());
    }

    public static AdRepositoryFactory create(Provider<ApiService> apiProvider) {
        return new AdRepositoryFactory(apiProvider);
    }

    /**
     * Proxies {@link AdRepository#AdRepository(ApiService)}.
     */
    public static AdRepository newInstance(ApiService api) {
        return new AdRepository(api);
    }
}
