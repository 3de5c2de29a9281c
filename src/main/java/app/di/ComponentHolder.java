package app.di;

/**
 * Pairs the application and retained components so they can be handed on together.
 */
public final class ComponentHolder {
  public final ApplicationComponentImpl applicationComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ComponentHolder(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
