/*
 * Turns the two calls of the advertising-id service into binder transactions: getId is transaction
 * 1 and isLimited transaction 2, both sent to the IBinder the proxy wraps. Every call writes the
 * interface descriptor first, blocks until the remote side replies, checks the reply for a remote
 * exception and only then reads the result. Parcels come from the pool and go back in finally,
 * also when the call throws.
 */
package adid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of Play services' advertising-id service, with two calls, getId and isLimited; only the
 * client-side proxy is implemented here.
 */
public interface AdIdInterface extends IInterface {
    /**
     * Written as the interface token of every request; the service side checks it, so it must
     * match the service's descriptor exactly.
     */
    String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static abstract class Stub extends Binder implements AdIdInterface {
        public static final int code = 0;

        /** Client proxy: each call packs a request, sends it to the remote binder synchronously and unpacks the reply. */
        public static final class AdIdProxy implements AdIdInterface {
            public final IBinder remote;

            public AdIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            /** Transaction 1: the advertising id as a string. */
            @Override // adid.AdIdInterface
            public final String getId() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply before any result is
                    // read.
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /** Transaction 2 (with the default hint true): whether the user limited ad tracking. */
            @Override // adid.AdIdInterface
            public final boolean isLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(1);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as limited: 1 gives true, 0 gives false.
                    return _reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Passes a checked exception on without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Never returns normally; T is inferred as an unchecked type at the call site, so
                // a RemoteException leaves getId and isLimited without a throws clause.
                throw (T) thrown;
            }
        }
    }

    String getId();

    boolean isLimited();
}
