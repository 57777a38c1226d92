/*
 * Stand-in for the phone's JSR-75 PIM contact list, which MicroEmulator lacks: only the members
 * the game calls. The contacts are read from the text file that the system property
 * "pim.contacts" names, one contact a line: the name, then its numbers, separated by ';'; a
 * number written as "mobile:NUMBER" carries the mobile attribute. No property or no file: an
 * empty list.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public abstract class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM INSTANCE = new PIM() {};

    public static PIM getInstance() {
        return INSTANCE;
    }

    public String[] listPIMLists(int listType) {
        return new String[] {"Contacts"};
    }

    public PIMList openPIMList(int listType, int mode, String name) throws PIMException {
        // listType, mode and name are ignored; JSR-75 throws PIMException for a list name it
        // lacks.
        Vector contacts = new Vector();
        String path = System.getProperty("pim.contacts");
        if (path != null) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        contacts.addElement(new Contact(line.split(";")));
                    }
                }
                in.close();
            } catch (java.io.IOException e) {
                throw new PIMException(e.toString());
            }
        }
        return new PIMList(contacts);
    }
}
