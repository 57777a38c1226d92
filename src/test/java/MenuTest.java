/*
 * Drives the game from its first start through the main menu, options, best scores, help and
 * screensaver, checking canvas fields, the current language's texts and the record stores after
 * each key. Each test builds a new Phone, so every store and drive c: start empty. tearDown
 * destroys the MIDlet if it still runs. Keys go through Phone.key, and waitState polls the
 * canvas's state, so assertions follow the screen reached rather than a fixed delay.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Jobs 2, 3, 4, 9, 10, 16 and 17: language choice, main menu, options, best scores, help, screensaver, regions. */
public class MenuTest {
    /**
     * Constructing the field wipes the emulator's folders, and JUnit builds a new instance per
     * test method, so each test begins as a first start.
     */
    Phone phone = new Phone();

    /**
     * Empty; it is declared with throws Exception only because the field initializer that
     * constructs Phone can throw.
     */
    public MenuTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        // Phone.stop destroys only a MIDlet still running, so tests that already quit it don't
        // destroy it twice.
        phone.stop();
    }

    int number(String field) throws Exception {
        // Reads a canvas field of any numeric type as an int, so assertions don't depend on the
        // field's declared width.
        return ((Number) phone.get(field)).intValue();
    }

    boolean flag(String field) throws Exception {
        return ((Boolean) phone.get(field)).booleanValue();
    }

    /** From the main menu (New game selected) into the options. */
    void openOptions() throws Exception {
        // Assumes no saved game, so the selection starts at row 1 (New game) and one DOWN reaches
        // the options row.
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        assertTrue(flag("inOptions"));
    }

    @Test
    public void firstStartLanguageChoiceIsStoredAndUsedAfterwards() throws Exception {
        phone.start(null);
        // With no stored language, the start lands on the language choice, state 13.
        phone.waitState(13);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // Français
        phone.waitState(3);
        assertEquals("Nouvelle partie", phone.text(0));
        // The choice is stored 1-based: French, the second row, is written as "2" in GameSettings
        // record 7.
        assertEquals("2", phone.record("GameSettings", 7));
        assertNotNull(phone.record("Language", 1));
        // After stopping and starting again, languageChosen is already true before any key, so the
        // choice screen is skipped.
        phone.stop();
        phone.start(null);
        assertTrue(flag("languageChosen"));
        phone.waitState(3);
        assertEquals("Nouvelle partie", phone.text(0));

        // A stored language out of 1 to 11: every store is deleted and the choice comes again.
        Class type = phone.canvas.getClass().getClassLoader().loadClass("javax.microedition.rms.RecordStore");
        // RecordStore is loaded through the game's class loader, because that copy is the one
        // holding the game's stores.
        Object settings = type.getMethod("openRecordStore", new Class[] {String.class, boolean.class})
                .invoke(null, new Object[] {"GameSettings", Boolean.FALSE});
        // Overwrites record 7 with "12", one past 11, with a length of exactly its two bytes.
        Phone.call(settings, "setRecord", new Object[] {new Integer(7), "12".getBytes(), new Integer(0), new Integer(2)});
        Phone.call(settings, "closeRecordStore", new Object[0]);
        phone.stop();
        phone.start(null);
        // The missing Language record 1 shows that the stores were deleted, not just the flag
        // reset.
        assertFalse(flag("languageChosen"));
        assertNull(phone.record("Language", 1));
    }

    @Test
    public void firstStartQuitsWithTheRightSoftKey() throws Exception {
        phone.start(null);
        phone.waitState(13);
        phone.key(Phone.RIGHT_SOFT);
        // The right soft key on the language choice exits; running is the flag destroyApp clears.
        assertFalse(flag("running"));
    }

    @Test
    public void mainMenuWrapsAndOffersResumeOnlyWithASavedGame() throws Exception {
        phone.toMenu();
        // UP from row 1 wraps to 5 and DOWN from 5 wraps back to 1, so rows 1 to 5 form the ring
        // without Resume.
        assertEquals(1, number("menuSelection")); // no Resume row
        phone.key(Phone.UP);
        assertEquals(5, number("menuSelection"));
        phone.key(Phone.DOWN);
        assertEquals(1, number("menuSelection"));
        // Setting gameSaved directly adds Resume as row 0, so UP from 1 now stops at 0 instead of
        // wrapping.
        phone.set("gameSaved", Boolean.TRUE);
        phone.key(Phone.UP);
        assertEquals(0, number("menuSelection"));
    }

    @Test
    public void optionsAreStoredOnBackAndReadOnTheNextStart() throws Exception {
        phone.toMenu();
        openOptions();
        phone.key(Phone.FIRE); // picture: default -> device memory (drive c: is there)
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // sound off
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // vibration off
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // swap rule
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // tiles 16 -> 25
        // RIGHT_SOFT leaves the options, and the restart below proves they were written to a
        // store, not only held in fields.
        phone.key(Phone.RIGHT_SOFT);
        assertFalse(flag("inOptions"));
        phone.stop();
        phone.start(null);
        phone.waitState(3);
        // The picture on device memory reads back as gameMode 12, the toggled swap rule as 0, and
        // 25 tiles give a grid of 5.
        assertEquals(12, number("gameMode"));
        assertFalse(flag("soundEnabled"));
        assertFalse(flag("vibrationEnabled"));
        assertEquals(0, number("swapRuleOption"));
        assertEquals(25, number("tileCount"));
        assertEquals(5, number("gridSize"));
    }

    @Test
    public void optionsWrapAndLanguageSwitchesAtOnce() throws Exception {
        phone.toMenu();
        openOptions();
        phone.key(Phone.UP);
        // UP from the first options row wraps to the last one, 11, the language row.
        assertEquals(11, number("menuSelection"));
        phone.key(Phone.FIRE); // language: English -> Spanish (FIRE steps the ring down)
        // The texts are reloaded at once: text 0 is Spanish while the options are still shown.
        assertEquals("Nueva partida", phone.text(0));
        phone.key(Phone.DOWN);
        // DOWN from 11 wraps to 6, so the options occupy rows 6 to 11 of menuSelection.
        assertEquals(6, number("menuSelection"));
    }

    @Test
    public void bestScoresResetAfterYes() throws Exception {
        phone.toMenu();
        // Gives the BestScores store its records, so setRecord below has a record 3 to replace.
        phone.call("loadBestScores", new Object[0]);
        Class store = phone.canvas.getClass().getClassLoader().loadClass("javax.microedition.rms.RecordStore");
        Object rs = store.getMethod("openRecordStore", new Class[] {String.class, boolean.class})
                .invoke(null, new Object[] {"BestScores", Boolean.TRUE});
        store.getMethod("setRecord", new Class[] {int.class, byte[].class, int.class, int.class})
                .invoke(rs, new Object[] {new Integer(3), "12".getBytes(), new Integer(0), new Integer(2)});
        store.getMethod("closeRecordStore", new Class[0]).invoke(rs, new Object[0]);
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        phone.waitState(7);
        // Record 3 shows up as bestScores[2]: record ids are 1-based, the array 0-based.
        assertEquals(12, ((int[]) phone.get("bestScores"))[2]);
        // LEFT_SOFT asks whether to reset; RIGHT_SOFT answers no, and record 3 keeps "12".
        phone.key(Phone.LEFT_SOFT);
        phone.key(Phone.RIGHT_SOFT); // no
        assertEquals("12", phone.record("BestScores", 3));
        phone.key(Phone.LEFT_SOFT);
        phone.key(Phone.LEFT_SOFT); // yes
        assertEquals("-1", phone.record("BestScores", 3));
        // RIGHT_SOFT leaves the best scores for the main menu.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(3);
    }

    @Test
    public void helpPagesWithinTheTextAndRunsTheDemo() throws Exception {
        phone.toMenu();
        for (int i = 0; i < 3; i++) {
            // Three DOWNs from New game reach the help row; help is state 9.
            phone.key(Phone.DOWN);
        }
        phone.key(Phone.FIRE);
        phone.waitState(9);
        // UP at the top changes nothing, so topLine stays 0; the sleeps give the canvas time to
        // scroll.
        phone.key(Phone.UP);
        Thread.sleep(300);
        assertEquals(0, number("topLine"));
        phone.key(Phone.DOWN);
        Thread.sleep(300);
        int page = number("topLine");
        // DOWN advances topLine by linesPerPage minus 4: with 12 lines per page, it goes from 0 to
        // 8.
        assertEquals(number("linesPerPage") - 4, page);
        // Thirty DOWNs must reach the end of the text, where the scroll stops and atBottom is set.
        for (int i = 0; i < 30; i++) {
            phone.key(Phone.DOWN);
            Thread.sleep(150);
        }
        assertTrue(flag("atBottom"));
        int last = number("topLine");
        phone.key(Phone.DOWN);
        Thread.sleep(300);
        assertEquals(last, number("topLine"));
        // RIGHT switches to the second text and shows it from its top.
        phone.key(Phone.RIGHT);
        Thread.sleep(300);
        assertTrue(flag("secondTextShown"));
        assertEquals(0, number("topLine"));

        phone.key(Phone.LEFT_SOFT); // demo: a reversed board solved in four swaps
        // Polls at most 100 times, 5 s in all, while the demo runs; if it hasn't finished, the
        // board check below fails.
        for (int i = 0; i < 100 && flag("demoRunning"); i++) {
            Thread.sleep(50);
        }
        // Solved means that cell i holds tile i.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) phone.get("board"));
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(3);
    }

    @Test
    public void screensaverAfterTwentySecondsAndAnyKeyReturns() throws Exception {
        phone.toMenu();
        // Backdating the last activity by 21 s passes the 20 s idle limit, so the screensaver
        // (state 15) starts without waiting.
        phone.set("lastActivityTime", new Long(System.currentTimeMillis() - 21000L));
        phone.waitState(15);
        // Any key ends the screensaver; FIRE is used, and the menu (state 3) comes back.
        phone.key(Phone.FIRE);
        phone.waitState(3);
    }

    @Test
    public void regionalBuildOffersItsOwnLanguages() throws Exception {
        // VARIANT CH_VERSION in the JAD gives a language choice with its own flags: the Chinese
        // flag is loaded and the French one is not.
        phone.start("CH_VERSION");
        phone.waitState(13);
        assertNotNull(phone.get("chinaFlagImage"));
        assertNull(phone.get("franceFlagImage"));
        phone.key(Phone.DOWN);
        phone.key(Phone.DOWN); // two rows: wraps back to English
        assertEquals(0, number("menuSelection"));
        phone.key(Phone.UP);
        // UP from English wraps to the second and last row, Chinese.
        phone.key(Phone.FIRE); // Chinese
        phone.waitState(3);
        assertEquals("新游戏", phone.text(0));
    }
}
