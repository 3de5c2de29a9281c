package app.di;

import app.fragment.FragmentContextFix;

import hilt.GeneratedComponentManager;

/**
 * Abstract component type that also performs application injection.
 */
public abstract class ActivityRetainedComponentBase implements ComposerInjector, FragmentContextFix.FlagsProvider, dagger.hilt.android.internal.managers.c.a_2, GeneratedComponentManager {
}
