/*
 * Stand-in for the operator's MMS network, which MicroEmulator lacks: MicroEmulator's Connector
 * opens "mms://" through this class. Messages pass through the folder that the system property
 * "mms.folder" names: a message to number N is a file in its subfolder N; the running game's own
 * number is the property "mms.number". "mms://NUMBER" sends, "mms://:APP" receives.
 */
package org.microemu.cldc.mms;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    public javax.microedition.io.Connection open(String name) throws IOException {
        String folder = System.getProperty("mms.folder");
        if (folder == null) {
            throw new IOException("No MMS network (mms.folder)");
        }
        String address = name.substring("mms://".length());
        return new MmsConnection(new java.io.File(folder), System.getProperty("mms.number", "0"),
                address.startsWith(":") ? null : address);
    }
}
