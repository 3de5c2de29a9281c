/*
 * Opens and closes a session on the glyph service's binder, reaching the service through a lazily
 * fetched, process-wide GlyphServiceManager. The constructor only installs the lazy factory. The
 * first openSession or closeSession call, via getService, reuses GlyphServiceManager.instance or
 * creates and stores one from this manager's context. Both session calls log a missing binder and
 * carry on, log RemoteException at debug level, and catch any other throwable and log it as an
 * error.
 */
package app.glyph;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import app.binder.GlyphBinder;
import app.service.GlyphServiceManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;

public final class GlyphManager {
    public final Context context;
    /**
     * Defers fetching or creating the shared service manager until getService first runs; kotlin's
     * lazy then returns that same value on every later call.
     */
    public final Lazy<GlyphServiceManager> serviceLazy;
    public int sessionCount;
    public GlyphManager(Context context) {
        this.context = context;
        // Creates the shared service manager on first access.
        class ServiceFactory extends Lambda<GlyphServiceManager> implements Function0<GlyphServiceManager> {
            public ServiceFactory() {
                super(0);
            }
            @Override
            public final GlyphServiceManager invoke() {
                Context localContext = GlyphManager.this.context;
                // A stored instance is reused, so once one exists a later GlyphManager's context
                // is not used to build it.
                GlyphServiceManager value = GlyphServiceManager.instance;
                if (value == null) {
                    value = new GlyphServiceManager(localContext);
                    GlyphServiceManager.instance = value;
                }

                return value;
            }
        }
        ServiceFactory factory = new ServiceFactory();
        this.serviceLazy = kotlin.LazyKt.lazy(factory);
    }

    public final GlyphServiceManager getService() {
        return serviceLazy.getValue();
    }

    public final void openSession() {
        Object result;
        try {
            GlyphServiceManager service = this.getService();
            // The binder can be null on the shared manager; that case is only logged, and the
            // openSession info line below is still written.
            GlyphBinder glyphBinder = service.binder;
            if (glyphBinder == null) {
                Log.e("GlyphManager", "Service is null");
            } else {
                try {
                    glyphBinder.open();
                } catch (RemoteException e) {
                    Log.d("GlyphManager", e.getMessage());
                }
            }

            Log.i("GlyphComposer_GlyphManagerCompat", "openSession");
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        Throwable throwable = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (throwable != null) {
            String message = "openSession error:" + throwable;
            Intrinsics.checkNotNullParameter(message, "message");
            Log.e("GlyphComposer_GlyphManagerCompat", message);
        }
    }

    /**
     * Same flow as openSession, but it calls close on the binder and its log lines name
     * closeSession.
     */
    public final void closeSession() {
        Object result;
        try {
            GlyphServiceManager service = this.getService();
            GlyphBinder glyphBinder = service.binder;
            if (glyphBinder == null) {
                Log.e("GlyphManager", "Service is null");
            } else {
                try {
                    glyphBinder.close();
                } catch (RemoteException e) {
                    Log.d("GlyphManager", e.getMessage());
                }
            }

            Log.i("GlyphComposer_GlyphManagerCompat", "closeSession");
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        Throwable throwable = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (throwable != null) {
            String message = "closeSession error:" + throwable;
            Intrinsics.checkNotNullParameter(message, "message");
            Log.e("GlyphComposer_GlyphManagerCompat", message);
        }
    }
}
