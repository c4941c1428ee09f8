/*
 * Runs a no-argument callback in another process over Binder as a blocking two-way call. The proxy
 * sends only the interface token and waits. The stub checks the token, calls the run its subclass
 * implements, and writes a success header. The proxy's readException then consumes that header
 * before returning.
 */
package ipc2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPCFunc extends IInterface {
    void run() throws RemoteException;

    abstract class IPCFuncStub extends android.os.Binder implements IPCFunc {
        private static final java.lang.String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc";
        static final int TRANSACTION_run = 1;
        // Read by the proxy when transact() returns false.
        public static final int TRANSACT_FALLBACK;

        static {
            TRANSACT_FALLBACK = 0;
        }

        /**
         * attachInterface lets a caller in the same process get this object back from
         * queryLocalInterface instead of building a proxy around it.
         */
        public IPCFuncStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_run: {
                    data.enforceInterface(DESCRIPTOR);
                    this.run();
                    // Marks the reply as successful. The proxy reads this header through
                    // readException before run returns on its side.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static final class IPCFuncProxy implements IPCFunc {
            public final android.os.IBinder mRemote;

            public IPCFuncProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void run() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // This call waits for its answer, so, unlike the one-way proxies, it obtains a
                // reply Parcel. Both Parcels are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IPCFunc.IPCFuncStub.TRANSACTION_run, _data, _reply, 0);
                    if (false == _status) {
                        int fallback = IPCFunc.IPCFuncStub.TRANSACT_FALLBACK;
                    }
                    // Rethrows on this side any exception recorded in the reply. After the stub's
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
