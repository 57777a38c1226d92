/*
 * Exercises sending and receiving the game by MMS between the game, number 111, and a second
 * connection acting as phone 222, plus picking a number from the contacts. Outgoing messages are
 * taken from the other phone's connection, and their "game" part is decoded in MediaStream's field
 * order. Incoming ones are built in the same order and sent to 111, so the game raises its notice.
 * Sends and receipts complete on other threads, so tests poll sendResult or messageNoticeShown
 * with a bounded wait before asserting. The mms.folder, mms.number and pim.contacts properties set
 * by Phone point the emulator's messaging and contacts at the test folder.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.junit.After;
import org.junit.Test;

/** Jobs 13 to 15: challenges and replies by MMS, contacts. */
public class MessageTest {
    /**
     * Each test gets a new Phone, which empties the mms folder, so no earlier message can be
     * received.
     */
    Phone phone = new Phone();

    public MessageTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    /** A connection of the other phone, number 222, on the stand-in network. */
    static MessageConnection otherPhone(String url) throws Exception {
        // The connection opened while mms.number is 222 acts as phone 222; the finally restores
        // 111 even if opening fails, so the game's own messages keep the sender 111.
        System.setProperty("mms.number", "222");
        try {
            return (MessageConnection) new org.microemu.cldc.mms.Connection().open(url);
        } finally {
            System.setProperty("mms.number", "111");
        }
    }

    /** Pause menu > MMS, the number typed, sent with the left soft key. */
    void send(String number) throws Exception {
        // RIGHT_SOFT pauses the game; three DOWNs, then FIRE, pick MMS and open the number entry.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitState(12);
        for (int i = 0; i < 3; i++) {
            phone.key(Phone.DOWN);
        }
        phone.key(Phone.FIRE);
        typeAndSend(number);
    }

    void typeAndSend(String number) throws Exception {
        for (int i = 0; i < number.length(); i++) {
            // Each character is pressed as its own key code, so '2' presses code 50.
            phone.key(number.charAt(i));
        }
        phone.key(Phone.LEFT_SOFT);
        // sendResult stays 4 until the send finishes; it is polled at most 200 times, 4 s in all,
        // for 1 (sent), 2 (failed) or 3 (refused).
        for (int i = 0; i < 200 && ((Number) phone.get("sendResult")).intValue() == 4; i++) {
            Thread.sleep(20);
        }
    }

    /** The other phone's copy of what the game sent: kind, mode, moves, tiles, columns, rule, board. */
    static DataInputStream received() throws Exception {
        // Opens the game's port as phone 222; receive blocks until a message is there.
        MessageConnection other = otherPhone("mms://:puzzle");
        MultipartMessage message = (MultipartMessage) other.receive();
        other.close();
        // The sender address is the game's number, 111.
        assertEquals("mms://111", message.getAddress());
        return new DataInputStream(new java.io.ByteArrayInputStream(message.getMessagePart("game").getContent()));
    }

    /** The other phone sends a challenge: 9 tiles of the default picture, tiles 0 and 1 swapped. */
    static byte[] sendChallenge() throws Exception {
        // Tile 1 is in cell 0 and tile 0 in cell 1, so one swap of cells 0 and 1 solves the board.
        byte[] board = {1, 0, 2, 3, 4, 5, 6, 7, 8};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream game = new DataOutputStream(bytes);
        // Fields go in MediaStream.run's order: kind 1 (a challenge), mode 15, 0 moves, 9 cells, 3
        // columns, rule 0, then the board.
        game.writeByte(1);
        game.writeByte(15);
        game.writeInt(0);
        game.writeByte(9);
        game.writeByte(3);
        game.writeByte(0);
        game.write(board);
        // Sent to 111 with no "picture" part, so the receiving game draws its built-in picture.
        MessageConnection other = otherPhone("mms://111");
        MultipartMessage message = (MultipartMessage) other.newMessage(MessageConnection.MULTIPART_MESSAGE);
        message.addMessagePart(new MessagePart(bytes.toByteArray(), "application/octet-stream", "game", null, null));
        other.send(message);
        other.close();
        return board;
    }

    void waitNotice() throws Exception {
        for (int i = 0; i < 200 && !((Boolean) phone.get("messageNoticeShown")).booleanValue(); i++) {
            Thread.sleep(20);
        }
        assertTrue(((Boolean) phone.get("messageNoticeShown")).booleanValue());
    }

    @Test
    public void challengeIsSentWithTheBoard() throws Exception {
        phone.newGame();
        // A copy, so the array compared is the board as it was when sent.
        byte[] board = ((byte[]) phone.get("board")).clone();
        send("222");
        assertEquals(1, ((Number) phone.get("sendResult")).intValue());
        DataInputStream game = received();
        assertEquals(1, game.readByte()); // a challenge
        assertEquals(15, game.readByte());
        assertEquals(0, game.readInt());
        // A default game: 16 cells in 4 columns with mode 15; the swap rule byte is read and
        // skipped.
        assertEquals(16, game.readByte());
        assertEquals(4, game.readByte());
        game.readByte();
        byte[] sent = new byte[16];
        game.readFully(sent);
        assertArrayEquals(board, sent);
    }

