/*
 * Notifies a CardProvider owner when its card service connects or disconnects.
 */
package cardaccess;

public interface CardCallback {
    void onConnected();

    void onDisconnected();
}
