/*
 * Starts the game and quits it through Phone, checking the states it passes and the fields it
 * reads by name.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Jobs 1 and 18: start and quit. */
public class StartTest {
    Phone phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void startGoesFromSplashThroughIntroToMenu() throws Exception {
        // start(null) begins at the splash (state 13). FIRE moves on through state 2 to the menu,
        // state 3.
        phone = new Phone().start(null);
        phone.waitState(13);
        assertNotNull(phone.get("loadingSprite"));
        phone.key(Phone.FIRE);
        phone.waitState(2);
        phone.waitState(3);
        assertEquals("New game", phone.text(0));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) phone.get("board"));
    }

    @Test
    public void quitRowEndsTheMidlet() throws Exception {
        phone = new Phone().toMenu();
        // Four DOWNs reach the fifth menu row, quit, where FIRE must clear running.
        for (int i = 0; i < 4; i++) {
            phone.key(Phone.DOWN);
        }
        phone.key(Phone.FIRE);
        assertFalse(((Boolean) phone.get("running")).booleanValue());
    }
}
