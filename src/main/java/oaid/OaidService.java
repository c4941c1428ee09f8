/*
 * Defines a Binder interface with two calls, a support check and an identifier string, and a
 * client-side proxy that runs them over a remote IBinder. Each proxy call obtains a request parcel
 * and a reply parcel, writes the interface token, and transacts with a fixed code: 1 for the
 * support check and 3 for the identifier. It then reads any remote exception before decoding the
 * reply. Both parcels are recycled in finally, and a RemoteException is rethrown unchecked so the
 * interface methods need no throws clause.
 */
package oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    public static abstract class OaidStub extends Binder implements OaidService {
        public static final int fallbackCode = 0;

        public static final class OaidProxy implements OaidService {
            /**
             * The remote binder is the proxy's only state; every call goes through it and asBinder
             * hands it back.
             */
            public final IBinder remote;

            public OaidProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // oaid.OaidService
            public final boolean isSupported() {
                Parcel _data = null;
                Parcel _reply = null;
                try {
                    _data = Parcel.obtain();
                    _reply = Parcel.obtain();
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // The transaction code selects the remote method, so it and the interface
                    // token must match what the service side dispatches on.
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        int i = OaidStub.fallbackCode;
                    }
                    // readException rethrows an exception the service wrote into the reply, so no
                    // result is read from a failed call.
                    _reply.readException();
                    // The reply carries an int, and any nonzero value counts as supported.
                    return _reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    // Recycling in finally returns the parcels to the pool even when transact or a
                    // read throws; the null checks cover a failure inside obtain.
                    if (_reply != null) {
                        _reply.recycle();
                    }
                    if (_data != null) {
                        _data.recycle();
                    }
                }
            }

            @Override // oaid.OaidService
            public final String getOAID() {
                Parcel _data = null;
                Parcel _reply = null;
                try {
                    _data = Parcel.obtain();
                    _reply = Parcel.obtain();
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    if (!this.remote.transact(3, _data, _reply, 0)) {
                        int i = OaidStub.fallbackCode;
                    }
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    if (_reply != null) {
                        _reply.recycle();
                    }
                    if (_data != null) {
                        _data.recycle();
                    }
                }
            }

            // Passes a checked exception on without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased, so the original exception object propagates unchanged;
                // the RuntimeException return type lets callers write "throw rethrow(e)" so the
                // compiler sees the branch end.
                throw (T) thrown;
            }
        }
    }

    boolean isSupported();

    String getOAID();
}
