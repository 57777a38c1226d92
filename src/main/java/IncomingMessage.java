/**
 * Listens for challenges and replies sent by MMS and raises the notice over the game.
 */
public class IncomingMessage {
    private final GameMIDlet midlet;

    public IncomingMessage(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    public void listen() {
    }

    public void close() {
    }

    public void hide() {
    }

    public void show() {
    }
}
