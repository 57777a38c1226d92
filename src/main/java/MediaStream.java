/**
 * Sends the game by MMS: a challenge, or a reply with the score.
 */
public class MediaStream {
    public String title;
    public String url;

    private final GameMIDlet midlet;

    public MediaStream(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    /** An mms:// address with a phone number: digits, and a leading '+' at most. */
    public static boolean isValid(String url) {
        if (url == null || !url.startsWith("mms://")) {
            return false;
        }
        String number = url.substring(6);
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        if (number.length() == 0) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) < '0' || number.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public void start() {
    }
}
