package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import app.binder.GlyphBinder;

/**
 * The one connection of the app to the glyph light service: binder is set while the service is
 * connected and null otherwise. The connection takes null arguments, as a host may hand them.
 */
public final class GlyphServiceManager {
    public static GlyphServiceManager instance;

    public final Context context;
    public volatile GlyphBinder binder;
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = GlyphBinder.asInterface(service);
            Log.i("GlyphManager", "onServiceConnected " + (binder != null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    public GlyphServiceManager(Context context) {
        this.context = context;
    }
}
