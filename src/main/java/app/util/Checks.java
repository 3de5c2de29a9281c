package app.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/** The argument checks that the widgets make before they call their super constructor. */
public final class Checks {
    private Checks() {
    }

    /** The context a widget is built with, which must not be null. */
    public static Context checkContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }
}