    @Test
    public void invalidNumberIsRefusedWithoutSending() throws Exception {
        phone.newGame();
        send("");
        // After the empty number is refused, numberText becomes "12+3", whose '+' is not at the
        // start, so isValid refuses it too.
        phone.set("numberText", new StringBuffer("12+3")); // a held 0 makes '+'
        typeAndSend("");
        assertEquals(3, ((Number) phone.get("sendResult")).intValue());
        // Neither address got a folder under mms, so nothing went out.
        assertNull(new File(Phone.home, "mms/222").list());
        assertNull(new File(Phone.home, "mms/12+3").list());
    }

    @Test
    public void contactListIsSortedAndPrefersTheMobileNumber() throws Exception {
        FileWriter contacts = new FileWriter(new File(Phone.home, "contacts.txt"));
        // Zoe has one number; Adam has a plain number and a mobile one.
        contacts.write("Zoe;555\nAdam;444;mobile:333\n");
        contacts.close();
        phone.newGame();
        send("");
        phone.key(Phone.RIGHT_SOFT); // contacts
        phone.waitState(17);
        // Sorted by name, Adam comes first although he is on the second line.
        assertEquals("Adam", ((java.util.Vector) phone.get("contactNames")).elementAt(0));
        phone.key(Phone.FIRE);
        phone.waitState(12);
        // Picking Adam fills in 333, his mobile number, not 444.
        assertEquals("333", phone.get("numberText").toString());
    }

    @Test
    public void receivedChallengeKeptThenResumedGivesTheSendersBoard() throws Exception {
        phone.toMenu();
        byte[] board = sendChallenge();
        waitNotice();
        phone.key(Phone.LEFT_SOFT); // open it
        // LEFT_SOFT on the notice opens the message's screen, state 18.
        phone.waitState(18);
        phone.key(Phone.CLEAR); // not kept yet: back, the notice stays up
        assertEquals(3, phone.state());
        Thread.sleep(100);
        assertTrue(((Boolean) phone.get("messageNoticeShown")).booleanValue());
        phone.key(Phone.LEFT_SOFT); // open it again
        phone.waitState(18);
        // Opening the message drew the sender's board into settings.boardImage.
        assertNotNull(Phone.get(Phone.get(phone.midlet, "settings"), "boardImage")); // its board, drawn
        phone.key(Phone.RIGHT_SOFT); // its menu: keep
        phone.key(Phone.FIRE);
        // Keeping the challenge writes RecievedGameData; record 1 is its tile mode, 15.
        assertEquals("15", phone.record("RecievedGameData", 1));
        phone.key(Phone.LEFT_SOFT); // the notice
        phone.key(Phone.RIGHT_SOFT);
        phone.key(Phone.FIRE); // back
        phone.waitState(3);
        assertFalse(((Boolean) phone.get("messageNoticeShown")).booleanValue());

        phone.stop();
        phone.toMenu();
        // After a restart, the kept challenge makes Resume appear as row 0.
        assertEquals(0, ((Number) phone.get("menuSelection")).intValue()); // Resume offered
        phone.key(Phone.FIRE);
        // Resume opens its choice, state 16; the second row is the kept challenge.
        phone.waitState(16);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE); // challenge
        phone.waitState(4);
        // Playing it restores the board the sender sent, as a challenge game (gameType 1).
        assertArrayEquals(board, (byte[]) phone.get("board"));
        assertEquals(1, ((Number) phone.get("gameType")).intValue());
    }

    @Test
    public void noticeIsDroppedOnlyAfterYes() throws Exception {
        phone.toMenu();
        sendChallenge();
        waitNotice();
        phone.key(Phone.RIGHT_SOFT); // drop it?
        phone.key(Phone.RIGHT_SOFT); // no
        assertTrue(((Boolean) phone.get("messageNoticeShown")).booleanValue());
        phone.key(Phone.RIGHT_SOFT);
        phone.key(Phone.LEFT_SOFT); // yes
        Thread.sleep(100);
        // Only yes clears the notice, leaving the main menu (state 3) where it was.
        assertFalse(((Boolean) phone.get("messageNoticeShown")).booleanValue());
        assertEquals(3, phone.state());
    }

    @Test
    public void solvedChallengeRepliesWithTheMoveCount() throws Exception {
        phone.toMenu();
        sendChallenge();
        waitNotice();
        phone.key(Phone.LEFT_SOFT);
        phone.waitState(18);
        phone.key(Phone.LEFT_SOFT); // play it now
        phone.waitState(4);
        // The cursor goes to cell 0; FIRE selects it, RIGHT moves to cell 1 and FIRE swaps, so the
        // board is solved in 1 move.
        phone.set("cursorCell", new Byte((byte) 0));
        phone.key(Phone.FIRE);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE); // solved in one move
        assertTrue(((Boolean) phone.get("challengeSolved")).booleanValue());
        // FIRE on the solved challenge starts the reply and opens the number entry.
        phone.key(Phone.FIRE); // send the score back
        phone.waitState(12);
        typeAndSend("222");
        assertEquals(1, ((Number) phone.get("sendResult")).intValue());
        DataInputStream game = received();
        assertEquals(2, game.readByte()); // a reply
        game.readByte();
        // The reply carries kind 2, and after the skipped mode byte, the move count of 1.
        assertEquals(1, game.readInt());
    }
}
