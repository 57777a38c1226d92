/*
 * Checks the two picture sources by driving the game through a Phone object. Each test copies PNG
 * resources into the emulated c: drive, then starts a new game: mode 12 opens the device-memory
 * browser and mode 13 opens the camera. Game fields are read by name to check the browser's path
 * and listing, the loaded picture's bytes, and the snapshot files and numbers the camera saves.
 * JUnit builds a fresh instance, and so a fresh Phone, for each test. tearDown clears the
 * camera.picture property and stops the phone.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;

/** Jobs 11 and 12: pictures from the phone's memory and from the camera. */
public class PictureTest {
    Phone phone = new Phone();
    /**
     * The emulated c: drive under Phone.home. Files copied or created here are what the game's
     * browser lists.
     */
    File c = new File(Phone.home, ".microemulator/filesystem/c:");

    public PictureTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("camera.picture");
        phone.stop();
    }

    /** A picture file: a copy of one of the game's PNG resources. */
    static void copy(String resource, File to) throws Exception {
        // Creates the target's folders before writing. A resource that is absent leaves in null,
        // so the test fails at the first read.
        to.getParentFile().mkdirs();
        java.io.InputStream in = PictureTest.class.getResourceAsStream(resource);
        FileOutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /** The camera's canvas, once it takes keys. */
    Object camera() throws Exception {
        waitActive();
        return phone.get("cameraCanvas");
    }

    /** Camera and preview take keys once they are painted and shown, as a player sees them. */
    void waitActive() throws Exception {
        // Polls cameraReady at most 100 times, 20 ms apart, about 2 s, and carries on even if it
        // never turns true. The fixed 300 ms afterwards gives the screen time to be painted and
        // shown.
        for (int i = 0; i < 100 && !((Boolean) phone.get("cameraReady")).booleanValue(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    /** Menu > New game with device memory as the picture source; returns in the browser. */
    void browse() throws Exception {
        phone.toMenu();
        // Mode 12 selects device memory before FIRE on New game. waitState(10) then waits for the
        // browser.
        phone.set("gameMode", new Byte((byte) 12));
        phone.key(Phone.FIRE);
        phone.waitState(10);
        // Waits at most 200 × 20 ms, about 4 s, while thumbnails load, so entries is complete
        // before names() reads it.
        for (int i = 0; i < 200 && ((Boolean) phone.get("thumbnailsLoading")).booleanValue(); i++) {
            Thread.sleep(20); // thumbnails of the page loading
        }
    }

    /**
     * entries holds four elements per row with the name first, so only every fourth element is
     * taken. For example, 8 elements give two names such as ".. sub/", joined by spaces with the
     * trailing space trimmed.
     */
    String names() throws Exception {
        java.util.Vector entries = (java.util.Vector) phone.get("entries");
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < entries.size(); i += 4) {
            names.append(entries.elementAt(i)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void browserListsFoldersFirstThenPicturesAndOpensOneAsThePuzzle() throws Exception {
        // back.gif holds PNG bytes but must still be listed. notes.txt must be left out, and the
        // sub folder must come before the pictures.
        copy("/img/splashscreen.png", new File(c, "image/photo.png"));
        copy("/img/menuBG.png", new File(c, "image/back.gif"));
        new File(c, "image/notes.txt").createNewFile();
        new File(c, "image/sub").mkdirs();
        browse();
        assertEquals("c:/image/", phone.get("currentPath"));
        String names = names();
        assertTrue(names, names.startsWith(".. sub/ "));
        assertTrue(names, names.indexOf("photo.png") > 0 && names.indexOf("back.gif") > 0);
        assertEquals(-1, names.indexOf("notes.txt"));

        // The index of photo.png, counting ".." as 0, is the number of DOWN presses. For example,
        // ".. sub/ back.gif photo.png" gives 3. The order of the two pictures is not assumed.
        int photo = java.util.Arrays.asList(names.split(" ")).indexOf("photo.png");
        for (int i = 0; i < photo; i++) {
            phone.key(Phone.DOWN);
        }
        phone.key(Phone.RIGHT_SOFT); // submenu: open
        phone.key(Phone.FIRE);
        phone.waitState(4);
        // The loaded imageData must be exactly as long as the file, so the picture was read whole.
        assertEquals(new File(c, "image/photo.png").length(), ((byte[]) phone.get("imageData")).length);
    }

    @Test
    public void browserFallsBackToPicturesThenGoesUpToTheRoot() throws Exception {
        // Only pictures/ is filled here, and the browser is expected to open there.
        copy("/img/menuBG.png", new File(c, "pictures/bg.png"));
        browse();
        assertEquals("c:/pictures/", phone.get("currentPath"));
        phone.key(Phone.FIRE); // ".."
        // Going up to the root is polled for at most about 2 s before the assertion.
        for (int i = 0; i < 100 && !"c:/".equals(phone.get("currentPath")); i++) {
            Thread.sleep(20);
        }
        assertEquals("c:/", phone.get("currentPath"));
        assertEquals(".. pictures/", names());
    }

    @Test
    public void cameraSnapshotIsPlayedOrSavedWithTheNextNumber() throws Exception {
        copy("/img/splashscreen.png", new File(Phone.home, "camera.png"));
        // The camera stub's getSnapshot returns this file's bytes, so the saved and played picture
        // can be compared with it.
        System.setProperty("camera.picture", new File(Phone.home, "camera.png").getPath());
        phone.toMenu();
        phone.set("gameMode", new Byte((byte) 13));
        phone.key(Phone.FIRE);
        phone.waitState(11);
        // FIRE goes straight to the camera canvas's keyPressed through Phone.call to take the
        // snapshot. captureState must be 1 afterwards.
        Phone.call(camera(), "keyPressed", new Object[] {new Integer(Phone.FIRE)});
        assertEquals(1, ((Number) phone.get("captureState")).intValue());
        waitActive();
        phone.key(Phone.RIGHT_SOFT); // save
        assertFalse(((Boolean) phone.get("blocking")).booleanValue());
        assertTrue(new File(c, "image/camera_semc/100MSDCF/PS000000.jpg").exists());
        // Record 1 of CameraFile holds the last saved number: PS000000 gives "0", and the second
        // snapshot below gives PS000001 and "1".
        assertEquals("0", phone.record("CameraFile", 1));

        // Leaves to state 3. FIRE there starts New game again and reaches the camera (state 11)
        // without setting gameMode again.
        phone.key(Phone.CLEAR); // leaves; the next New game takes a second one
        phone.waitState(3);
        phone.key(Phone.FIRE); // New game again: the camera
        phone.waitState(11);
        Phone.call(camera(), "keyPressed", new Object[] {new Integer(Phone.FIRE)});
        waitActive();
        phone.key(Phone.RIGHT_SOFT);
        assertTrue(new File(c, "image/camera_semc/100MSDCF/PS000001.jpg").exists());
        assertEquals("1", phone.record("CameraFile", 1));

        phone.key(Phone.FIRE); // play the snapshot
        phone.waitState(4);
        // Playing uses the snapshot, which is camera.png's bytes unchanged, so the lengths match.
        assertEquals(new File(Phone.home, "camera.png").length(), ((byte[]) phone.get("imageData")).length);
    }
}
