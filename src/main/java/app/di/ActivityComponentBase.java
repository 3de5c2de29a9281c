/*
 * Abstract activity component that joins Hilt's activity component with its view-model factory and
 * fragment-builder entry points; the concrete subclass supplies those methods plus noOpInject.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
  /**
   * MainActivity's injector: it has no injected fields.
   */
  public abstract void noOpInject();
}
