/*
 * Plays the puzzle through Phone key presses after newGame. Game fields are set directly to build
 * known positions, and moves, undo, the swap rule, scores in record stores, pause-menu saving and
 * resuming are checked. nearlySolved fills board[i] = i, which the tests treat as solved, and then
 * swaps two cells so that one swap() finishes the puzzle. Each test creates its own Phone, and
 * tearDown stops it.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Jobs 5 to 8: new game, play, pause menu, save and resume. */
public class PlayTest {
    /**
     * Set by each test; JUnit makes a new instance per test.
     */
    Phone phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    /**
     * nearlySolved writes into this array and expects the game to see the change, so it relies on
     * get returning the game's own array.
     */
    byte[] board() throws Exception {
        return (byte[]) phone.get("board");
    }

    /** The board solved (16 tiles, 4 columns: the first start's options) but for cells a and b; the cursor on a. */
    void nearlySolved(int a, int b) throws Exception {
        // For a=0 and b=1 the board becomes 1,0,2,3,…,15, and one swap of cells 0 and 1 solves it.
        // The loop fills board.length cells, which is 16 with the first start's options.
        byte[] board = board();
        for (int i = 0; i < board.length; i++) {
            board[i] = (byte) i;
        }
        board[a] = (byte) b;
        board[b] = (byte) a;
        phone.set("cursorCell", new Byte((byte) a));
    }

    /** FIRE on the cursor's tile, moves, FIRE on the target. */
    void swap(int[] moves) throws Exception {
        // The first FIRE selects the cursor's tile, the moves steer the target from there, and the
        // last FIRE swaps the two tiles if the rule allows it.
        phone.key(Phone.FIRE);
        for (int i = 0; i < moves.length; i++) {
            phone.key(moves[i]);
        }
        phone.key(Phone.FIRE);
    }

    @Test
    public void newGameShufflesTheDefaultPictureThenPlays() throws Exception {
        phone = new Phone();
        phone.newGame();
        assertEquals(15, ((Number) phone.get("gameMode")).intValue());
        byte[] sorted = board().clone();
        Arrays.sort(sorted);
        // The sorted copy proves each tile 0 to 15 appears exactly once. The board itself
        // differing from that copy shows it was shuffled.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, sorted);
        assertFalse(Arrays.equals(sorted, board())); // '#' shuffled it
        assertNotNull(phone.get("cachedFrame"));
    }

    @Test
    public void swapSolvesLogsCountsAndStoresTheBestScore() throws Exception {
        phone = new Phone();
        phone.newGame();
        nearlySolved(0, 1);
        swap(new int[] {Phone.RIGHT});
        assertTrue(((Boolean) phone.call("isSorted", new Object[0])).booleanValue());
        assertEquals(1, ((Number) phone.get("moveCount")).intValue());
        // Record 1 of PuzzleMoves logs the move as its two cells, "0:1", and record 4 of
        // BestScores takes the count, 1, once solved.
        assertEquals("0:1", phone.record("PuzzleMoves", 1));
        assertTrue(((Boolean) phone.get("gameOver")).booleanValue());
        assertEquals("1", phone.record("BestScores", 4));
        phone.key(Phone.FIRE);
        phone.waitState(7);
    }

    @Test
    public void worseScoreKeepsTheBetterOne() throws Exception {
        phone = new Phone();
        phone.newGame();
        nearlySolved(0, 1);
        // Starting the count at 1 makes the solving swap the second move, so the stored best is 2.
        phone.set("moveCount", new Integer(1));
        swap(new int[] {Phone.RIGHT});
        nearlySolved(0, 1);
        // Clearing gameOver and newBestScore lets a second solve happen without a new game. It
        // starts at 5 and ends at 6, which is worse than 2, so the record stays "2" and no new
        // best is flagged.
        phone.set("gameOver", Boolean.FALSE);
        phone.set("newBestScore", Boolean.FALSE);
        phone.set("moveCount", new Integer(5));
        swap(new int[] {Phone.RIGHT});
        assertEquals("2", phone.record("BestScores", 4));
        assertFalse(((Boolean) phone.get("newBestScore")).booleanValue());
    }

    @Test
    public void undoRestoresTheBoardAndTheCount() throws Exception {
        phone = new Phone();
        phone.newGame();
        byte[] before = board().clone();
        // Cell 4 and DOWN swap cells 4 and 8 with 4 columns. All tiles differ, so the board must
        // change.
        phone.set("cursorCell", new Byte((byte) 4));
        swap(new int[] {Phone.DOWN});
        assertFalse(Arrays.equals(before, board()));
        phone.key(Phone.STAR);
        assertArrayEquals(before, board());
        assertEquals(0, ((Number) phone.get("moveCount")).intValue());
    }

