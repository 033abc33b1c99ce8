/*
 * Binder interface that carries ComplicationData to a preview callback, possibly in another
 * process. Callers get an instance from Stub.asInterface: a same-process binder is returned as it
 * is, and any other is wrapped in Proxy, which flattens the data into a Parcel and sends it
 * one-way. On the receiving side, Stub.onTransact checks the interface token, rebuilds the
 * ComplicationData and passes it to the subclass's updateComplicationData. _Parcel supplies the
 * null-aware encoding that both sides share, and Default is a no-op implementation.
 */
package android.support.wearable.complications;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPreviewComplicationDataCallback extends IInterface {
    String DESCRIPTOR = "android.support.wearable.complications.IPreviewComplicationDataCallback";

    void updateComplicationData(ComplicationData data) throws RemoteException;

    static abstract class Stub extends Binder implements IPreviewComplicationDataCallback {
        /**
         * This is the only transaction code, and Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_updateComplicationData = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.support.wearable.complications.IPreviewComplicationDataCallback interface,
         * generating a proxy if needed.
         */
        public static IPreviewComplicationDataCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof android.support.wearable.complications.IPreviewComplicationDataCallback))) {
                return ((android.support.wearable.complications.IPreviewComplicationDataCallback) iin);
            }
            return new IPreviewComplicationDataCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is enforced only for user transaction codes, because system codes such as
            // INTERFACE_TRANSACTION carry no token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_updateComplicationData: {
                    // Reads the presence flag written by _Parcel.writeTypedObject, so a null sent
                    // through Proxy arrives here as null.
                    android.support.wearable.complications.ComplicationData data0 = IPreviewComplicationDataCallback._Parcel.readTypedObject(data, android.support.wearable.complications.ComplicationData.CREATOR);
                    this.updateComplicationData(data0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements android.support.wearable.complications.IPreviewComplicationDataCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void updateComplicationData(android.support.wearable.complications.ComplicationData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPreviewComplicationDataCallback._Parcel.writeTypedObject(_data, data, 0);
                    // With FLAG_ONEWAY the call returns without waiting for the remote side, so no
                    // reply Parcel is passed and exceptions thrown by the remote implementation
                    // are not sent back.
                    mRemote.transact(TRANSACTION_updateComplicationData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws.
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Because asBinder returns null, this implementation has no binder that could be sent to
     * another process.
     */
    static class Default implements IPreviewComplicationDataCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void updateComplicationData(ComplicationData data) {
        }
    }

    static class _Parcel {

        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading int of 0 means null, and any other value means an object follows; for
            // example, writeTypedObject with null writes 0, and this method then returns null
            // without calling the creator.
            if ((parcel.readInt() != 0)) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int flags) {
            if ((value != null)) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
