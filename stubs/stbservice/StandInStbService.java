// Stand-in for the partner box's set-top box service (com.inspur.tang.mwtvinput/.MWService, a
// device's own service, not part of the app): the binder it hands out, answering the app's queries
// of topic "ca.getCardInfo" (status, cardId, or all of them as one JSON object) from a smart card of
// its own. Tests install it for that component, as a box has it installed.
package stbservice;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StandInStbService extends StbService.Stub {
    /** The stand-in box's smart card. */
    public static final String CARD_ID = "8230009876543210";
    private final Map<String, String> cardInfo = new LinkedHashMap<>();

    public StandInStbService() {
        cardInfo.put("status", "inserted");
        cardInfo.put("cardId", CARD_ID);
        cardInfo.put("stbId", "MW-STB-000456");
    }

    @Override
    public String query(String topic, String key) {
        if (!"ca.getCardInfo".equals(topic)) return null;
        return "all".equals(key) ? new JSONObject(cardInfo).toString() : cardInfo.get(key);
    }
}
