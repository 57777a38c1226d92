import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * Sends the game by MMS: a challenge (PuzzleCanvas.messageKind 1) or a reply with the score
 * (messageKind 2). The message has the part "game" (see IncomingMessage.read) and, for a picture
 * of the phone's own, the part "picture" with its bytes.
 */
public class MediaStream implements Runnable {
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

    /** Sends in a thread of its own; the canvas's sendResult becomes 1 (sent) or 2 (failed). */
    public void start() {
        // Sending blocks, so it runs off the UI thread; sendResult is written from that thread.
        new Thread(this).start();
    }

    public void run() {
        PuzzleCanvas canvas = midlet.mainCanvas;
        MessageConnection connection = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream game = new DataOutputStream(bytes);
            // IncomingMessage.read reads these back in this exact order; change both together.
            game.writeByte(PuzzleCanvas.messageKind);
            game.writeByte(canvas.gameMode);
            // Written as an int here, but kept as a byte by the receiver.
            game.writeInt(canvas.moveCount);
            game.writeByte(canvas.cellCount);
            game.writeByte(canvas.noOfCols);
            game.writeByte(canvas.swapRule);
            // Only the first cellCount cells of the board are sent.
            game.write(canvas.board, 0, canvas.cellCount);
            game.close();

            connection = (MessageConnection) Connector.open(url);
            MultipartMessage message = (MultipartMessage) connection.newMessage(MessageConnection.MULTIPART_MESSAGE);
            message.setSubject(title);
            message.addMessagePart(new MessagePart(bytes.toByteArray(), "application/octet-stream", "game", null, null));
            // Modes 14 and 15 use built-in pictures, so no picture bytes are sent and the receiver
            // gets an empty picture.
            if (canvas.gameMode != 14 && canvas.gameMode != 15 && canvas.imageData != null && canvas.imageData.length > 0) {
                message.addMessagePart(new MessagePart(canvas.imageData, "image/jpeg", "picture", null, null));
            }
            connection.send(message);
            canvas.sendResult = 1;
        } catch (Exception e) {
            // Any failure, a bad url included, ends as 2.
            canvas.sendResult = 2;
        } finally {
            try {
                if (connection != null) connection.close();
            } catch (Exception e) {}
        }
    }
}
