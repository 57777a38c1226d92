/* Stand-in for a JSR-75 contact (see PIM): a name and its numbers. */
package javax.microedition.pim;

public class Contact {
    public static final int FORMATTED_NAME = 105;
    public static final int TEL = 115;
    public static final int ATTR_MOBILE = 16;

    private final String[] fields;

    /** fields[0] the name, then the numbers, "mobile:" before a mobile one. */
    Contact(String[] fields) {
        this.fields = fields;
    }

    public int countValues(int field) {
        if (field == FORMATTED_NAME) return 1;
        if (field == TEL) return fields.length - 1;
        return 0;
    }

    public String getString(int field, int index) {
        if (field == FORMATTED_NAME) return fields[0].trim();
        // Any other field reads as a number; JSR-75 throws for unsupported fields.
        String number = fields[index + 1].trim();
        return number.startsWith("mobile:") ? number.substring(7) : number;
    }

    public int getAttributes(int field, int index) {
        return fields[index + 1].trim().startsWith("mobile:") ? ATTR_MOBILE : 0;
    }
}
