/*
 * Supplies the Context held by an ApplicationModule, failing fast with a NullPointerException
 * instead of handing a null Context to callers.
 */
package app.composer.coroutines;

import android.content.Context;

import appmodule.ApplicationModule;

public final class AppContextModule {
    public static Context provideContext(ApplicationModule applicationModule) {
        Context context = applicationModule.context;
        if (context != null) {
            return context;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
