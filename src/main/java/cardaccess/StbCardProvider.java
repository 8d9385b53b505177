/*
 * Reads card status, card id and a combined info value from a set-top box service bound through
 * Android IPC. The lifecycle matches the DTVKit provider: init binds asynchronously, the
 * connection stores the StbService proxy and fires CardCallback, stop unbinds, and destroy drops
 * context and callback. Each getter asks the service's query method for one field of
 * ca.getCardInfo and returns its reply unchanged, without JSON parsing.
 */
package cardaccess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import logging.Logger;
import stbservice.StbService;

/**
 * 机顶盒服务的 CardProvider 实现
 */
public class StbCardProvider implements CardProvider {
    private CardCallback callback;
    private Context context;
    private StbService service;
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.INSTANCE.d("DTVKitSTB", "service connected.");
            StbCardProvider.this.service = StbService.Stub.asInterface(service);
            if (callback != null) {
                callback.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.INSTANCE.d("DTVKitSTB", "service disconnected.");
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    };

    public StbCardProvider(Context context, CardCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public String getCardStatus() {
        if (service == null) {
            return "";
        }
        // Returned as-is: an empty string before the service connects, but null when query throws
        // RemoteException, so callers must handle both.
        String ret = null;
        try {
            ret = service.query("ca.getCardInfo", "status");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getCardSerial() {
        if (service == null) {
            return "";
        }
        String ret = null;
        try {
            ret = service.query("ca.getCardInfo", "cardId");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getStbSerial() {
        if (service == null) {
            return "";
        }
        String ret = null;
        try {
            // Requests field all of ca.getCardInfo; the reply is returned unparsed.
            ret = service.query("ca.getCardInfo", "all");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void destroy() {
        context = null;
                callback = null;
    }

    @Override
    public void init() {
        Intent intent = new Intent("org.dtvkit.inputsource.DtvkitCasService");
        // The explicit component chooses the bound service, so the action string set on the intent
        // does not pick the target.
        intent.setComponent(new ComponentName("com.inspur.tang.mwtvinput", "com.inspur.tang.mwtvinput.MWService"));
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        context.unbindService(connection);
    }
}
