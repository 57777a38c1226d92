/* Stand-in for the JSR-205 MessageListener (see Message). */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection connection);
}
