/*
 * Builds view-model components from the application and retained components it was given. The
 * handle and lifecycle setters return the builder for chaining and keep nothing.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelCBuilder implements ViewModelComponentBuilder {
  public final ApplicationComponentImpl applicationComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelCBuilder(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;

  }

  /**
   * No view model here takes a SavedStateHandle or its lifecycle, so both are not kept.
   */
  @Override
  public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
    return this;
  }

  @Override
  public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    return this;
  }

  @Override
  public ViewModelComponentImpl build() {
    // Each build yields a new component with its own four view-model providers, all pointing to
    // the same application component.
    return new ViewModelComponentImpl(applicationComponent, activityRetainedComponent);
  }
}
