package appmodule;

import android.content.Context;

/**
 * Holds the application context that the component hands to every class built with a Context.
 */
public final class ApplicationModule {
    public final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }
}
