/*
 * Stand-in for the JSR-135 Manager: MicroEmulator's own returns no player for the camera. Here
 * "capture://video" gives a camera (CameraPlayer) whose snapshot is the picture file that the
 * system property "camera.picture" names; sounds are handed on to MicroEmulator's own players.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator.startsWith("capture://video")) {
            return new CameraPlayer();
        }
        // Any other locator fails; the JSR-135 Manager also opens the tone device locator.
        throw new MediaException("No player for " + locator);
    }

    /** MicroEmulator's players: MIDI, or sampled sound (wav, au, mp3). */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        Player player;
        if ("audio/midi".equals(type)) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        } else {
            SampledAudioPlayer sampled = new SampledAudioPlayer();
            sampled.open(stream, type);
            player = sampled;
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
