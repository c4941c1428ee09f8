/*
 * Defines the server end of the Binder channel: five calls carrying parcelable payloads, four of
 * which also pass a callback object. Each proxy method writes the interface token, then each
 * argument in declaration order. It puts a 1/0 presence flag before each parcelable and a strong
 * binder for the callback, and sends everything with FLAG_ONEWAY, so the caller never blocks or
 * reads a reply. The stub reverses this: it checks the token, reads the same fields in the same
 * order, turns each callback binder into an IPCFunc or IPCFuncB, and dispatches to the method its
 * subclass implements.
 */
package ipc2;

import android.os.IInterface;
import android.os.RemoteException;

import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;

public interface IPCServer extends IInterface {
    void execSerial(SKCSerial serial, ClientBinderWrapper clientBinder, IPCFunc func) throws RemoteException;

    void execSerialAsync(SKCSerial serial, ClientBinderWrapper clientBinder, IPCFunc func) throws RemoteException;

    void execNamed(String methodName, String params, IPCPack pack) throws RemoteException;

    void execPack(IPCPack pack, IPCFuncB func) throws RemoteException;

    void execPackAsync(IPCPack pack, IPCFuncB func) throws RemoteException;

    abstract class IPCServerStub extends android.os.Binder implements IPCServer {
        private static final java.lang.String DESCRIPTOR = "com.netease.android.extension.servicekeeper.service.ipc.tx.IPCServer";
        /**
         * Each call has its own code from 1 to 5, and proxy and stub must agree on it. A mismatch
         * routes one call's Parcel into another call's reader, which then misreads the fields.
         */
        static final int TRANSACTION_execSerial = 1;
        static final int TRANSACTION_execSerialAsync = 2;
        static final int TRANSACTION_execNamed = 3;
        static final int TRANSACTION_execPack = 4;
        static final int TRANSACTION_execPackAsync = 5;
        // Read by the proxy when transact() returns false.
        public static final int TRANSACT_FALLBACK;

        static {
            TRANSACT_FALLBACK = 0;
        }

