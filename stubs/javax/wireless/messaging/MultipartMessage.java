/* Stand-in for the JSR-205 MultipartMessage, an MMS (see Message). */
package javax.wireless.messaging;

public interface MultipartMessage extends Message {
    boolean addMessagePart(MessagePart part) throws SizeExceededException;

    MessagePart getMessagePart(String contentId);

    MessagePart[] getMessageParts();

    String getSubject();

    void setSubject(String subject);
}
