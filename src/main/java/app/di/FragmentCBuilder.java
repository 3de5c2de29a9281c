package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Only the activity component is kept. The other arguments are accepted and ignored.
 */
public final class FragmentCBuilder implements FragmentComponentBuilder {
  public final ActivityComponentImpl activityComponent;

  public FragmentCBuilder(ApplicationComponentImpl applicationComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
    this.activityComponent = activityComponent;
  }

  /**
   * The fragment component does not keep its fragment: nothing in it is built from one.
   */
  @Override
  public FragmentCBuilder fragment(Fragment fragment) {
    return this;
  }

  @Override
  public FragmentComponentImpl build() {
    return new FragmentComponentImpl(activityComponent);
  }
}
