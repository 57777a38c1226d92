/*
 * Stand-in for the phone's camera (see Manager): a player whose VideoControl shows no video and
 * whose snapshot is the bytes of the picture file that the system property "camera.picture" names.
 */
package javax.microedition.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.media.control.VideoControl;

class CameraPlayer implements Player, VideoControl {
    private int state = UNREALIZED;

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    /**
     * Leaves the state unchanged, whereas in JSR-135 deallocate takes a PREFETCHED player back to
     * REALIZED.
     */
    public void deallocate() {
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long time) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/raw";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so no events are sent, unlike JSR-135, where a player reports events
     * such as STARTED and STOPPED to them.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public void setVisible(boolean visible) {
    }

    /** The picture file's bytes, whatever the encoding asked for. */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String path = System.getProperty("camera.picture");
        if (path == null || state == CLOSED) {
            throw new MediaException("No camera picture");
        }
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
            return data;
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }
}
