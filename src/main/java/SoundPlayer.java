import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's MIDI sounds while sound is on in the options.
 */
public class SoundPlayer {
    private static Player player;

    /** Plays the resource at path once, stopping any sound still playing. */
    public static void play(String path, GameMIDlet midlet) {
        if (!midlet.mainCanvas.soundEnabled) {
            return;
        }
        // Stopping first keeps one player at a time; otherwise the earlier one would be lost
        // unclosed.
        stop();
        try {
            player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(path), "audio/midi");
            player.start();
        } catch (Exception e) {
            // After a failure there is no player, so stop does nothing.
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {}
            // Closed even when stop threw, so the player is released.
            player.close();
            player = null;
        }
    }
}
