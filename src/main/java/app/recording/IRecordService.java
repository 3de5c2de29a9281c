/*
 * Carries the record service's calls across a binder in both directions. A client wraps the
 * service's binder in RecordServiceProxy, whose methods write the token and any argument, transact
 * with a fixed code, and read back first an exception and then a result. On the service side,
 * RecordServiceStub.onTransact checks the token, decodes the arguments, runs the same operation on
 * itself as a RecordBinder, and writes no-exception followed by the result. Proxy and stub must
 * write and read each reply field in the same order, including the int marker that comes before a
 * nullable Intent or Uri.
 */
package app.recording;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.taltato.glyph.composer.service.RecordService;
import com.taltato.glyph.composer.service.RecordService.RecordBinder;

import java.io.File;

/**
 * Binder interface whose proxy and stub must agree on these codes: 1 fillStatusIntent, 3
 * startRecording, 4 stopRecording, 5 getRecordTime, 7 getRecordUri, 8 registerCallback, 9
 * unregisterCallback. Codes 2 and 6 are served by the stub but have no proxy method.
 */
public interface IRecordService extends IInterface {

    /**
     * Service-side base binder. Its handlers cast this to RecordBinder, so only that subclass can
     * serve the codes.
     */
    public static abstract class RecordServiceStub extends Binder implements IRecordService {

        /**
         * Client-side proxy. Each call writes the interface token first, because the stub's
         * enforceInterface rejects a parcel without it.
         */
        public static final class RecordServiceProxy implements IRecordService {

            /**
             * The service's binder: asBinder returns it, and every call transacts on it.
             */
            public IBinder remote;

