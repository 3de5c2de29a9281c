/*
 * Builds retained components that all share the application component passed at construction.
 * build takes no other input, so each call returns a new component over that same application
 * component.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Holds the application component for building retained components.
 */
public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
  public final ApplicationComponentImpl applicationComponent;

  public ActivityRetainedCBuilder(ApplicationComponentImpl applicationComponent) {
    this.applicationComponent = applicationComponent;
  }

  @Override
  public ActivityRetainedComponentImpl build() {
    return new ActivityRetainedComponentImpl(applicationComponent);
  }
}
