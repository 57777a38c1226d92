/* Stand-in for the JSR-205 (Wireless Messaging) Message: only the members the game calls. */
package javax.wireless.messaging;

public interface Message {
    String getAddress();

    void setAddress(String address);
}
