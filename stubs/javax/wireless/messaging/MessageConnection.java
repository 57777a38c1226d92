/*
 * Stand-in for the JSR-205 MessageConnection (see Message); org.microemu.cldc.mms.Connection opens
 * the stand-in network's connections.
 */
package javax.wireless.messaging;

import java.io.IOException;

/**
 * Lacks JSR-120's TEXT_MESSAGE and BINARY_MESSAGE.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
    String MULTIPART_MESSAGE = "multipart";

    Message newMessage(String type);

    void send(Message message) throws IOException;

    Message receive() throws IOException;

    void setMessageListener(MessageListener listener) throws IOException;
}
