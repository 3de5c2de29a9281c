package app.di;

import retained.ActivityRetainedLifecycle;

import providers.Providers;

import provider.Provider;

/**
 * Retained component. Its lifecycle comes from the cache provider.
 */
public final class ActivityRetainedComponentImpl extends ServiceComponentBase {
  public final ApplicationComponentImpl applicationComponent;

  public final ActivityRetainedComponentImpl self = this;

  public Provider<ActivityRetainedLifecycle> cache;

  /**
   * CacheProvider creates a new object on every get(). Any reuse depends on the Providers.provider
   * wrapper.
   */
  public ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent) {
    this.applicationComponent = applicationComponent;

    this.cache = Providers.provider(new CacheProvider<ActivityRetainedLifecycle>());
  }

  /**
   * Returns a new holder on each call, always with this instance as the retained component.
   */
  @Override
  public ComponentHolder a() {
    return new ComponentHolder(applicationComponent, self);
  }

  @Override
  public ActivityRetainedLifecycle b() {
    return cache.get();
  }

  public static final class CacheProvider<T> implements Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) new dagger.hilt.android.internal.managers.c.d_2();
    }
  }
}
