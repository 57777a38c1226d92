/* The stand-in MMS network's connection (see Connection): sends into, and receives from, the folder. */
package org.microemu.cldc.mms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;

class MmsConnection implements MessageConnection {
    private final File folder;
    private final String number;
    /** The recipient of a client connection; null for the server (receiving) one. */
    private final String to;
    private volatile boolean open = true;
    private int sent;

    MmsConnection(File folder, String number, String to) {
        this.folder = folder;
        this.number = number;
        this.to = to;
    }

    public Message newMessage(String type) {
        MmsMessage message = new MmsMessage();
        if (to != null) {
            message.setAddress("mms://" + to);
        }
        return message;
    }

    /** Writes the message as a file in the recipient's subfolder: sender, subject, then the parts. */
    public void send(Message message) throws IOException {
        MmsMessage mms = (MmsMessage) message;
        String recipient = mms.getAddress().substring("mms://".length());
        File box = new File(folder, recipient);
        box.mkdirs();
        File temp = new File(box, "." + number + "-" + System.currentTimeMillis() + "-" + (sent++));
        DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
        try {
            out.writeUTF(number);
            out.writeUTF(mms.getSubject() == null ? "" : mms.getSubject());
            MessagePart[] parts = mms.getMessageParts();
            out.writeInt(parts.length);
            for (int i = 0; i < parts.length; i++) {
                out.writeUTF(parts[i].getContentID());
                out.writeUTF(parts[i].getMIMEType());
                out.writeInt(parts[i].getContent().length);
                out.write(parts[i].getContent());
            }
        } finally {
            out.close();
        }
        if (!temp.renameTo(new File(box, temp.getName().substring(1) + ".mms"))) {
            throw new IOException("Not delivered");
        }
    }

    /** The oldest message for this number, waiting for one; it is taken out of the folder. */
    public Message receive() throws IOException {
        while (open) {
            File[] files = waiting();
            if (files.length > 0) {
                DataInputStream in = new DataInputStream(new FileInputStream(files[0]));
                try {
                    MmsMessage message = new MmsMessage();
                    message.setAddress("mms://" + in.readUTF());
                    message.setSubject(in.readUTF());
                    for (int count = in.readInt(); count > 0; count--) {
                        String id = in.readUTF();
                        String type = in.readUTF();
                        byte[] content = new byte[in.readInt()];
                        in.readFully(content);
                        message.addMessagePart(new MessagePart(content, type, id, null, null));
                    }
                    return message;
                } finally {
                    in.close();
                    files[0].delete();
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new IOException("Connection closed");
    }

    private File[] waiting() {
        File[] files = new File(folder, number).listFiles(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".mms");
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Tells listener of each message that arrives, from a thread of its own. */
    public void setMessageListener(final MessageListener listener) {
        // Unlike JSR-205, which notifies once for each arriving message, this thread notifies
        // again every 300 ms while any message file waits unread, and it stops only after close.
        Thread watcher = new Thread() {
            public void run() {
                while (open) {
                    if (waiting().length > 0) {
                        listener.notifyIncomingMessage(MmsConnection.this);
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    public void close() {
        open = false;
    }
}
