/*
 * Activity component that gives Hilt a view-model factory factory and builds fragment components.
 * Both paths pass along the same application and retained components it was created with, so view
 * models and fragments reach the same app-wide singletons.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import immutable.ImmutableSet;

public final class ActivityComponentImpl extends ActivityComponentBase {
	public final ActivityComponentImpl self;
	public final ApplicationComponentImpl applicationComponent;
	public final ActivityRetainedComponentImpl activityRetainedComponent;

	/**
	 * These four class-name keys must match the keys in ViewModelComponentImpl.getHiltViewModelMap.
	 * Renaming a view model means updating both sets.
	 */
	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		ImmutableSet viewModelKeys = ImmutableSet.construct(4, "com.taltato.glyph.composer.ui.viewmodels.PlayViewModel", "com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel", "com.taltato.glyph.composer.ui.viewmodels.RecordViewModel", "com.taltato.glyph.composer.ui.viewmodels.SharedViewModel");
		// A new view-model builder is made on each call, and each ViewModelComponentImpl it later
		// builds creates fresh view models.
		ViewModelCBuilder factory = new ViewModelCBuilder(this.applicationComponent, this.activityRetainedComponent);
		return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, factory);
	}

	@Override
	public void noOpInject() {
	}

	@Override
	public FragmentCBuilder fragmentComponentBuilder() {
		// The fragment builder gets this activity component through self, which the constructor
		// sets to this.
		return new FragmentCBuilder(this.applicationComponent, this.activityRetainedComponent, this.self);
	}

	public ActivityComponentImpl(ApplicationComponentImpl applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
		this.self = this;
		this.applicationComponent = applicationComponent;
		this.activityRetainedComponent = activityRetainedComponent;
	}
}
