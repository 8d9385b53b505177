// Stand-in for the partner box's DTVKit CAS service (org.dtvkit.inputsource/.DtvkitCasService, a
// device's own service, not part of the app): the binder it hands out, answering the JSON-RPC 2.0
// requests the app sends (GetSmartCardStatus, GetCardSN, GetSTBSN) from a smart card of its own.
// Tests install it for that component, as a box has it installed.
package casservice;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInCasService extends CasService.Stub {
    /** The stand-in box's smart card and the box's own serial. */
    public static final String CARD_SN = "8230001234567890";
    public static final String STB_SN = "DTV-STB-000123";
    public static final String CARD_STATUS = "inserted";

    @Override
    public String request(String json) {
        try {
            JSONObject call = new JSONObject(json);
            JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", call.opt("id"));
            switch (call.optString("method")) {
                case "GetSmartCardStatus": return reply.put("result", CARD_STATUS).toString();
                case "GetCardSN": return reply.put("result", CARD_SN).toString();
                case "GetSTBSN": return reply.put("result", STB_SN).toString();
                default: return reply.put("error", new JSONObject().put("code", -32601).put("message", "Method not found")).toString();
            }
        } catch (JSONException e) {
            return "{\"jsonrpc\": \"2.0\", \"error\": {\"code\": -32700, \"message\": \"Parse error\"}, \"id\": null}";
        }
    }
}
