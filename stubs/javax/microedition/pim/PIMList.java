/* Stand-in for the JSR-75 contact list (see PIM): the contacts read from the file. */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class PIMList {
    private final Vector contacts;

    PIMList(Vector contacts) {
        this.contacts = contacts;
    }

    /** Only the telephone field's mobile attribute is known. */
    public boolean isSupportedAttribute(int field, int attribute) {
        return field == Contact.TEL && attribute == Contact.ATTR_MOBILE;
    }

    public Enumeration items() {
        // Still answers after close(), where JSR-75 throws PIMException.
        return contacts.elements();
    }

    /** The file was read whole when the list was opened, so nothing is held open. */
    public void close() throws PIMException {
    }
}
