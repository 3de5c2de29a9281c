/*
 * Builds activity components that share one application component and one retained component. The
 * activity passed to activity() is dropped and the builder itself is returned, so a caller can
 * chain activity(...).build().
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ActivityCBuilder implements ActivityComponentBuilder {
  public final ApplicationComponentImpl applicationComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityCBuilder(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /**
   * The activity component does not keep its activity: nothing in it is built from one.
   */
  @Override
  public ActivityCBuilder activity(Activity activity) {
    return this;
  }

  @Override
  public ActivityComponentImpl build() {
    // Every call makes a new component; only the two parent components are shared between them.
    return new ActivityComponentImpl(applicationComponent, activityRetainedComponent);
  }
}
