import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable
{
    public int lineHeight = 12;
    public int textWidth;
    public long lastKeyTime;
    public long lastActivityTime;
    public boolean running;
    public Font font = null;
    public Image bgImage = null;
    public Image backgroundImage2 = null;
    public Image altTileImage = null;
    public Image bar = null;
    public Image splashImage = null;
    public Image arrowImg2 = null;
    public Image backBtn = null;
    public Image button2 = null;
    public Image fromGallery2 = null;
    public Image helpImage = null;
    public Image arrowImg3 = null;
    public Image fromCameraImg = null;
    public Image fromGallery = null;
    public Image fromCamera = null;
    public Image backgroundImg = null;
    public Image cachedImage2 = null;
    public boolean infoVisible;
    public int menuIndex = 0;
    public byte[] imageData = null;
    public GameMIDlet midlet;
    public Image cachedFrame = null;
    public Image numberTile = null;
    public int screenWidth;
    public int screenHeight;
    public int cellWidth;
    public int cellHeight;
    public int moveCount;
    public int hintCount;
    public int hiddenIndex;
    public int hoverCell;
    public int animX;
    public int animY;
    public int tileStep;
    public int offsetX;
    public int offsetY;
    public byte state;
    public byte gameMode;
    public byte cellCount;
    public byte gridCols;
    public byte[] board = null;
    public byte cursorCell;
    public byte cursorY;
    public byte animationMode;
    public byte languageId;
    public boolean busy;
    public boolean frozen;
    public boolean hasSelection;
    public boolean animating;
    public boolean forward;
    public boolean drawPending;
    public int inputX;
    public int inputY;
    public int lineHeight2;
    public int inputWidth;
    public int visibleRows2;
    public int displayIndex;
    public int scrollOffset;
    public int listIndex;
    public int fileCount;
    public byte menuChoice;
    public byte browserState;
    public byte cursorIndex;
    public boolean hasSprite;
    public boolean loaded;
    public boolean busyLoading;
    public boolean subMenuOpen;
    public boolean inputMode;
    public String bestKey;
    // each entry takes four elements: name, data, type ("D" or "F"), icon
    public Vector entries;
    public Image dirIcon;
    public Image fileIcon;
    public GameCanvas cameraCanvas;
    public Player cameraPlayer;
    public VideoControl videoControl;
    public Image cachedImage;
    public byte captureState;
    public byte[] receivedData;
    public boolean cameraStarted;
    public boolean active;
    public boolean captureDone;
    public static byte gameType;
    public boolean autoPlay;

    public void animateSlide(byte from, byte to) {
        long spent = 0;
        offsetX = 0;
        offsetY = 0;

        // Larger grids have smaller cells, so the per-frame step shrinks with the column count,
        // from 20 pixels at 3 columns to 12 at 6. Any other column count falls back to 8.
        int slideStep = 8;
        switch (gridCols) {
            case 3:
                slideStep = 20;
                break;
            case 4:
                slideStep = 16;
                break;
            case 5:
                slideStep = 14;
                break;
            case 6:
                slideStep = 12;
                break;

            default:
                break;
        }
        // Only moves to an adjacent cell are animated: one index right or left, or one row
        // (gridCols) down or up. Any other pair skips the slide, but offsets are still reset and
        // the cursor is still updated below.
        if (from + 1 == to) {
            while (offsetX < cellWidth) {
                offsetX += slideStep;
                // The offset is clamped so the last frame lands exactly one cell away. With a
                // 50-pixel cell and step 20 the frames are 20, 40, 50 rather than overshooting to
                // 60.
                if (offsetX > cellWidth) {
                    offsetX = cellWidth;
                }
                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                // Each frame is padded to about 40 ms. If the drawing itself took 15 ms, the
                // remaining 25 ms is slept. A frame that took longer than 40 ms is not slept at
                // all.
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }
            }
        } else if (from - 1 == to) {
            while (offsetX > -cellWidth) {
                offsetX -= slideStep;
                if (offsetX < -cellWidth) {
                    offsetX = -cellWidth;
                }

                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }


            }
        } else if (from + gridCols == to) {
            while (offsetY < cellHeight) {
                offsetY += slideStep;
                if (offsetY > cellHeight) {
                    offsetY = cellHeight;
                }
                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }
            }
        } else if (from - gridCols == to) {
            while (offsetY > -cellHeight) {
                offsetY -= slideStep;
                if (offsetY < -cellHeight) {
                    offsetY = -cellHeight;

                }
                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }
            }

        }
        // Offsets must go back to zero before the final redraw, or the moved tile would be drawn
        // shifted by a whole cell.
        offsetX = 0;
        offsetY = 0;
        // Mode 1 moves cursorCell to the target cell and mode 2 moves cursorY. Other modes leave
        // both cursors where they were.
        if (animationMode == 1) {
            cursorCell = to;
        } else if (animationMode==2) {
            cursorY = to;
        }
        drawPending = false;
         refreshFrame();
    }

    /**
     * Animates an exchange of arr[t] and arr[u] in two halves, then swaps them. The forward flag
     * alternates between a horizontal-then-vertical and a vertical-then-horizontal animation on
     * successive calls. Nothing is animated or swapped when t equals u, but forward still flips.
     */
    public void swapTiles(byte[] arr, int t, int u) {
        byte tmp;
        animating = true;
        long spent = 0;
        int animStep = 8;
        int animTimer = 4;
        if (forward) {
            if (t != u) {
                hiddenIndex = t;
                hoverCell = u;
                animX = 0;
                animY = 0;
                for (animX += animStep; animX <= cellWidth / 2; animX += animStep) {
                    // The animation is cut short when state 9 is entered with infoVisible false,
                    // or state 1 with hasSelection set. Breaking here skips the second half, but
                    // the swap in the second loop header still runs.
                    if (((!infoVisible && state == 9)) || (hasSelection && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();

                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }
                    tileStep++;

                    // tileStep cycles through 0 to 3 on each frame and is reset to 0 between
                    // phases.
                    if (tileStep == animTimer) {
                        tileStep = 0;
                    }

                }

                animX = 0;
                animY = cellHeight / 2;
                tileStep = 0;
                // The swap lives in the loop initialiser, so it happens exactly once, at the
                // midpoint. It happens even if the second loop is interrupted on its first check.
                // Animation offsets count back down from half a cell to zero.
                for (tmp = arr[hoverCell], arr[hoverCell] = arr[hiddenIndex],
                     arr[hiddenIndex] = tmp, animY -= animStep; animY >= 0;
                     animY -= animStep) {
                    if (((!infoVisible && state == 9)) || (hasSelection
                            && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }
                    tileStep++;
                    if (tileStep == animTimer) {
                        tileStep = 0;
                    }
                }


                animX = 0;
                animY = 0;
                tileStep = 0;
                // -1 in hiddenIndex and hoverCell means no exchange is in progress.
                hiddenIndex = -1;
                hoverCell = -1;

            }
            forward = false;
        } else {
            if (t != u) {
                hiddenIndex = t;
                hoverCell = u;
                animX = 0;
                animY = 0;
                for (animY += animStep; animY <= cellHeight / 2; animY += animStep) {
                    if (((!infoVisible && state == 9)) || (hasSelection && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }

                    tileStep++;

                    if (tileStep == animTimer) {
                        tileStep = 0;
                    }
                }


                animX = cellWidth / 2;
                animY = 0;
                tileStep = 0;
                for (tmp = arr[hoverCell], arr[hoverCell] = arr[hiddenIndex],
                     arr[hiddenIndex] = tmp, animX -= animStep; animX >= 0;
                     animX -= animStep) {
                    if (((!infoVisible && state == 9)) || (hasSelection
                            && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }

                    tileStep++;

                    if (tileStep == animTimer) {
                        tileStep = 0;
                    }
                }


                animX = 0;
                animY = 0;
                tileStep = 0;
                hiddenIndex = -1;
                hoverCell = -1;

            }
            forward = true;
        }
        animating = false;

    }

    /**
     * The board is solved when every cell holds its own index, that is board[i] == i for all cells
     * from 0 to cellCount - 1.
     */
    public boolean isSorted() {
        for (byte i = 0; i < cellCount; i++) {
            if (board[i] != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each move is appended as a "from:to" record before the tiles are swapped. hintCount keeps
     * the id of the newest record so undoMove can replay it in reverse. If the store fails, the
     * exception skips the swap and the move is not counted.
     */
    public void saveMove() {
        SoundPlayer.play("/snd/Swap.mid", midlet);

        try {
            // Games of type 0 and other games keep separate move logs, so undoing a move in one
            // game never touches the other's history.
            String key = gameType == 0 ? "PuzzleMoves" : "RecievedPuzzleMoves";
            RecordStore recs = RecordStore.openRecordStore(key, true);
            String str = cursorCell + ":" + cursorY;
            byte data[] = str.getBytes();
            hintCount = recs.addRecord((byte[]) data, 0,
                    data.length);
            recs.closeRecordStore();
            swapTiles(board, cursorCell, cursorY);
            // After the swap the cursor follows the moved tile to its destination.
            cursorCell = cursorY;
            animationMode = 1;
            moveCount++;
        } catch (Exception e) {
        }
    }

    /**
     * Reverses the newest logged move. It reads record hintCount, swaps the same two cells back,
     * deletes the record, and moves hintCount down to the next record that still exists.
     */
    public void undoMove() {
        try {
            String key = "";
            String value = "";
            String key2 = gameType == 0 ? "PuzzleMoves" : "RecievedPuzzleMoves";
            RecordStore store = RecordStore.openRecordStore(key2, true);
            String s = new String(store.getRecord(hintCount));
            // record format is "from:to"
            for (byte i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ':') {
                    key = value;
                    value = "";
                    i++;
                }
                value = value + s.charAt(i);
            }
            cursorCell = (byte) Integer.parseInt(key);
            cursorY = (byte) Integer.parseInt(value);
            swapTiles(board, cursorCell, cursorY);
            animationMode = 1;
            moveCount--;
            store.deleteRecord(hintCount);
            hintCount--;
            // Record ids are not reused after deletion, so ids can have gaps. Ids are stepped down
            // until one can be read. The loop stops at 0, because record ids start at 1.
            while (hintCount != 0) {
                try {
                    store.getRecord(hintCount);
                    break;
                } catch (Exception e) {
                    hintCount--;
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }


    /**
     * Ends play: no pending action, state 12, busy set, and auto-play off.
     */
    public void drawFinalState() {
        setPendingKind((byte) 0);
        state = 12;
        busy = true;
        autoPlay = false;
    }

    /**
     * Builds cachedFrame, the full-screen picture the puzzle is cut from. Modes 12, 13 and 16 use
     * the decoded imageData, scaled to the screen if needed. When imageData is empty, or in mode
     * 15, a splash composite is used instead. Mode 14 loads only the numbered tile image and
     * leaves cachedFrame null.
     */
    public void buildPreviewImage() {
        cachedFrame = null;

        if (state == 9) {
            try {
                if (gameMode == 14) {
                    numberTile = Image.createImage("/img/numberTile.png");
                } else {
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    // Language ids 7, 9 and 11 draw altTileImage instead of backgroundImage2. The
                    // anchor 17 - 14 is 3, which is VCENTER | HCENTER.
                    if ((languageId == 7) || (languageId == 9) || (languageId == 11)) {
                        g.drawImage(altTileImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(backgroundImage2, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    }
                    // The offscreen image is copied into an immutable one, and the mutable buffer
                    // is dropped so System.gc can reclaim it.
                    cachedFrame = Image.createImage(preview, 0, 0, preview.getWidth(), preview.getHeight(), 0);
                    preview = null;
                    g = null;
                    System.gc();
                }
            } catch (Exception e) {
            }

        }

        if(gameMode==15){
            try {
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    if ((languageId == 7) || (languageId == 9) || (languageId == 11)) {
                        g.drawImage(altTileImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(backgroundImage2, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    }
                    cachedFrame = Image.createImage(preview, 0, 0, preview.getWidth(), preview.getHeight(), 0);
                    preview = null;
                    g = null;
                    System.gc();
                } catch (Exception e) {
                }

        }
        else if (gameMode == 14) {
            numberTile = null;
            try {
                numberTile = Image.createImage("/img/numberTile.png");
            } catch (Exception e) {
            }
        }
        else if (gameMode == 13 || gameMode == 12 || gameMode == 16) {
            try {
                if (imageData.length != 0) {
                    cachedFrame =
                            Image.createImage(imageData, 0, imageData.length);
                    // The image is rescaled only when its size differs from the screen, which
                    // avoids a second full-size copy in the common case.
                    if ((cachedFrame.getHeight() != screenHeight) || (cachedFrame.getWidth() != screenWidth)) {
                        cachedFrame = ImageScaler.scale(cachedFrame, screenWidth, screenHeight, Strings.scaleMode);

                    }
                    System.gc();
                } else {
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    if ((languageId == 7) || (languageId == 9) || (languageId == 11)) {
                        g.drawImage(altTileImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(backgroundImage2, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    }
                    cachedFrame = Image.createImage(preview, 0, 0, preview.getWidth(), preview.getHeight(), 0);

                    preview = null;
                    g = null;
                    System.gc();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Drops the previous captures and restarts the viewfinder in state 11, with captureState set
     * back to 0.
     */
    public void restartCapture() {
        captureState = 0;
        state = 11;
        cachedImage = null;
        bgImage = null;
        cachedImage2 = null;
        System.gc();
        cameraStarted = false;
        captureDone = false;
        startCamera();
    }

    /**
     * Shows a full-screen camera canvas with a bottom bar of lineHeight + 8 pixels. The video area
     * is sized to leave that bar uncovered. A single player is reused while cameraPlayer is
     * non-null.
     */
    public void startCamera() {
        active = false;
        try {
            cameraCanvas = new GameCanvas(false) {
                public void paint(Graphics g) {
                    font = Font.getFont(0, 1, 0);

                    {
                        g.setColor(0x00000000);
                    }

                    g.fillRect(0, screenHeight - lineHeight - 8, screenWidth, lineHeight + 8);
                    g.setFont(Font.getFont(0, 1, 0));
                    // Keys are ignored until the canvas has painted once, so an early press cannot
                    // snapshot before the video is shown.
                    active = true;
                    {
                        g.setColor(0x00FFFFFF);
                    }

                    g.drawString(Strings.texts[39], 0, screenHeight, 12 + 24);
                    g.drawString(Strings.texts[41], screenWidth, screenHeight, 8 + 32);

                    lastActivityTime = System.currentTimeMillis();

                }

                public void keyPressed(int kc) {
                    if (!active) {
                        return;
                    }
                    // Keys -7 and -11 leave the camera. Key -6 or FIRE takes a snapshot. Any other
                    // key is ignored.
                    if (kc != -7 && kc != -11) {
                        if (kc == -6 || getGameAction(kc) == FIRE) {
                            try {
                                active = false;
                                subMenuOpen = false;
                                menuChoice = 0;
                                cachedImage = null;
                                receivedData = null;
                                // Get the list of encodings supported
                                // by the implementation.
                                String property = System.getProperty("video.snapshot.encodings");
                                if (property != null) {
                                    String s = property.trim();
                                    Vector vector = new Vector();
                                    int start = 0;
                                    int k;
                                    // The encodings property is a space-separated list. It is
                                    // split, and only the first entry is tried. If no encoding
                                    // property exists or that attempt fails, the default
                                    // getSnapshot(null) is used.
                                    while ((k = s.indexOf(' ', start)) != -1) {
                                        vector.addElement(s.substring(start, k));
                                        start = k + 1;
                                    }
                                    vector.addElement(s.substring(start));

                                    try {
                                        // Try to take a snapshot using the first listed encoding.
                                        receivedData = videoControl.getSnapshot((String)
                                        vector.elementAt(0));
                                    } catch (Throwable t) {
                                        receivedData = null;
                                        System.gc();
                                    }
                                }
                                if (receivedData == null) {
                                    // Try to take a snapshot using default parameters.
                                    try {
                                        receivedData = videoControl.getSnapshot(null);
                                    } catch (Throwable t) {
                                    }
                                }
                                SoundPlayer.play("/snd/CameraFlash.mid", midlet);
                                // The camera is stopped before decoding, so the player's memory is
                                // freed before a full-size image is created. If receivedData is
                                // still null, decoding throws and the press just returns.
                                stopCamera();
                                cachedImage = ImageScaler.scale(Image.createImage(receivedData, 0, receivedData.length), screenWidth, screenHeight, Strings.scaleMode);
                                captureState = 1;
                                midlet.setDisplay(midlet.mainCanvas);
                                lastActivityTime = System.currentTimeMillis();
                                cameraCanvas = null;
                                return;
                            } catch (Exception ex) {
                                return;
                            }
                        }
                        return;
                    }

                    // Leaving the camera sets pending kind 1 only when not frozen and
                    // Settings.enabled is false, and 0 otherwise. It then returns to state 3.
                    if (!frozen) {
                        Settings settings = midlet.settings;
                        if (!Settings.enabled) {
                            setPendingKind((byte) 1);
                        } else {
                            setPendingKind((byte) 0);
                        }
                    } else {
                        setPendingKind((byte) 0);
                    }

                    state = 3;
                    midlet.setDisplay(midlet.mainCanvas);
                    stopCamera();
                    cameraCanvas = null;
                }
            };
            // Any earlier control is cleared first, so an exception below leaves videoControl null
            // rather than pointing at a stale player.
            videoControl=null;
            refreshFrame();
            cameraCanvas.setFullScreenMode(true);
            if (cameraPlayer == null) {
                cameraPlayer = Manager.createPlayer("capture://video");
                cameraPlayer.realize();
            }
            videoControl = (VideoControl) cameraPlayer.getControl("VideoControl");
            if (videoControl != null) {
                videoControl.initDisplayMode(1, cameraCanvas);
                videoControl.setVisible(true);
                videoControl.setDisplayLocation(0, 0);
                videoControl.setDisplaySize(screenWidth, screenHeight -lineHeight - 8);

                cameraPlayer.start();
                repaint();
                serviceRepaints();
            }

            midlet.setDisplay(cameraCanvas);
        } catch (Exception e) {

        }
    }

    /**
     * cameraPlayer is nulled only if stop and close both succeed. On failure it stays set, and the
     * next startCamera reuses it.
     */
    public void stopCamera() {
        try {
            cameraPlayer.stop();
            cameraPlayer.close();
            cameraPlayer = null;
            videoControl=null;
        } catch (Exception e) {
        }
        System.gc();
    }

    public void initBrowser() {
        clearEntryRefs();
        entries = new Vector();
        bestKey = "c:/image/";
        // The row count assumes 50 pixels of header, 15 of footer and 37-pixel rows, minus one
        // row. A 320-pixel screen gives 255 / 37 - 1 = 5 rows.
        visibleRows2 = (screenHeight - 50 - 15) / (25 + 12) - 1;
        subMenuOpen = false;
        menuChoice = 0;
        hasSprite = false;
        loaded = false;
        busyLoading = false;
        inputMode = false;
        lineHeight2 = 13;
        inputWidth = screenWidth / 2;
        inputX = 2;
        inputY = screenHeight - 15;

        try {
            dirIcon = Image.createImage("/img/dirIcon.png");
            fileIcon = Image.createImage("/img/fileIcon.png");
        } catch (Exception e) {
        }

        cursorIndex = 0;
        state = 10;
        refreshEntries();
    }



    public void releaseBrowser() {
        if (entries != null) {
            entries.removeAllElements();
        }
        entries = null;
        dirIcon = null;
        fileIcon = null;
    }

    /**
     * Rebuilds entries for directory bestKey. The starting folder c:/image/ falls back to
     * c:/pictures/ and then to the filesystem roots. A failed listing of any other folder also
     * falls back to the roots.
     */
    public void refreshEntries() {
        lastKeyTime = 0;

        int max = 0;
        FileConnection conn = null;
        Enumeration fileList = null;
        Vector Files = new Vector();
        Vector Directories = new Vector();
        boolean success = false;

        try {
            if ("/".equals(bestKey)) {
                {
                    try {
                        fileList = FileSystemRegistry.listRoots();
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }

            } else if (bestKey.equals("c:/image/")) {
                try {
                    conn = (FileConnection) Connector.open(
                            "file:///"
                            + bestKey);
                    fileList = conn.list();
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                if (!success) {
                    bestKey = "c:/pictures/";
                    try {
                        conn = (FileConnection) Connector.open(
                                "file:///"
                                + bestKey);
                        fileList = conn.list();
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }

                if (!success) {
                    bestKey = "/";

                    try {
                        fileList = FileSystemRegistry.listRoots();
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }
            } else {
                try {
                    conn = (FileConnection) Connector.open(
                            "file:///"
                            + bestKey);
                    fileList = conn.list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!entries.isEmpty()) {
                entries.removeAllElements();
            }


            // Every listing except the roots starts with a ".." directory entry. It is removed
            // again below if the listing falls back to the roots.
            if (!bestKey.equals("/")) {
                entries.addElement("..");
                entries.addElement((byte[]) null);
                entries.addElement("D");
                entries.addElement((Image) null);
            }
            if (fileList == null) {
                bestKey = "/";

                try {
                    fileList = FileSystemRegistry.listRoots();
                    if (!entries.isEmpty()) {
                        entries.removeAllElements();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            while (fileList.hasMoreElements()) {
                String filename = (String) fileList.nextElement();
                // Names ending in "/" or ".." count as directories, and a bare "/" root is
                // skipped. Only image extensions are kept, matched case-insensitively. All other
                // files are dropped.
                if (filename.endsWith("/") || filename.endsWith("..")) {
                    if (!filename.equals("/")) {
                        Directories.addElement(filename);
                    }
                } else if (filename.toUpperCase().endsWith(".WBMP") || filename.toUpperCase().endsWith(".GIF") || filename.toUpperCase().endsWith(".PNG") ||
                        filename.toUpperCase().endsWith(".JPEG") || filename.toUpperCase().endsWith(".JPG")) {
                    Files.addElement(filename);
                }
            }

            // Directories are listed before files, each group in the order the filesystem returned
            // it.
            int u = Directories.size();
            for (int i = 0; i < u; i++) {
                String t = (String) Directories.elementAt(i);
                entries.addElement(t);
                entries.addElement((byte[]) null);
                entries.addElement("D");
                entries.addElement((Image) null);
            }

            max = Files.size();
            for (int i = 0; i < max; i++) {
                String t = (String) Files.elementAt(i);
                entries.addElement(t);
                entries.addElement((byte[]) null);
                entries.addElement("F");
                entries.addElement((Image) null);
            }

            // fileCount counts image files only. It excludes directories and the ".." entry.
            fileCount = max;

            displayIndex = 0;
            inputMode = true;

            scrollOffset = 0;
            listIndex = 0;
            if (conn != null) {
                conn.close();
            }

            browserState = 0;
        } catch (IOException ex) {

        }
    }

}
