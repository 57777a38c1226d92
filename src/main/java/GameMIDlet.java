import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the puzzle canvas and starts what the canvas needs.
 */
public class GameMIDlet extends MIDlet {
    public PuzzleCanvas mainCanvas;
    public Settings settings;
    public MediaStream mediaStream;
    public IncomingMessage overlay;

    protected void startApp() {
        // MIDP calls startApp again when the MIDlet resumes after a pause, so everything is built
        // only on the first call.
        if (mainCanvas != null) {
            return;
        }
        settings = new Settings(this);
        mediaStream = new MediaStream(this);
        overlay = new IncomingMessage(this);
        mainCanvas = new PuzzleCanvas(this);
        setDisplay(mainCanvas);
        mainCanvas.loadImages();
        mainCanvas.loadSettings();
        // Listening starts last: an arriving message sets mainCanvas.messageArrived, so the canvas
        // must already exist.
        overlay.listen();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (mainCanvas != null) {
            mainCanvas.running = false;
        }
        overlay.close();
        SoundPlayer.stop();
        notifyDestroyed();
    }

    /** Shows displayable; showing the one already shown changes nothing (MIDP). */
    public void setDisplay(Displayable displayable) {
        Display display = Display.getDisplay(this);
        if (display.getCurrent() != displayable) {
            display.setCurrent(displayable);
        }
    }

    /** Vibrates for duration ms while vibration is on in the options. */
    public void vibrate(int duration) {
        if (mainCanvas.vibrationEnabled) {
            Display.getDisplay(this).vibrate(duration);
        }
    }
}
