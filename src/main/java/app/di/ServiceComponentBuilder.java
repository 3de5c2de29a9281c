package app.di;

/**
 * Holds the application component for building service components.
 */
public final class ServiceComponentBuilder {
  public final ApplicationComponentImpl applicationComponent;

  public ServiceComponentBuilder(ApplicationComponentImpl applicationComponent) {
    this.applicationComponent = applicationComponent;
  }
}
