/* Stand-in for the JSR-205 MessagePart: one part of an MMS (see Message). */
package javax.wireless.messaging;

public class MessagePart {
    private final byte[] content;
    private final String mimeType;
    private final String contentId;

    public MessagePart(byte[] content, String mimeType, String contentId, String contentLocation, String encoding)
            throws SizeExceededException {
        // Drops contentLocation and encoding and checks no size, unlike JSR-205, which can throw
        // SizeExceededException here.
        this.content = content;
        this.mimeType = mimeType;
        this.contentId = contentId;
    }

    public byte[] getContent() {
        return content;
    }

    public String getMIMEType() {
        return mimeType;
    }

    public String getContentID() {
        return contentId;
    }
}
