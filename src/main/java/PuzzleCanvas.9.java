import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordStore;

// Main game canvas: renders all states, handles input
public class PuzzleCanvas extends GameCanvas implements Runnable {

    public int lineHeight = 12;
    public long lastKeyTime;
    public boolean running;
    public Font font = null;
    public Image titleImage = null;
    public Image logoImage = null;
    public Image menuBackgroundImage = null;
    public Image backgroundImage = null;
    public Image frameImage = null;
    public Image cursorImage = null;
    public Image arrowLeftImage = null;
    public Image arrowRightImage = null;
    public Image arrowUpImage = null;
    public Image arrowDownImage = null;
    public Image folderImage = null;
    public Image fileImage = null;
    public Image softkeyBarImage = null;
    public Image numberTileImage = null;
    public Image hintImage = null;
    public Image winImage = null;
    public byte emptyIndex;
    public int frameCounter = 0;
    public byte[] imageData = null;
    // Reference to MIDlet for settings
    public GameMIDlet midlet;
    public Image cachedFrame = null;
    public Image thumbnailImage = null;
    public int screenWidth;
    public int screenHeight;
    public int tileWidth;
    public int tileHeight;
    // Board positioning
    public int boardOffsetX;
    public int boardOffsetY;
    public int moveCount;
    public int hintCount;
    public int displayIndex;
    public byte state;
    public byte gameMode;
    // Board
    public byte boardSize;
    public byte selectedBoardSize;
    public byte gridCols;
    public byte selectedGridCols;
    public byte configValue;
    public byte selectedConfigValue;
    public byte menuSelection;
    public byte[] board = null;
    public byte cursorPos;
    public byte cursorY;
    public byte animationMode;
    public boolean sliding;
    public boolean inGame2;
    public boolean gameOver;
    public boolean dirty;
    public boolean hasSaved;
    public boolean frozen;
    public boolean busy;
    public boolean animating;
    public int visibleRows2;
    public int scrollOffset;
    public int listIndex;
    public byte menuChoice;
    public byte cursorIndex;
    public boolean hasSprite;
    public boolean busyLoading;
    public boolean subMenuOpen;
    public boolean inputMode;
    public String currentLine;
    public Vector entries;
    public Image pictureImage;
    public GameCanvas cameraCanvas;
    public Image cachedImage;
    public byte captureState;
    public byte[] receivedData;
    public boolean cameraStarted;
    public boolean active;
    public boolean captureDone;
    public boolean blocking;
    public boolean exiting;
    // Game data storage type: 0 for own game, otherwise received game
    public static byte gameType;
    public boolean inAbout;
    public PIMList contactList = null;
    public Vector contactNames = null;
    public int visibleRows;
    public int contactCount;
    public boolean newBestScore = false;

