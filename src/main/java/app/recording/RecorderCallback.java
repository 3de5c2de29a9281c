/*
 * Defines a Binder callback with two one-way calls. The proxy writes the interface token and one
 * argument into a parcel and sends code 1 for record time or code 2 for state. On the receiving
 * side the stub checks the token, reads a value of the same type and forwards it to itself cast as
 * RecordCallback. Both sides must agree on the codes, the token string and the argument type for
 * each call.
 */
package app.recording;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface the service calls into. Both methods are sent one-way.
 */
public interface RecorderCallback extends IInterface {

    public static abstract class RecorderCallbackStub extends Binder implements RecorderCallback {

        public static final class RecorderCallbackProxy implements RecorderCallback {

            /**
             * Binder of the receiving side; every callback becomes one transaction on it.
             */
            public IBinder remote;

            public RecorderCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onRecordTimeUpdated(long timeMs) throws RemoteException {
                // The parcel comes from a pool, and the finally block recycles it even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // This token must equal the string the stub enforces, or enforceInterface
                    // throws on the receiving side.
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecorderCallback");
                    _data.writeLong(timeMs);
                    // Flag 1 is FLAG_ONEWAY. No reply parcel exists, the caller does not wait, and
                    // an exception thrown by the receiver never comes back.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onStateChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecorderCallback");
                    _data.writeInt(state);
                    // Code 2 must match the onTransact branch that reads an int.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public RecorderCallbackStub() {
            // Attaching the descriptor lets a same-process caller get this object back from
            // queryLocalInterface.
            attachInterface(this, "com.taltato.glyph.composer.service.IRecorderCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 write nothing to reply, since both calls are sent one-way.
            if (code == 1) {
                data.enforceInterface("com.taltato.glyph.composer.service.IRecorderCallback");
                ((RecordCallback) this).onRecordTimeUpdated(data.readLong());
                return true;
            }
            if (code != 2) {
                // interface descriptor query
                if (code != 1598968902) {
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.taltato.glyph.composer.service.IRecorderCallback");
                return true;
            }
            data.enforceInterface("com.taltato.glyph.composer.service.IRecorderCallback");
            ((RecordCallback) this).onStateChanged(data.readInt());
            return true;
        }
    }

    void onRecordTimeUpdated(long timeMs) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;
}
