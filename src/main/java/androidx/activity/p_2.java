package androidx.activity;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/** Static helpers of the app that the shrinker gathered under this name. */
public final class p_2 {
    private p_2() {
    }

    /** The widgets' context check: the context they are built with, which must not be null. */
    public static Context c(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }
}
