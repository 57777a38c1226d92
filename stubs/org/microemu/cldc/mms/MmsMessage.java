/* A message of the stand-in MMS network (see Connection). */
package org.microemu.cldc.mms;

import java.util.Vector;

import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

class MmsMessage implements MultipartMessage {
    private String address;
    private String subject;
    private final Vector parts = new Vector();

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean addMessagePart(MessagePart part) {
        // Accepts parts whose content ID is already present and never checks size, unlike JSR 205,
        // which throws IllegalArgumentException or SizeExceededException.
        parts.addElement(part);
        return true;
    }

    public MessagePart getMessagePart(String contentId) {
        for (int i = 0; i < parts.size(); i++) {
            MessagePart part = (MessagePart) parts.elementAt(i);
            if (part.getContentID().equals(contentId)) {
                return part;
            }
        }
        return null;
    }

    public MessagePart[] getMessageParts() {
        MessagePart[] array = new MessagePart[parts.size()];
        parts.copyInto(array);
        return array;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
