/*
 * Reads smart card status and card and box serial numbers from a DTVKit CAS service through
 * Android service binding. init binds asynchronously; the ServiceConnection stores the binder
 * proxy and fires the CardCallback, and only after onConnected do the getters reach the service,
 * returning an empty string before then. Each getter sends a JSON-RPC 2.0 request string through
 * CasService.request and returns the response's result member, with remote and JSON failures
 * collapsed to an empty string. stop unbinds, and destroy clears context and callback, so stop has
 * to come before destroy.
 */
package cardaccess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import casservice.CasService;
import logging.Logger;

/**
 * DTVKit CAS 服务的 CardProvider 实现
 */
public class DtvkitCardProvider implements CardProvider {
    private CardCallback callback;
    private Context context;
    private CasService service;
    /**
     * Shared by init and stop: unbindService needs the same connection object that bindService was
     * given.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.INSTANCE.d("DTVKitCA", "service connected.");
            DtvkitCardProvider.this.service = CasService.Stub.asInterface(service);
            if (callback != null) {
                callback.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.INSTANCE.d("DTVKitCA", "service disconnected.");
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    };

    public DtvkitCardProvider(Context context, CardCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Builds the request by string concatenation without escaping, so method must be a plain name;
     * for GetCardSN the text is {"jsonrpc": "2.0","method": "GetCardSN","id": 0}.
     */
    private String buildRpcRequest(String method) {
        return "{" +
                "\"jsonrpc\": \"2.0\"," +
                "\"method\": \"" + method + "\"," +
                "\"id\": 0" +
                "}";
    }

    /**
     * Returns the result member, or an empty string for a null response, text that is not JSON, or
     * a missing result member, since getString then throws.
     */
    private String parseResult(String response) {
        String result = "";
        // 远程调用失败时没有响应
        if (response == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(response);
            result = json.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getCardStatus() {
        if (service == null) {
            return "";
        }
        // Stays null if the remote call throws, which parseResult turns into an empty string.
        String ret = null;
        try {
            ret = service.request(buildRpcRequest("GetSmartCardStatus"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return parseResult(ret);
    }

    @Override
    public String getCardSerial() {
        if (service == null) {
            return "";
        }
        String ret = null;
        try {
            ret = service.request(buildRpcRequest("GetCardSN"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return parseResult(ret);
    }

    @Override
    public String getStbSerial() {
        if (service == null) {
            return "";
        }
        String ret = null;
        try {
            ret = service.request(buildRpcRequest("GetSTBSN"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return parseResult(ret);
    }

    @Override
    public void destroy() {
        context = null;
                callback = null;
    }

    @Override
    public void init() {
        Intent intent = new Intent("org.dtvkit.inputsource.DtvkitCasService");
        intent.setComponent(new ComponentName("org.dtvkit.inputsource",
                "org.dtvkit.inputsource.DtvkitCasService"));
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop() {
        context.unbindService(connection);
    }
}
