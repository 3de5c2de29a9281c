package app.di;

import viewmodel.HiltViewModelFactory;

import activitycomponent.ActivityComponent;

import hilt.GeneratedComponentManager;

/**
 * Abstract activity component type combining the Hilt entry-point interfaces.
 */
public abstract class ActivityComponentBase implements ActivityComponent, HiltViewModelFactory.ActivityEntryPoint, dagger.hilt.android.internal.managers.f_2.a_2, GeneratedComponentManager {
}