    // Drives navigation and selection in the file browser from keyboard/D-pad input.
    public void handleKey(int key) {
        // While a page change is being redrawn, every key but the two exit keys is ignored; those
        // end the mode and restart the debounce timer.
        if (inputMode) {
            if (key == -7 || key == -11) {
                inputMode = false;
                lastKeyTime = System.currentTimeMillis();
            }
            return;
        }

        if (key == -7) {
            if (busyLoading) {
                busyLoading = false;
                cursorIndex = 0;
            } else if (entries.elementAt(listIndex * 4 + 2) == "D") {
                // Presses within 500 ms of the last accepted key are swallowed so a held or
                // repeated soft key does not leave the browser twice.
                if (System.currentTimeMillis() - lastKeyTime < 500) {
                    lastKeyTime = System.currentTimeMillis();
                    return;
                }
                blocking = true;
                refreshFrame();
                releaseBrowser();
                if (frozen || midlet.prefs.autoSave) {
                    // Kind 0 is chosen when a game is frozen or auto-save is on, kind 1 otherwise;
                    // the same choice repeats on every exit path.
                    setPendingKind((byte) 0);
                } else {
                    setPendingKind((byte) 1);
                }
                state = 3;
                blocking = false;
                refreshFrame();
            } else if (!subMenuOpen) {
                subMenuOpen = true;
                menuChoice = 0;
            }
        } else if (key == -6) {
            if (!subMenuOpen) {
                if (cursorIndex == 1) {
                    blocking = true;
                    refreshFrame();
                    openSelectedEntry();
                    blocking = false;
                } else if (cursorIndex == 0) {
                    // The left soft key with nothing loaded acts like FIRE on the current row.
                    handleKey(getKeyCode(FIRE));
                }
            } else {
                handleKey(getKeyCode(FIRE));
            }
        } else if (key == -11) {
            if (subMenuOpen) {
                subMenuOpen = false;
            } else if (busyLoading) {
                busyLoading = false;
                cursorIndex = 0;
            } else {
                exiting = true;
                releaseBrowser();
                if (frozen || midlet.prefs.autoSave) {
                    setPendingKind((byte) 0);
                } else {
                    setPendingKind((byte) 1);
                }
                state = 3;
            }
        } else if (getGameAction(key) == UP) {
            if (subMenuOpen) {
                menuChoice--;
                // Choice 1 is skipped whenever the row already has its +1 slot filled, so the
                // submenu wraps over only 0 and 2 in that case.
                if (menuChoice == 1 && entries.elementAt(listIndex * 4 + 1) != null) menuChoice--;
                if (menuChoice < 0) { menuChoice = 2; }
            } else if (!busyLoading) {
                if (listIndex == 0) {
                    updatePageRange();
                    // UP on the first row wraps to the last row; with N rows the last index is
                    // N-1, e.g. 40 slots give index 9.
                    listIndex = (entries.size() / 4) - 1;
                    scrollOffset = listIndex;
                    // The page start is placed so the last row is at the bottom: with 10 rows and
                    // 4 visible per page the offset becomes 9-4 = 5.
                    if (visibleRows2 < listIndex) {
                        scrollOffset -= visibleRows2;
                        if (scrollOffset < 0) scrollOffset = 0;
                    } else {
                        scrollOffset = 0;
                    }
                    inputMode = true;
                } else {
                    if (listIndex == scrollOffset) {
                        updatePageRange();
                        scrollOffset -= visibleRows2;
                        if (scrollOffset < 0) scrollOffset = 0;
                        listIndex = scrollOffset;
                        inputMode = true;
                    } else {
                        listIndex--;
                    }
                }
                cursorIndex = 0;
            }
        } else if (getGameAction(key) == DOWN) {
            if (subMenuOpen) {
                menuChoice++;
                if (menuChoice == 1 && entries.elementAt(listIndex * 4 + 1) != null) menuChoice++;
                if (menuChoice > 2) { menuChoice = 0; }
            } else if (!busyLoading) {
                if (listIndex < (entries.size() / 4) - 1) {
                    // Reaching the row one past the visible count flips a whole page forward and
                    // puts the selection on the new top row.
                    if (listIndex - scrollOffset == visibleRows2) {
                        updatePageRange();
                        scrollOffset += visibleRows2;
                        listIndex = scrollOffset;
                        inputMode = true;
                    } else {
                        listIndex++;
                    }
                } else {
                    // DOWN on the last row wraps to the top and resets the page to the start.
                    updatePageRange();
                    listIndex = 0;
                    scrollOffset = 0;
                    inputMode = true;
                }
                cursorIndex = 0;
            }
        } else if (getGameAction(key) == FIRE) {
            // The name is read before the branch so every submenu action and the directory test
            // below use the highlighted row.
            currentLine = (String) entries.elementAt(listIndex * 4);
            if (subMenuOpen) {
                subMenuOpen = false;
                switch (menuChoice) {
                    case 0:
                        loadThumbnail();
                        if (entries.elementAt(listIndex * 4 + 1) != null) {
                            blocking = true;
                            refreshFrame();
                            openSelectedEntry();
                            blocking = false;
                        } else {
                            busyLoading = true;
                            pictureImage = null;
                            cursorIndex = 1;
                        }
                        break;
                    case 1:
                        blocking = true;
                        refreshFrame();
                        loadThumbnail();
                        if (entries.elementAt(listIndex * 4 + 1) == null) {
                            busyLoading = true;
                            pictureImage = null;
                            cursorIndex = 1;
                        }
                        blocking = false;
                        break;
                    case 2:
                        releaseBrowser();
                        if (frozen || midlet.prefs.autoSave) {
                            setPendingKind((byte) 0);
                        } else {
                            setPendingKind((byte) 1);
                        }
                        state = 3;
                        break;
                }
            } else if (!busyLoading) {
                // Names ending in "/" or ".." are treated as directories and entered; anything
                // else is marked for loading as a picture.
                if (!currentLine.endsWith("/") && !currentLine.endsWith("..")) {
                    cursorIndex = 1;
                    busyLoading = true;
                    hasSprite = true;
                } else {
                    cursorIndex = 0;
                    enterDirectory();
                    clearEntryRefs();
                    refreshListing();
                }
            } else if (entries.elementAt(listIndex * 4 + 1) != null) {
                blocking = true;
                refreshFrame();
                openSelectedEntry();
                blocking = false;
            }
        }
    }

