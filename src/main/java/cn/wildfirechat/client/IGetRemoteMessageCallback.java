/*
 * Defines a Binder callback that carries either a list of Message objects or an int error code
 * across processes. Stub is the receiving side: onTransact reads each call by its transaction code
 * and invokes the implementer's onSuccess or onFailure. Proxy is the sending side: it writes the
 * interface token and arguments into a Parcel, transacts on the remote binder and reads back any
 * exception. asInterface chooses between the two, and a default implementation, set once through
 * setDefaultImpl, takes a call whenever the remote transact returns false.
 */
package cn.wildfirechat.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.wildfirechat.message.Message;

import java.util.List;

public
interface IGetRemoteMessageCallback extends IInterface {
    void onSuccess(List<Message> msgs) throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IGetRemoteMessageCallback {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both sides must carry the same string.
         */
        private static final String DESCRIPTOR = "cn.wildfirechat.client.IGetRemoteMessageCallback";
        /** The transaction codes of the two calls, for onTransact and Proxy. */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the Stub
            // itself, which asInterface relies on to skip the Proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGetRemoteMessageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A local hit means the binder lives in this process, so calls go straight to the
                // object; otherwise a Proxy wraps the binder and marshals every call.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IGetRemoteMessageCallback) ? (IGetRemoteMessageCallback)iin : new IGetRemoteMessageCallback.Stub.Proxy(obj);
            }
        }

        public static IGetRemoteMessageCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws once any default is set, even for the same object; a null impl returns false and
         * leaves the slot empty, so a later call can still set one.
         */
        public static boolean setDefaultImpl(IGetRemoteMessageCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds each Message through Message.CREATOR, matching writeTypedList in
                    // Proxy.onSuccess, with list order kept.
                    List<Message> messages = data.createTypedArrayList(Message.CREATOR);
                    this.onSuccess(messages);
                    // Writes the header that readException in the Proxy expects to find in the
                    // reply.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    this.onFailure(errorCode);
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor, with no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGetRemoteMessageCallback {
            private IBinder mRemote;
            public static IGetRemoteMessageCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSuccess(List<Message> msgs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(msgs);
                    // Flags 0 make this a two-way call that blocks for the reply; a false status
                    // hands the call to the default implementation when one is set.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(msgs);
                        return;
                    }

                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool whether the call returns, delegates or
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onFailure(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFailure(errorCode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation: asBinder returns null and both callbacks ignore their arguments.
     */
    class Default implements IGetRemoteMessageCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onFailure(int errorCode) throws RemoteException {}

        @Override
        public void onSuccess(List<Message> messages) throws RemoteException {}
    }
}
