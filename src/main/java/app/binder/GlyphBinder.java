/*
 * Gives the app a typed handle on the glyph light service's binder. asInterface returns the
 * service object itself when it lives in this process and otherwise a Proxy. Each of the Proxy's
 * three methods goes through call, which writes the descriptor token and any color array,
 * transacts with flags 0 so the caller blocks until the reply, and rethrows an exception the
 * service wrote back.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The glyph light service as the app calls it: open a session, send each frame's light values,
 * close the session. Proxy carries the calls over the service's binder (codes 1 open, 2 close,
 * 3 setFrameColors).
 */
public interface GlyphBinder extends IInterface {
    String DESCRIPTOR = "com.taltato.thirdparty.IGlyphService";

    void open() throws RemoteException;

    void close() throws RemoteException;

    void setFrameColors(int[] colors) throws RemoteException;

    static GlyphBinder asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A same-process object registered under the descriptor is used directly. Any other
        // binder, including one whose local interface is of another type, is wrapped in a new
        // Proxy.
        return local instanceof GlyphBinder ? (GlyphBinder) local : new Proxy(binder);
    }

    final class Proxy implements GlyphBinder {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void open() throws RemoteException {
            call(1, null);
        }

        @Override
        public void close() throws RemoteException {
            call(2, null);
        }

        @Override
        public void setFrameColors(int[] colors) throws RemoteException {
            call(3, colors);
        }

        private void call(int code, int[] colors) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // For open and close, and for setFrameColors(null), the parcel carries only the
                // token.
                if (colors != null) {
                    data.writeIntArray(colors);
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
