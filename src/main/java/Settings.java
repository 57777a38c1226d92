import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The message received last: a challenge (a puzzle to play) or a reply (the other player's
 * score), and whether a challenge is kept to play later.
 */
public class Settings {
    /** A challenge is kept in "RecievedGameData". */
    public static boolean challengeSaved;

    /** flags[11]: 1 a challenge, 2 a reply. */
    public byte[] flags = new byte[12];
    /** The message was kept or answered. */
    public boolean kept;
    /** The received board's picture. */
    public Image boardImage;
    /** The sender's number. */
    public String sender;

    // The received puzzle, in the layout of PuzzleCanvas.saveGame
    public byte tileMode;
    public byte moveCount;
    public byte cellCount;
    public byte gridSize;
    public byte swapRule;
    public byte[] tileOrder;
    /** The picture's bytes; empty for the built-in pictures (modes 14 and 15). */
    public byte[] picture = new byte[0];

    private final GameMIDlet midlet;

    public Settings(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    /** Keeps the received challenge to play later (menu Resume > challenge). */
    public void save() {
        write();
        challengeSaved = true;
        kept = true;
    }

    /** Plays the received challenge now. */
    public void play() {
        write();
        PuzzleCanvas canvas = midlet.mainCanvas;
        canvas.gameType = 1;
        canvas.loadGame();
    }

    /** Done with this message. */
    public void finish() {
        boardImage = null;
    }

    private void write() {
        try {
            try {
                // The store is deleted first so that its record ids start again at 1. Record 1 is
                // always the mode, record 2 the picture, and so on.
                RecordStore.deleteRecordStore("RecievedGameData");
            } catch (Exception e) {}
            RecordStore store = RecordStore.openRecordStore("RecievedGameData", true);
            // Nine records, ids 1 to 9. The tile order follows as record 10.
            String[] fields = {"" + tileMode, null, "" + moveCount, "" + cellCount, "" + gridSize,
                    "" + swapRule, "0", "0", "1"};
            for (int i = 0; i < fields.length; i++) {
                byte[] data;
                // Record 2 holds "Number" for mode 14, "Default" for a built-in picture, or else
                // the picture's own bytes.
                if (i == 1) {
                    data = tileMode == 14 ? "Number".getBytes()
                            : picture.length == 0 ? "Default".getBytes() : picture;
                } else {
                    data = fields[i].getBytes();
                }
                store.addRecord(data, 0, data.length);
            }
            store.addRecord(tileOrder, 0, tileOrder.length);
            store.closeRecordStore();
        } catch (Exception e) {}
    }
}
