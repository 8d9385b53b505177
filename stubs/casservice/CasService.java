// Stand-in for the DTVKit CAS service's AIDL interface (casservice.CasService, part of the partner
// TV SDK, which is not served): the client side AIDL would generate for the one call the app
// makes. Under a JVM no such service is installed: tests install the stand-in beside it
// (StandInCasService) for the component the app binds.
package casservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CasService extends IInterface {

    /** Sends one JSON-RPC request to the CAS service and returns its JSON reply. */
    String request(String json) throws RemoteException;

    abstract class Stub extends android.os.Binder implements CasService {
        private static final String DESCRIPTOR = "casservice.CasService";
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;

        /** As AIDL's generated stub: a service in this process is handed back as itself by asInterface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static CasService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CasService) {
                return (CasService) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements CasService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String request(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    remote.transact(TRANSACTION_request, data, reply, 0);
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
