// Stand-in for the set-top box service's AIDL interface (stbservice.StbService, part of the partner
// TV SDK, which is not served): the client side AIDL would generate for the one call the app
// makes. Under a JVM no such service is installed: tests install the stand-in beside it
// (StandInStbService) for the component the app binds.
package stbservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StbService extends IInterface {

    /** Asks the box for one value (key) of a topic, e.g. ("ca.getCardInfo", "cardId"). */
    String query(String topic, String key) throws RemoteException;

    abstract class Stub extends android.os.Binder implements StbService {
        private static final String DESCRIPTOR = "stbservice.StbService";
        static final int TRANSACTION_query = IBinder.FIRST_CALL_TRANSACTION;

        /** As AIDL's generated stub: a service in this process is handed back as itself by asInterface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static StbService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof StbService) {
                return (StbService) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements StbService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String query(String topic, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(topic);
                    data.writeString(key);
                    remote.transact(TRANSACTION_query, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
