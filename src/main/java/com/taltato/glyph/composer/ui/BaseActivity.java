/*
 * Creates one ActivityComponentManager per activity, on first use. When the activity's context
 * becomes available, it casts the component to ActivityComponentBase and calls noOpInject, at most
 * once. View models come from Hilt's activity factory, built around the activity's ordinary
 * default factory.
 */
package com.taltato.glyph.composer.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.di.ActivityComponentBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the injected activities: it owns the activity component, injects the activity once
 * when its context becomes available, and builds view models through the component's factory.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public BaseActivity() {
        super();
        // Registered in the constructor, so inject runs as part of the activity's creation without
        // subclasses having to call it.
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The volatile field lets later calls skip the lock once a manager
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag turns every call after the first into a no-op, for example a subclass calling
        // inject again.
        if (!injected) {
            injected = true;
            ((ActivityComponentBase) generatedComponent()).noOpInject();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is handed in as the fallback for view models the Hilt
        // factory does not build itself.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
