/*
 * Dagger factory exposing the DaoSession stored in an AppModule: get() passes through
 * provideInstance to proxyProvideDaoSession, which calls getDaoSession() and refuses null.
 */
package com.melmebex.hospitalads.common.inject;

import com.melmebex.hospitalads.common.model.http.entity.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
  private final AppModule module;

  public AppModule_ProvideDaoSessionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DaoSession get() {
    return provideInstance(module);
  }

  public static DaoSession provideInstance(AppModule module) {
    return proxyProvideDaoSession(module);
  }

  public static AppModule_ProvideDaoSessionFactory create(AppModule module) {
    return new AppModule_ProvideDaoSessionFactory(module);
  }

  /**
   * The session is whatever the AppModule constructor received; a null session fails here with
   * NullPointerException and the message below.
   */
  public static DaoSession proxyProvideDaoSession(AppModule instance) {
    return Preconditions.checkNotNull(instance.getDaoSession(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
