package app.di;

import servicecomponent.ServiceComponent;

import hilt.GeneratedComponentManager;

/**
 * Abstract service component type combining its Hilt manager interfaces.
 */
public abstract class ServiceComponentBase implements ServiceComponent, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c.c_2, GeneratedComponentManager {
}
