import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * Listens on the game's MMS connection for challenges and replies (sent by MediaStream), keeps the
 * one received in Settings and raises the notice over the game.
 */
public class IncomingMessage implements MessageListener {
    private final GameMIDlet midlet;
    private MessageConnection connection;

    public IncomingMessage(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    public void listen() {
        try {
            // Opened with no number, this is a server connection on application id "puzzle", the
            // id the other phone's messages are addressed to.
            connection = (MessageConnection) Connector.open("mms://:puzzle");
            connection.setMessageListener(this);
        } catch (Exception e) {
            // With no connection, close does nothing and no notice is ever raised.
            connection = null; // no messaging on this phone
        }
    }

    public void close() {
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {}
    }

    public void notifyIncomingMessage(MessageConnection from) {
        try {
            // This runs on the messaging thread. The notice is raised only after read succeeds, so
            // a malformed message is dropped silently.
            read((MultipartMessage) from.receive());
            midlet.mainCanvas.messageArrived = true;
        } catch (Exception e) {}
    }

    /** Fills Settings from the message: the part "game" and, if there is one, "picture". */
    void read(MultipartMessage message) throws Exception {
        Settings settings = midlet.settings;
        // The field order must match MediaStream.run: kind, mode, int moves, cell count, columns,
        // swap rule, then one byte per cell.
        DataInputStream game = new DataInputStream(new ByteArrayInputStream(message.getMessagePart("game").getContent()));
        settings.flags[11] = game.readByte();
        settings.tileMode = game.readByte();
        // The move count is sent as an int and kept as a byte, so counts above 127 wrap; 300
        // becomes 44.
        settings.moveCount = (byte) game.readInt();
        settings.cellCount = game.readByte();
        settings.gridSize = game.readByte();
        settings.swapRule = game.readByte();
        // A negative cell count throws here, and the message is dropped.
        settings.tileOrder = new byte[settings.cellCount];
        game.readFully(settings.tileOrder);
        MessagePart picture = message.getMessagePart("picture");
        // No picture part gives an empty array, which show and Settings.write take as a built-in
        // picture.
        settings.picture = picture == null ? new byte[0] : picture.getContent();
        settings.sender = message.getAddress().substring("mms://".length());
        // A new message starts out neither kept nor answered.
        settings.kept = false;
    }

    /**
     * Drops the notice over the game: the canvas is drawn again. The flags that raise the notice
     * are the canvas's; its callers set them as the notice is dropped or kept.
     */
    public void hide() {
        midlet.mainCanvas.repaint();
    }

    /** Readies the received message for its screen: its board as the sender left it. */
    public void show() {
        PuzzleCanvas canvas = midlet.mainCanvas;
        Settings settings = midlet.settings;
        try {
            Image picture;
            if (settings.picture.length > 0) {
                picture = Image.createImage(settings.picture, 0, settings.picture.length);
            } else {
                picture = Image.createImage("/img/splashscreen.png");
            }
            picture = ImageUtils.scaleImage(picture, canvas.screenWidth, canvas.screenHeight, Strings.scaleMode);
            // A mutable image the size of the screen, so the tiles can be drawn into it.
            Image board = Image.createImage(canvas.screenWidth, canvas.screenHeight);
            canvas.drawTiles(board.getGraphics(), picture);
            settings.boardImage = board;
        } catch (Exception e) {
            // On any failure, boardImage stays null.
            settings.boardImage = null;
        }
    }
}
