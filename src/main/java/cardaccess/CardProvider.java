/*
 * Contract for binding a card service and querying card and box serials.
 */
package cardaccess;

public interface CardProvider {

    void init();

    void stop();

    String getCardStatus();

    String getCardSerial();

    String getStbSerial();

    void destroy();
}
