package app.di;

import factory.ViewModelFactoryProvider;

/**
 * Holds the application and retained components for building view models.
 */
public final class ViewModelFactory implements ViewModelFactoryProvider {
  public final ApplicationComponentImpl applicationComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelFactory(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;

  }
}
