package app.di;

/**
 * Only the activity component is kept. The other arguments are accepted and ignored.
 */
public final class ViewComponentBuilder {
  public final ActivityComponentImpl activityComponent;

  public ViewComponentBuilder(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
    this.activityComponent = activityComponent;
  }
}