            /**
             * The binder is stored as given. Nothing checks that it serves this interface until
             * the stub's enforceInterface runs on a call.
             */
            public RecordServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final long getRecordTime() throws RemoteException {
                // Both parcels are recycled in finally, so they are returned even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                    // Flags 0 make this a two-way call that blocks until the service writes its
                    // reply.
                    this.remote.transact(5, _data, _reply, 0);
                    // readException must come before any result is read. It rethrows an exception
                    // the service wrote in place of a result.
                    _reply.readException();
                    // This is the long the stub wrote with writeLong for code 5.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void fillStatusIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                    // Only the token is sent. The Intent argument is filled from the reply and is
                    // never sent to the service.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero int marker means an Intent follows. The stub always writes 1.
                    if (_reply.readInt() != 0) {
                        // The caller's own Intent object receives the fields read from the reply,
                        // and nothing new is returned.
                        intent.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final Uri getRecordUri(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                    // The name goes as a string and may be null. The stub reads it back with
                    // readString in the same position.
                    _data.writeString(name);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    // Marker 0 maps to a null Uri, matching the stub's writeInt(0) branch.
                    return _reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Unlike the other calls, this one declares no RemoteException. Any throwable,
             * including a RemoteException from transact, is rethrown unchanged through
             * sneakyThrow.
             */
            @Override
            public final void registerCallback(RecorderCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                        // A null callback travels as a null binder, and the stub turns it back
                        // into null.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        this.remote.transact(8, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable th) {
                    // sneakyThrow always throws. The throw keyword here only marks the path as
                    // ending, to satisfy Java's flow rules.
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final void startRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                    // The service's success reply carries no result, so only readException is
                    // read.
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void stopRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                    // Same shape as startRecording, but with code 4.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(RecorderCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.taltato.glyph.composer.service.IRecordService");
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        // Code 9 mirrors code 8: the stub decodes the binder the same way and
                        // hands the callback to unregisterCallback.
                        this.remote.transact(9, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast to T lets a checked throwable pass without a throws clause.
                // The declared RuntimeException return is never produced.
                throw (T) thrown;
            }
        }

        public RecordServiceStub() {
            // Attaching the descriptor lets queryLocalInterface return this stub to same-process
            // callers, so calls skip parcelling.
            attachInterface(this, "com.taltato.glyph.composer.service.IRecordService");
        }

        @Override
        public final IBinder asBinder() {
            // The stub is its own binder, so asBinder returns this.
            return this;
        }

        /**
         * Handles one incoming call. For each known code it first checks the token, then decodes
         * the arguments in the order the proxy wrote them, then calls the RecordBinder. It writes
         * writeNoException before any result, because the proxy reads the exception header first.
         * Returning true tells Binder that the code was handled.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.taltato.glyph.composer.service.IRecordService");
                    return true;
                case 1:
                    // enforceInterface throws when the caller's token is missing or differs, so a
                    // parcel meant for another interface never reaches fillStatusIntent.
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // The service fills a fresh Intent, so the client's own Intent never crosses
                    // into the service.
                    Intent intent = new Intent();
                    ((RecordBinder) this).fillStatusIntent(intent);
                    reply.writeNoException();
                    // The marker is always 1, so the proxy always reads an Intent back.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the Intent as a value written into a
                    // reply.
                    intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 2:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // Code 2 replies 1 only when the service is still referenced and its recordJob
                    // is non-null, and 0 otherwise.
                    RecordService service = ((RecordBinder) this).serviceRef.get();
                    int active = (service != null ? service.recordJob : null) != null ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(active);
                    return true;
                case 3:
                    // For a remote caller, startRecording runs on a binder thread of this process
                    // while the caller waits for the reply.
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    ((RecordBinder) this).startRecording();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    ((RecordBinder) this).stopRecording();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // The long is computed before writeNoException. If getRecordTime throws, the
                    // exception leaves onTransact before any result is written.
                    long recordTime = ((RecordBinder) this).getRecordTime();
                    reply.writeNoException();
                    reply.writeLong(recordTime);
                    return true;
                case 6:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // Code 6 replies with the temp record file's path, or null when the service
                    // reference is cleared or no file exists.
                    RecordService service2 = ((RecordBinder) this).serviceRef.get();
                    String path = null;
                    if (service2 != null) {
                        File file = service2.tempRecordFile.getValue();
                        if (file != null) {
                            path = file.getPath();
                        }
                    }
                    reply.writeNoException();
                    // A null path is written as a null string, and readString on the reading side
                    // returns null for it.
                    reply.writeString(path);
                    return true;
                case 7:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // The name is read from the slot the proxy wrote it to, directly after the
                    // token.
                    String name = data.readString();
                    Uri recordUri = ((RecordBinder) this).getRecordUri(name);
                    reply.writeNoException();
                    // When getRecordUri returns null, the reply holds the exception header, then
                    // 0, and nothing more. The proxy's readInt sees 0 and returns null without
                    // reading a Uri.
                    if (recordUri != null) {
                        reply.writeInt(1);
                        recordUri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 8:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    // The proxy sent either the callback's own binder or null.
                    IBinder binder = data.readStrongBinder();
                    IInterface localInterface;
                    // A same-process RecorderCallback is used directly. A remote binder is wrapped
                    // in a proxy, and a null binder gives a null callback.
                    RecorderCallback callback = binder == null ? null : ((localInterface = binder.queryLocalInterface("com.taltato.glyph.composer.service.IRecorderCallback")) == null || !(localInterface instanceof RecorderCallback)) ? new RecorderCallback.RecorderCallbackStub.RecorderCallbackProxy(binder) : (RecorderCallback) localInterface;
                    ((RecordBinder) this).registerCallback(callback);
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.taltato.glyph.composer.service.IRecordService");
                    IBinder binder2 = data.readStrongBinder();
                    IInterface localInterface2;
                    // Decoded exactly as in code 8. A remote callback therefore arrives here as a
                    // new RecorderCallbackProxy object, not the one created at registration.
                    RecorderCallback callback2 = binder2 == null ? null : ((localInterface2 = binder2.queryLocalInterface("com.taltato.glyph.composer.service.IRecorderCallback")) == null || !(localInterface2 instanceof RecorderCallback)) ? new RecorderCallback.RecorderCallbackStub.RecorderCallbackProxy(binder2) : (RecorderCallback) localInterface2;
                    ((RecordBinder) this).unregisterCallback(callback2);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    long getRecordTime() throws RemoteException;

    /**
     * fillStatusIntent writes into the Intent it is given instead of returning one, both in the
     * proxy and in the service.
     */
    void fillStatusIntent(Intent intent) throws RemoteException;

    Uri getRecordUri(String name) throws RemoteException;

    /**
     * registerCallback and unregisterCallback declare no RemoteException, yet the proxy can still
     * throw one, unchecked, through sneakyThrow.
     */
    void registerCallback(RecorderCallback callback);

    void startRecording() throws RemoteException;

    void stopRecording() throws RemoteException;

    void unregisterCallback(RecorderCallback callback);
}