    // Camera screen keys: save the captured picture, play it as a puzzle or leave
    public void handleKeyAction(int key) {
        // Keys are ignored until the camera screen is active; the first key after a failed save
        // only clears the failure flags.
        if (!active) return;
        if (cameraStarted) {
            captureDone = false;
            cameraStarted = false;
            return;
        }
        if (captureState == 1) {
            if (key == -7) {
                if (captureDone) {
                    try {
                        blocking = true;
                        refreshFrame();
                        String snum = null;
                        RecordStore temp = RecordStore.openRecordStore("CameraFile", true);
                        byte[] numBytes;
                        String order;
                        
                        // The first save creates the counter record with 0 and uses "000000"
                        // directly.
                        if (temp.getNumRecords() == 0) {
                            numBytes = "0".getBytes();
                            temp.addRecord(numBytes, 0, numBytes.length);
                            order = new String("000000");
                        } else {
                            // Record 1 holds the last picture number as text; it counts 0..999999
                            // and wraps to 0 so the name stays six digits.
                            int val = Integer.parseInt(new String(temp.getRecord(1)));
                            val++;
                            if (val == 1000000) val = 0;
                            numBytes = (val+"").getBytes();
                            temp.setRecord(1, numBytes, 0, numBytes.length);
                            // Left-pads the counter with zeros to six digits, e.g. 42 gives
                            // "000042" and a file named PS000042.jpg.
                            for (int i = String.valueOf(val).length(); i < 6; i++) {
                                if (snum == null) {
                                    snum = "0";
                                } else {
                                    snum = snum + "0";
                                }
                            }
                            order = snum + val;
                        }
                        temp.closeRecordStore();
                        temp = null;
                        FileConnection picsdir = (FileConnection) Connector.open("file:///c:/image/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir = null;
                        picsdir = (FileConnection) Connector.open("file:///c:/image/camera_semc/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir = null;
                        picsdir = (FileConnection) Connector.open("file:///c:/image/camera_semc/100MSDCF/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir = null;
                        FileConnection fileCon = (FileConnection) Connector
                                .open("file:///c:/image/camera_semc/100MSDCF/PS" + order + ".jpg");
                        // An existing file with the same number is deleted first, so after the
                        // counter wraps older pictures are overwritten.
                        if (fileCon.exists()) {
                            fileCon.delete();
                        }
                        fileCon.create();
                        fileCon.setWritable(true);
                        DataOutputStream outStream = fileCon.openDataOutputStream();
                        boolean saveFailed = false;
                        try {
                            outStream.write(receivedData, 0, receivedData.length);
                        } catch (Exception e) {
                            saveFailed = true;
                        }
                        // A write failure sets cameraStarted so the next key press only resets the
                        // state instead of acting.
                        if (saveFailed) {
                            cameraStarted = true;
                            blocking = false;
                        }
                        blocking = false;
                        captureDone = false;
                        outStream.close();
                        outStream = null;
                        fileCon = null;
                    } catch (Exception e) {
                    }
                } else {
                    if (frozen || midlet.prefs.autoSave) {
                        setPendingKind((byte) 0);
                    } else {
                        setPendingKind((byte) 1);
                    }
                    state = 3;
                    midlet.applySettings(midlet.settings);
                    stopCamera();
                    cameraCanvas = null;
                    System.gc();
                }
            } else if (key == -6) {
                midlet.applySettings(midlet.settings);
                blocking = true;
                refreshFrame();
                imageData = null;
                // The captured bytes become the puzzle picture; receivedData is dropped so only
                // one copy stays reachable before gc.
                imageData = receivedData;
                receivedData = null;
                cachedImage = null;
                stopCamera();
                cameraCanvas = null;
                System.gc();
                newGame();
                state = 4;
                animating = false;
                // Mode 15 is the numbered board; for other modes the pound key is sent to the game
                // handler right after the new game starts.
                if (gameMode != 15)
                    handleGameKey(KEY_POUND);
                blocking = false;
            } else if (key == -11) {
                if (frozen || midlet.prefs.autoSave) {
                    setPendingKind((byte) 0);
                } else {
                    setPendingKind((byte) 1);
                }
                state = 3;
                midlet.applySettings(midlet.settings);
                cameraCanvas = null;
                cachedImage = null;
            } else if (getGameAction(key) == FIRE) {
                midlet.applySettings(midlet.settings);
                blocking = true;
                refreshFrame();
                imageData = null;
                imageData = receivedData;
                receivedData = null;
                cachedImage = null;
                stopCamera();
                cameraCanvas = null;
                System.gc();
                newGame();
                state = 4;
                animating = false;
                if (gameMode != 15)
                    handleGameKey(KEY_POUND);
                blocking = false;
            }
        }
    }

    // Sets up the 3x3 numbered demo board in reverse order
    public void initDemoBoard() {
        emptyIndex = 0;
        boardSize = 9;
        gridCols = 3;
        configValue = 0;
        board = null;
        // The numbers start reversed with the empty tile at index 0, matching emptyIndex.
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        // The preview is built as a numbered board (mode 15) and the player's mode is put back
        // afterwards, so tile sizes come from that preview.
        byte savedMode = gameMode;
        gameMode = 15;
        buildPreviewImage();
        gameMode = savedMode;
        int height = cachedFrame.getHeight();
        // Tile size is the preview size divided by the grid width, and the board is centred; e.g.
        // a 180 px preview on 3 columns gives 60 px tiles, and on a 240 px screen an offset of
        // (240-180)/2 = 30.
        tileWidth = cachedFrame.getWidth() / gridCols;
        tileHeight = height / gridCols;
        boardOffsetX = (screenWidth - tileWidth * gridCols) / 2;
        boardOffsetY = (screenHeight - tileHeight * gridCols) / 2;
        inGame2 = false;
        sliding = false;
        gameOver = false;
        newBestScore = false;
        dirty = false;
        hasSaved = false;
        animationMode = 1;
        displayIndex = 0;
        moveCount = 0;
        hintCount = 0;
    }

    // Starts a new game with the selected board settings
    public void newGame() {
        busy = false;
        buildPreviewImage();
        int scaledHeight;
        int scaledWidth;
        // Mode 14 sizes tiles from the whole screen rather than from the preview image.
        if (gameMode == 14) {
            scaledHeight = screenHeight;
            scaledWidth = screenWidth;
        } else {
            scaledHeight = cachedFrame.getHeight();
            scaledWidth = cachedFrame.getWidth();
        }
        boardSize = selectedBoardSize;
        gridCols = selectedGridCols;
        configValue = selectedConfigValue;
        board = null;
        // The board starts solved: each slot holds its own index. boardSize is a byte, so it stays
        // below 128.
        board = new byte[boardSize];
        for (byte index = 0; index < boardSize; index++) {
            board[index] = index;
        }
        tileWidth = scaledWidth / gridCols;
        // Rows use gridCols too, so the board is always square in tile count.
        tileHeight = scaledHeight / gridCols;
        boardOffsetX = (screenWidth - tileWidth * gridCols) / 2;
        boardOffsetY = (screenHeight - tileHeight * gridCols) / 2;
        inGame2 = false;
        sliding = false;
        moveCount = 0;
        gameOver = false;
        newBestScore = false;
        dirty = false;
        hintCount = 0;
        hasSaved = false;
        animationMode = 1;
        displayIndex = 0;
        try {
            // Old move history is removed so a new game starts with none; a missing store is
            // ignored.
            RecordStore.deleteRecordStore("PuzzleMoves");
        } catch (Exception e) {
        }
        animating = false;
    }

    // Load a saved game
    public void loadGame() {
        try {
            String game="GameData";
            String paths="PuzzleMoves";
            // gameType selects the own or received pair of stores; the store names must match
            // those removed in clearSaveData.
            if(gameType!=0){
                game="RecievedGameData";
                paths="RecievedPuzzleMoves";
            }
            RecordStore prefs = RecordStore.openRecordStore(game, false);
            gameMode = Byte.parseByte(new String(prefs.getRecord(1)));
            // Record 2 holds picture bytes, or the text "Default" for the built-in picture; it is
            // not read for modes 14 and 15.
            if (gameMode != 15 && gameMode != 14 && !new String(prefs.getRecord(2)).equals("Default")) {
                imageData = null;
                imageData = prefs.getRecord(2);
            }
            moveCount = Integer.parseInt(new String(prefs.getRecord(3)));
            boardSize = Byte.parseByte(new String(prefs.getRecord(4)));
            gridCols = Byte.parseByte(new String(prefs.getRecord(5)));
            configValue = Byte.parseByte(new String(prefs.getRecord(6)));
            cursorPos = Byte.parseByte(new String(prefs.getRecord(7)));
            cursorY = Byte.parseByte(new String(prefs.getRecord(8)));
            animationMode = Byte.parseByte(new String(prefs.getRecord(9)));
            // Records 1-10 are fixed fields in this order; every record from 11 on is one stored
            // move.
            board = prefs.getRecord(10);
            try {
                // The move store is rebuilt from scratch so it holds exactly the moves saved in
                // the game store.
                RecordStore.deleteRecordStore(paths);
            } catch (Exception e) {
            }
            RecordStore arrayof = RecordStore.openRecordStore(paths, true);
            int i = 11;
            for (; i <= prefs.getNumRecords(); i++) {
                // hintCount ends as the id of the last record added, which equals the number of
                // moves copied into a new store; with no moves it is left unchanged.
                hintCount = arrayof.addRecord(prefs.getRecord(i), 0, prefs.getRecord(i).length);
            }
            arrayof.closeRecordStore();
            arrayof = null;
            prefs.closeRecordStore();
            prefs = null;
            inGame2 = true;
            buildPreviewImage();
            int scaledHeight;
            int scaledWidth;
            if (gameMode == 14){
                scaledHeight = screenHeight;
                scaledWidth = screenWidth;
            }else{
                scaledHeight = cachedFrame.getHeight();
                scaledWidth = cachedFrame.getWidth();
            }
            tileWidth = (scaledWidth / gridCols);
            tileHeight = (scaledHeight / gridCols);

            boardOffsetX = (screenWidth - (tileWidth * gridCols)) / 2;
            boardOffsetY = (screenHeight - (tileHeight * gridCols)) / 2;
            sliding = false;
            gameOver = false;
            newBestScore = false;
            dirty = false;
            hasSaved = false;
            displayIndex = 0;
        } catch (Exception e) {
        }
    }

    // Delete saved game data from RecordStore
    public void clearSaveData() {
        try {
            // Deleting the move store first means an exception there skips the game store and the
            // flag reset too.
            if (gameType == 0) {
                RecordStore.deleteRecordStore("PuzzleMoves");
                RecordStore.deleteRecordStore("GameData");
                frozen = false;
            } else {
                RecordStore.deleteRecordStore("RecievedPuzzleMoves");
                RecordStore.deleteRecordStore("RecievedGameData");
                midlet.prefs.autoSave = false;
            }
        } catch (Exception e) {
        }
    }

    public void setPendingKind(byte v) { menuSelection = v; }
    
    // Load contact phone numbers using PIM API
    public void initContacts() {
        contactNames = new Vector();
        // Contact rows are 42 px tall in the area left after 50 and 15 px margins; e.g. a 320 px
        // screen gives 255/42-1 = 5 rows.
        visibleRows = ((screenHeight - 50) - 15) / 42 - 1;
        readContacts();
        scrollOffset = 0;
        listIndex = 0;
        // State 17 shows the list; with no contacts state 12 is used with inAbout set.
        if (contactNames.size() > 0) {
            state = 17;
        } else {
            inAbout = true;
            state = 12;
        }
    }
    
    // Collects name/number pairs of all contacts, preferring mobile numbers
    public void readContacts() {
        try {
            String[] pimLists = PIM.getInstance().listPIMLists(PIM.CONTACT_LIST);
            for (int i = 0; i < pimLists.length; i++) {
                boolean preferMobile = false;
                try {
                    contactList = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY,
                            pimLists[i]);
                } catch (Exception e) {
                    continue;
                }
                // 115 and 105 are the PIM contact TEL and FORMATTED_NAME fields; 16 is the mobile
                // attribute bit, tested as 0x10 below.
                if (contactList.isSupportedAttribute(115, 16)) {
                    preferMobile = true;
                }
                Enumeration contacts = contactList.items();
                while (contacts.hasMoreElements()) {
                    Contact contact = (Contact) contacts.nextElement();
                    int num = contact.countValues(115);
                    int num2 = contact.countValues(105);
                    String name = num2 > 0 ? contact.getString(105, 0) : null;
                    String numberStr = null;
                    if (name == null) {
                        name = "Unknown";
                    }
                    // The last non-null number is kept unless a mobile-tagged one is found, which
                    // ends the search.
                    for (int j = 0; j < num; j++) {
                        int attribute = contact.getAttributes(115, j);
                        String fieldNumber = contact.getString(115, j);
                        if (fieldNumber != null) {
                            numberStr = fieldNumber;
                        }
                        if (preferMobile && (attribute & 0x10) != 0x0) {
                            String fieldMobile = contact.getString(115, j);
                            if (fieldMobile != null) {
                                numberStr = fieldMobile;
                                break;
                            }
                        }
                    }
                    if (numberStr == null) {
                        numberStr = "No Contact Available";
                    }
                    // Names and numbers are stored flat as pairs, name at even and number at odd
                    // indexes; the sort and count rely on this.
                    contactNames.addElement(name);
                    contactNames.addElement(numberStr);
                }
            }
            sortContacts(contactNames);
            contactCount = contactNames.size();
        } catch (Exception e) {
            inAbout = true;
        }
    }

    // Selection sort of name/number pairs by name
    private Vector sortContacts(Vector contacts) {
        // Zero or one pair needs no sorting.
        if (contacts == null || contacts.size() <= 2)
            return contacts;
        int vectorSize = contacts.size();
        for (int i = 0; i < vectorSize; i += 2) {
            int j = i + 2;
            if (j >= vectorSize)
                break;
            int minIndex = i;
            for (; j < vectorSize; j += 2) {
                String minName = (String) contacts.elementAt(minIndex);
                String compareName = (String) contacts.elementAt(j);
                // Names compare by String.compareTo, so order follows character codes and capitals
                // sort before lower case.
                if (minName.compareTo(compareName) > 0) {
                    minIndex = j;
                }
            }
            // The pair is swapped together so each number stays with its name.
            if (minIndex != i) {
                Object tempName = contacts.elementAt(i);
                Object tempNum = contacts.elementAt(i + 1);
                contacts.setElementAt(contacts.elementAt(minIndex), i);
                contacts.setElementAt(contacts.elementAt(minIndex + 1), i + 1);
                contacts.setElementAt(tempName, minIndex);
                contacts.setElementAt(tempNum, minIndex + 1);
            }
        }
        return contacts;
    }

    public void clearScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    public void release() {}

    public void update() {
        refreshFrame();
    }
}
