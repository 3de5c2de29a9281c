/*
 * Retained-scope component that hands out activity builders and a single cached retained
 * lifecycle. Activity builders receive the application component and this component, so every
 * activity built under it shares both.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Retained component. Its lifecycle comes from the lifecycle provider.
 */
public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
  public final ApplicationComponentImpl applicationComponent;

  public final ActivityRetainedComponentImpl self = this;

  public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

  /**
   * LifecycleProvider creates a new object on every get(). Any reuse depends on the DoubleCheck.provider
   * wrapper.
   */
  public ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent) {
    this.applicationComponent = applicationComponent;

    this.activityRetainedLifecycleProvider = DoubleCheck.provider(new LifecycleProvider<ActivityRetainedLifecycle>());
  }

  @Override
  public ActivityCBuilder activityComponentBuilder() {
    // self is this, so the new builder points back to this retained component.
    return new ActivityCBuilder(applicationComponent, self);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // The DoubleCheck wrapper returns the object made on the first call for every later call,
    // across threads.
    return activityRetainedLifecycleProvider.get();
  }

  public static final class LifecycleProvider<T> implements Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
  }
}