    @Test
    public void neighbourRuleRefusesFarTilesAndRowEnds() throws Exception {
        phone = new Phone();
        phone.newGame();
        // Rule 1 allows only neighbours. With 4 columns, DOWN and three LEFTs take the target from
        // cell 3 to 7, 6, 5 and 4. Cell 4 is next by index but on the next row, so the swap is
        // refused.
        phone.set("swapRule", new Byte((byte) 1));
        nearlySolved(3, 4);
        swap(new int[] {Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.LEFT}); // cell 3 to cell 4: across the row end
        assertEquals(4, board()[3]);
        // A refused swap keeps the tile selected. Moving the target back to cell 3 and pressing
        // FIRE deselects it, so swap() can start again.
        phone.set("targetCell", new Byte((byte) 3));
        phone.key(Phone.FIRE); // back on the selected tile: deselect
        // Two DOWNs reach cell 11, two rows away. This swap is refused too, and no move is
        // counted.
        swap(new int[] {Phone.DOWN, Phone.DOWN}); // cell 3 to cell 11: far
        assertEquals(4, board()[3]);
        assertEquals(0, ((Number) phone.get("moveCount")).intValue());
        phone.set("targetCell", new Byte((byte) 3));
        phone.key(Phone.FIRE);
        // DOWN reaches cell 7 directly below. Tile 7 moves into cell 3 and the count becomes 1.
        swap(new int[] {Phone.DOWN}); // cell 3 to cell 7: the neighbour below
        assertEquals(7, board()[3]);
        assertEquals(1, ((Number) phone.get("moveCount")).intValue());
    }

    @Test
    public void pauseSaveAndResumeGiveBackTheBoard() throws Exception {
        phone = new Phone();
        phone.newGame();
        phone.set("cursorCell", new Byte((byte) 0));
        swap(new int[] {Phone.RIGHT});
        byte[] saved = board().clone();
        // RIGHT_SOFT opens the pause menu (state 12), and four DOWNs pass its five rows to the
        // last one, back.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(12);
        for (int i = 0; i < 4; i++) {
            phone.key(Phone.DOWN); // resume, sound, vibration, MMS, back
        }
        phone.key(Phone.FIRE);
        phone.key(Phone.LEFT_SOFT); // "save the game?" yes
        phone.waitState(3);
        assertEquals("1", phone.record("GameData", 3));

        // The phone is stopped and returned to the menu, so the board and count must come from the
        // saved game. Resume (state 16) and then my game lead back to play (state 4).
        phone.stop();
        phone.toMenu();
        phone.key(Phone.FIRE); // Resume
        phone.waitState(16);
        phone.key(Phone.FIRE); // my game
        phone.waitState(4);
        assertArrayEquals(saved, board());
        assertEquals(1, ((Number) phone.get("moveCount")).intValue());
        // STAR still undoes the saved move, so the undo history came back with the game.
        phone.key(Phone.STAR);
        assertEquals(0, ((Number) phone.get("moveCount")).intValue());
    }

    @Test
    public void poundShowsTheSolvedPictureOnlyUnderTheAnyTileRule() throws Exception {
        phone = new Phone();
        phone.newGame(); // neighbour rule: the first start's options
        // newGame keeps the neighbour rule, under which POUND shows nothing. Rule 0, any tile,
        // lets POUND show the solved picture.
        phone.key(Phone.POUND);
        assertFalse(((Boolean) phone.get("solvedPictureShown")).booleanValue());
        phone.set("swapRule", new Byte((byte) 0));
        phone.key(Phone.POUND);
        assertTrue(((Boolean) phone.get("solvedPictureShown")).booleanValue());
        byte cursor = ((Byte) phone.get("cursorCell")).byteValue();
        // RIGHT only hides the picture, and the cursor stays where it was.
        phone.key(Phone.RIGHT); // the next key only hides it
        assertFalse(((Boolean) phone.get("solvedPictureShown")).booleanValue());
        assertEquals(cursor, ((Byte) phone.get("cursorCell")).byteValue());
    }

    @Test
    public void hidingTheGameOpensThePauseMenu() throws Exception {
        phone = new Phone();
        phone.newGame();
        // hideNotify is called directly, as MIDP does when the canvas leaves the screen, and must
        // open the pause menu, state 12.
        phone.call("hideNotify", new Object[0]);
        assertEquals(12, phone.state());
    }
}
