import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs GameMIDlet in MicroEmulator's headless device, as the phone does, and reads
 * and drives it. The game's classes are loaded by MicroEmulator's MIDlet class loader, so they
 * are reached by name.
 */
public class Phone {
    /**
     * Key codes as MicroEmulator's device reports them. STAR and POUND are the codes of '*' and
     * '#'.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -11, STAR = 42, POUND = 35;

    /** MicroEmulator reads its folder (user.home) once, so all tests share one, in the build's target/, and empty it. */
    public static final File home = new File("target", "phone-test").getAbsoluteFile();
    public Object midlet;
    public Object canvas;

    /** A new phone: no record stores, an empty drive c:, no messages; its number is 111. */
    public Phone() throws Exception {
        // Each test starts with no record stores and no delivered messages.
        delete(new File(home, ".microemulator"));
        delete(new File(home, "mms"));
        // Drive c: must exist for the device memory picture option to be offered.
        new File(home, ".microemulator/filesystem/c:").mkdirs();
        // Read by MicroEmulator's messaging and contact implementations.
        System.setProperty("mms.folder", new File(home, "mms").getPath());
        System.setProperty("mms.number", "111");
        System.setProperty("pim.contacts", new File(home, "contacts.txt").getPath());
    }

    /**
     * File.delete removes only an empty folder, so the contents go first.
     */
    static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** Starts the game (again) with the given VARIANT, or none. */
    public Phone start(String variant) throws Exception {
        // Set before every start, so the first start already reads this folder.
        System.setProperty("user.home", home.getPath());
        home.mkdirs();
        File jad = new File(home, "game.jad");
        java.io.Writer w = new java.io.FileWriter(jad);
        w.write("MIDlet-Name: Picture Puzzle\nMIDlet-Vendor: test\nMIDlet-Version: 1.0\nMIDlet-1: Picture Puzzle,,GameMIDlet\n"
                + (variant == null ? "" : "VARIANT: " + variant + "\n"));
        w.close();
        // "--rms file" keeps record stores in files, so they survive a stop and restart within one
        // test. The FileSystem implementation provides FileConnection.
        Headless.main(new String[] {"--rms", "file", "--propertiesjad", jad.getPath(), "--impl",
                "org.microemu.cldc.file.FileSystem", "GameMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = get(midlet, "mainCanvas");
        return this;
    }

    /** Starts the game and picks English on a first start; returns at the main menu. */
    public Phone toMenu() throws Exception {
        start(null);
        // On a restart after a language was chosen, state 13 is skipped.
        if (!((Boolean) get(canvas, "languageChosen")).booleanValue()) {
            waitState(13);
            key(FIRE);
        }
        waitState(3);
        waitMenu();
        return this;
    }

    /** Waits for the menu's reveal, which takes no keys until it ends. */
    public void waitMenu() throws Exception {
        // Polls up to 6 s and does not fail if the reveal never ends.
        for (int i = 0; i < 300 && !get("revealHeight").equals(get("screenHeight")); i++) {
            Thread.sleep(20);
        }
    }

    public void stop() throws Exception {
        // Destroys only while running; after quitting with the right soft key, running is already
        // false.
        if (midlet != null && ((Boolean) get(canvas, "running")).booleanValue()) {
            call(midlet, "destroyApp", new Object[] {Boolean.TRUE});
        }
    }

    public void key(int code) throws Exception {
        if (state() == 4) {
            // 260 ms is just past the 250 ms the game ignores keys for.
            Thread.sleep(260); // play takes no key within 250 ms of the last
        }
        // Press then release, as a real key would.
        call(canvas, "keyPressed", new Object[] {new Integer(code)});
        call(canvas, "keyReleased", new Object[] {new Integer(code)});
        Thread.sleep(30);
    }

    /** Menu > New game with the default picture, shuffled with '#'; returns in play. */
    public void newGame() throws Exception {
        toMenu();
        key(FIRE);
        waitState(4);
        // '#' shuffles the board.
        key(POUND);
        waitState(4);
    }

    /** Record store name's record id as text, or null when there is none. */
    public String record(String store, int id) throws Exception {
        Class type = canvas.getClass().getClassLoader().loadClass("javax.microedition.rms.RecordStore");
        Object rs;
        try {
            // If the store is missing, this throws and the result is null.
            rs = type.getMethod("openRecordStore", new Class[] {String.class, boolean.class})
                    .invoke(null, new Object[] {store, Boolean.FALSE}); // reading makes no store
        } catch (java.lang.reflect.InvocationTargetException e) {
            return null;
        }
        try {
            return new String((byte[]) type.getMethod("getRecord", new Class[] {int.class})
                    .invoke(rs, new Object[] {new Integer(id)}));
        } catch (Exception e) {
            // A missing record also gives null.
            return null;
        } finally {
            // Each open must be matched by a close.
            type.getMethod("closeRecordStore", new Class[0]).invoke(rs, new Object[0]);
        }
    }

    public int state() throws Exception {
        return ((Number) get(canvas, "state")).intValue();
    }

    public void waitState(int state) throws Exception {
        // Polls up to 6 s (300 x 20 ms) before failing.
        for (int i = 0; i < 300 && state() != state; i++) {
            Thread.sleep(20);
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", expected " + state);
        }
    }

    public String text(int index) throws Exception {
        // Strings from the test's own classpath would be a different class with its own texts.
        return ((String[]) get(canvas.getClass().getClassLoader().loadClass("Strings"), "texts"))[index];
    }

    public Object get(String field) throws Exception {
        return get(canvas, field);
    }

    public void set(String field, Object value) throws Exception {
        field(canvas.getClass(), field).set(canvas, value);
    }

    public Object call(String method, Object[] args) throws Exception {
        return call(canvas, method, args);
    }

    public static Object get(Object target, String name) throws Exception {
        // A Class target reads a static field.
        Class type = target instanceof Class ? (Class) target : target.getClass();
        return field(type, name).get(target instanceof Class ? null : target);
    }

    static Field field(Class type, String name) throws Exception {
        // Finds only fields declared in that class itself, not inherited ones.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static Object call(Object target, String name, Object[] args) throws Exception {
        // Walks up the superclasses and takes the first method whose name and argument count
        // match; overloads with the same count are not told apart.
        for (Class type = target.getClass(); type != null; type = type.getSuperclass()) {
            Method[] methods = type.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    // Also reaches protected methods such as keyPressed.
                    methods[i].setAccessible(true);
                    return methods[i].invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