        /**
         * attachInterface lets queryLocalInterface on this binder return this object to a caller
         * in the same process.
         */
        public IPCServerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query so a caller can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_execSerial: {
                    // Throws SecurityException if the Parcel's leading token is not this
                    // descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    SKCSerial _arg0;
                    // Reads must follow the proxy's write order: the serial flag and body, the
                    // clientBinder flag and body, then the callback binder.
                    if ((0 != data.readInt())) {
                        _arg0 = SKCSerial.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    ClientBinderWrapper _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ClientBinderWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IPCFunc _arg2 = null;
                    // The callback arrives as a raw binder. It is null when the caller passed no
                    // IPCFunc, and _arg2 then stays null.
                    android.os.IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        // The string equals the descriptor IPCFuncStub attaches. If the callback
                        // lives in this process, the call returns that object and calls on it skip
                        // Binder. Otherwise the binder is wrapped in an IPCFuncProxy that
                        // transacts with the caller's process.
                        android.os.IInterface iin = _binder.queryLocalInterface("com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc");
                        if (((iin != null) && (iin instanceof IPCFunc))) {
                            _arg2 = ((IPCFunc) iin);
                        } else {
                            _arg2 = new IPCFunc.IPCFuncStub.IPCFuncProxy(_binder);
                        }
                    }
                    // No reply is written, matching the proxy's one-way transaction with a null
                    // reply Parcel.
                    this.execSerial(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_execSerialAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decoding is identical to execSerial, field by field; only the dispatched
                    // method differs.
                    SKCSerial _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SKCSerial.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    ClientBinderWrapper _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ClientBinderWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    IPCFunc _arg2 = null;
                    android.os.IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        android.os.IInterface iin = _binder.queryLocalInterface("com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc");
                        if (((iin != null) && (iin instanceof IPCFunc))) {
                            _arg2 = ((IPCFunc) iin);
                        } else {
                            _arg2 = new IPCFunc.IPCFuncStub.IPCFuncProxy(_binder);
                        }
                    }
                    this.execSerialAsync(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_execNamed: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // methodName is read before params, as the proxy wrote them. A null string
                    // written on the proxy side reads back as null here.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    IPCPack _arg2;
                    // The pack flag comes after both strings. A 0 here leaves the pack null.
                    if ((0 != data.readInt())) {
                        _arg2 = IPCPack.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.execNamed(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_execPack: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCPack _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCPack.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Uses the same same-process check as the IPCFunc case, but against the
                    // IPCFuncB descriptor. It falls back to an IPCFuncBProxy for a binder from
                    // another process.
                    IPCFuncB _arg1 = null;
                    android.os.IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        android.os.IInterface iin = _binder.queryLocalInterface("com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFuncB");
                        if (((iin != null) && (iin instanceof IPCFuncB))) {
                            _arg1 = ((IPCFuncB) iin);
                        } else {
                            _arg1 = new IPCFuncB.IPCFuncBStub.IPCFuncBProxy(_binder);
                        }
                    }
                    this.execPack(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_execPackAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decoding matches execPack exactly before the call is dispatched to
                    // execPackAsync.
                    IPCPack _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCPack.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IPCFuncB _arg1 = null;
                    android.os.IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        android.os.IInterface iin = _binder.queryLocalInterface("com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFuncB");
                        if (((iin != null) && (iin instanceof IPCFuncB))) {
                            _arg1 = ((IPCFuncB) iin);
                        } else {
                            _arg1 = new IPCFuncB.IPCFuncBStub.IPCFuncBProxy(_binder);
                        }
                    }
                    this.execPackAsync(_arg0, _arg1);
                    return true;
                }
            }
            // Unknown codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation bound to the server's binder. Each method fills a fresh
         * Parcel and releases it in finally.
         */
        public static final class IPCServerProxy implements IPCServer {
            public final android.os.IBinder mRemote;

            public IPCServerProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void execSerial(SKCSerial serial, ClientBinderWrapper clientBinder, IPCFunc obj) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // _reply stays null because a FLAG_ONEWAY transaction returns at once and produces
                // no reply to read.
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, a null serial writes only 0. The stub then reads that 0 and
                    // moves straight on to the clientBinder flag without calling
                    // SKCSerial.CREATOR.
                    if ((serial != null)) {
                        _data.writeInt(1);
                        serial.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if ((clientBinder != null)) {
                        _data.writeInt(1);
                        clientBinder.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Only the callback's binder is sent. For a null callback a null binder is
                    // written, which the stub reads back as a null IPCFunc.
                    _data.writeStrongBinder((((obj != null)) ? (obj.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IPCServerStub.TRANSACTION_execSerial, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void execSerialAsync(SKCSerial serial, ClientBinderWrapper clientBinder, IPCFunc obj) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                // Encodes the same fields as execSerial in the same order; only the transaction
                // code differs.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((serial != null)) {
                        _data.writeInt(1);
                        serial.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if ((clientBinder != null)) {
                        _data.writeInt(1);
                        clientBinder.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder((((obj != null)) ? (obj.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IPCServerStub.TRANSACTION_execSerialAsync, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void execNamed(java.lang.String methodName, java.lang.String params, IPCPack pack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // methodName must precede params, because the stub reads the two strings
                    // positionally.
                    _data.writeString(methodName);
                    _data.writeString(params);
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPCServerStub.TRANSACTION_execNamed, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void execPack(IPCPack pack, IPCFuncB obj) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The pack flag and body come first, so the stub reads them before the
                    // callback binder.
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // The stub rebuilds this binder into an IPCFuncB. That is a direct reference
                    // when both ends share a process, and an IPCFuncBProxy otherwise.
                    _data.writeStrongBinder((((obj != null)) ? (obj.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IPCServerStub.TRANSACTION_execPack, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void execPackAsync(IPCPack pack, IPCFuncB obj) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the same layout as execPack under the execPackAsync code.
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder((((obj != null)) ? (obj.asBinder()) : (null)));
                    boolean _status = mRemote.transact(IPCServerStub.TRANSACTION_execPackAsync, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
                    if (false == _status) {
                        int fallback = IPCServer.IPCServerStub.TRANSACT_FALLBACK;
                    }
                } finally {
                    // Returns the Parcel to the pool even when writeToParcel or transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
