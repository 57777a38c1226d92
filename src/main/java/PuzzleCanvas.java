import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {
    public String statusText = "";
    public int lineHeight = 12;
    public int textWidth;
    public int menuIndex = 0;
    public int lineLimit = 0;

    // Timing
    public long lastKeyTime;
    public long lastActivityTime;
    public boolean running;
    public boolean started;

    // ── references ──────────────────────────────────────────────────────────
    public Font font = null;

    // ── Image cache ──────────────────────────────────────────────────────────
    public Image bgImage = null;
    public Image splashTextImage = null;
    public Image regionSplashTextImage = null;
    public Image cursorImage = null;
    public Image loadingBubbleImage = null;
    public Image backIcon = null;
    public Image backIcon2 = null;
    public Image arrowIcon = null;
    public Image arrowImage3 = null;
    public Image iconOff = null;
    public Image iconOn = null;
    public Image arrowImg = null;
    public Image titleImage = null;
    public Image frameImage = null;
    public Image pauseImage = null;
    public Image helpImage = null;
    public Image creditsImage = null;
    public Image tileImage = null;
    public Image highlightImage = null;
    public Image borderImage = null;
    public Image winImage = null;
    public Image timerImage = null;
    public Image moveImage = null;
    public Image buttonImage = null;
    public Image buttonPressedImage = null;
    public Image menuSelectorImage = null;
    public Image englandFlag = null;
    public Image franceFlag = null;
    public Image germanyFlag = null;
    public Image italyFlag = null;
    public Image spainFlag = null;
    public Image chinaFlag = null;
    public Image hongKongFlag = null;
    public Image taiwanFlag = null;
    public Image soundOnImage = null;
    public Image soundOffImage = null;
    public Image okIcon = null;
    public Image cancelIcon = null;
    public Image dialogImage = null;
    public Image headerImage = null;
    public Image footerImage = null;
    public Image starImage = null;
    public Image lockImage = null;
    public Image previewImage = null;
    public Image[] arrowImages = new Image[4];
    public Image backgroundImage = null;
    public Image[] digitImages = new Image[10];
    public Image logoImage = null;
    public Image cameraIcon = null;
    public boolean busy;
    public int[] hintData = {0, 8, 2, 6, 3, 5, 7, 1};
    public byte[] initialBoard = {8, 7, 6, 5, 4, 3, 2, 1, 0};
    public byte emptyIndex;
    public boolean infoVisible;

    // Loading bar placement
    public int scrollX;
    public int animX;
    public int dialogY;
    public int dialogTextY;
    public boolean confirmPending;

    // ── Bouncer ──────────────────────────────────────────────────────────────
    public int ballX;
    public int ballY;
    public byte ballDirection;

    public int linesPerPage = 0;
    public int maxScroll = 0;
    public int scrollOffset = 0;
    public int animationTick = 0;
    public int selectedRow = 0;
    public int lastTarget = -1;
    public int heldKey;
    public int holdTicks;
    public boolean keyHeld = false;
    public boolean repeatEnabled = false;
    public byte actionFlag = 0;
    public char[] nameChars;
    public char[] inputChars;
    public int[] highScores = new int[8];
    public byte[] recordData = null;
    public GameMIDlet midlet;
    public Thread gameThread = null;
    public Image cachedFrame = null;
    public Image scaledImage = null;
    public Random random;

    // ── display info ─────────────────────────────────────────────────────────
    public int screenWidth;
    public int screenHeight;
    public int gameType;

    // ── grid ─────────────────────────────────────────────────────────────────
    public int cellWidth;
    public int cellHeight;
    public int boardX;         // pixel offset: left edge of board
    public int boardY;         // pixel offset: top  edge of board
    public int moveTotal;
    public int elapsedSeconds;
    public int textBgX;
    public int slideOffset;
    public int slideStep;
    public int cursorX;
    public int cursorY;
    public int bounceCount;
    public int frameCounter;
    public int hintCount;
    public int timerTicks;
    public int bestTime;

    // ── game state ───────────────────────────────────────────────────────────
    public byte state;
    public byte defaultState;
    public byte gameMode;
    public byte cursorCell;
    public byte cellCount;
    public byte displayIndex;
    public byte gridCols;      // gridRows == gridCols (square)
    public byte animationMode;
    public byte mosaicLevel;
    public byte selectedTile;
    public byte configValue;
    public byte swapTile;
    public byte[] board = null;
    public byte languageIndex;
    public byte menuPage;
    public byte difficultyLevel;
    public byte languageId;
    public boolean paused;
    public boolean helpVisible;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean gameStarted;
    public boolean puzzleSolved;
    public boolean scrolledToEnd;
    public boolean hintShown;
    public boolean gameOver;
    public boolean newRecord;
    public boolean timerRunning;
    public boolean menuOpen;
    public boolean sliding;
    public boolean swapping;
    public boolean cameraActive;
    public boolean imageLoaded;
    public boolean drawPending;
    public float scaleFactor;
    public int slideX;
    public int slideY;
    public int targetX;
    public int targetY;
    public int stepSize = 1;
    public int speedFactor = 1;
    public int imageWidth;
    public int imageHeight;
    public int captureWidth;
    public int captureHeight;
    public int inputFillValue;
    public byte inputFill;
    public byte keyRepeat;
    public byte blinkPhase;
    public boolean blinkOn;
    public boolean captureDone;
    public boolean saving;
    public boolean loadingDone;
    public boolean imageSaved;
    public String filePath;
    public String fileName;
    public Vector fileEntries;
    public Vector directoryEntries;
    public Image photoImage;
    public Image thumbnailImage;
    public Image croppedImage;
    public boolean fileAccessAllowed;
    public String currentDirectory;
    public GameCanvas previousCanvas;
    public Player player;
    public VideoControl videoControl;
    public Image snapshotImage;
    public byte captureState;
    public byte[] snapshotData;
    public boolean cameraReady;
    public boolean snapshotTaken;
    public boolean videoVisible;
    public Sprite loadingSprite;
    public boolean blocking;
    public static String[] languageStrings = new String[6];
    public static boolean languageChosen;
    public String variant;
    public boolean exiting;
    public static String[] pageTexts = new String[22];
    public static long lastTickTime = 0L;
    private long lastDigitTime = 0L;
    public static boolean exitRequested;
    public static boolean backgroundMusic;
    public static boolean soundMuted;
    public static boolean matchStarted;
    public static boolean vibrationOn;
    public static byte soundVolume;
    public static byte overlayState;
    public boolean pendingExit;
    public boolean resumeRequested;
    public boolean returnRequested;
    public boolean isSubmitting;
    public boolean helpOpen;
    public boolean aboutOpen;
    public boolean submitDone;
    public StringBuffer inputBuffer;

    // ── PIM / score entry state ─────────────────────────────────────────────
    public PIMList contactList = null;
    public Vector contactNames = null;
    public int listIndex;
    public int contactCount;
    public byte returnScreen = 0;
    public byte contactCursor = 0;
    public byte contactOffset = 0;
    public byte dialogChoice = 0;
    public long lastRepeatTime = 0L;
    public boolean previewShown = false;
    public Image offscreenImage = null;
    public Graphics offscreenGraphics = null;

    // ── Constructor ──────────────────────────────────────────────────────────
    public PuzzleCanvas(GameMIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        screenWidth = getWidth();
        screenHeight = getHeight();
        random = new Random();
        state = 0;
        defaultState = 0;
        paused = false;
        helpVisible = false;
        gameStarted = false;
        blocking = false;
        confirmPending = false;
        cameraActive = false;
        imageLoaded = false;
        exiting = false;
        languageChosen = false;
        exitRequested = false;
        backgroundMusic = false;
        soundMuted = false;
        matchStarted = false;
        pendingExit = false;
        resumeRequested = false;
        returnRequested = false;
        isSubmitting = false;
        helpOpen = false;
        aboutOpen = false;
        submitDone = false;
        overlayState = 0;
        lastKeyTime = 0L;
        ballX = screenWidth / 2;
        ballY = screenHeight / 2;
        ballDirection = 1;
        variant = null;
        try {
            bgImage = Image.createImage("/img/splashscreen.png");
            splashTextImage = Image.createImage("/img/puzzleText/splashScreenTxt.png");
            cursorImage = Image.createImage("/img/loadingbar.png");
            loadingBubbleImage = Image.createImage("/img/loadingbubble.png");
            backgroundImage = Image.createImage("/img/menuBG.png");
        } catch (Exception e) {}
        try {
            variant = midlet.getAppProperty("VARIANT");
        } catch (Exception e) {}
        if (variant == null) {
            variant = "EU_VERSION";
        }
        // Flags and splash text depend on the regional build
        try {
            menuSelectorImage = Image.createImage("/img/menuselector.png");
            englandFlag = Image.createImage("/img/flags/england.png");
            if (variant.equals("EU_VERSION")) {
                franceFlag = Image.createImage("/img/flags/france.png");
                germanyFlag = Image.createImage("/img/flags/germany.png");
                italyFlag = Image.createImage("/img/flags/italy.png");
                spainFlag = Image.createImage("/img/flags/spain.png");
            } else if (variant.equals("CH_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenCHTxt.png");
                chinaFlag = Image.createImage("/img/flags/china.png");
            } else if (variant.equals("HK_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenHKTxt.png");
                hongKongFlag = Image.createImage("/img/flags/hongkong.png");
            } else if (variant.equals("TW_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenTWTxt.png");
                taiwanFlag = Image.createImage("/img/flags/taiwan.png");
            }
        } catch (Exception e) {}
        // A language counts as chosen only if the stored setting is valid; otherwise all stores are wiped
        try {
            RecordStore store = RecordStore.openRecordStore("Language", true);
            if (store.getNumRecords() == 0) {
                languageChosen = false;
            } else {
                byte storedLanguage = 0;
                RecordStore settingsStore = RecordStore.openRecordStore("GameSettings", true);
                // The "Language" store only signals that a setting was saved once; the language
                // byte itself is parsed as text from record 7 of "GameSettings".
                if (store.getNumRecords() != 0) {
                    storedLanguage = Byte.parseByte(new String(settingsStore.getRecord(7)));
                }
                settingsStore.closeRecordStore();
                // Accepted values are 1 to 11. Anything else, including the 0 default, deletes
                // every record store this suite owns, so all saved settings and scores reset
                // together.
                if (storedLanguage >= 1 && storedLanguage <= 11) {
                    languageChosen = true;
                } else {
                    languageChosen = false;
                    // listRecordStores can return null when the suite has no stores, hence the
                    // null and length guards.
                    String[] storeNames = RecordStore.listRecordStores();
                    if (storeNames != null && storeNames.length > 0) {
                        for (int i = 0; i < storeNames.length; i++) {
                            RecordStore.deleteRecordStore(storeNames[i]);
                        }
                    }
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {}
        // Read one text per line, skipping the first character
        try {
            StringBuffer buffer = new StringBuffer(1024);
            InputStreamReader reader = new InputStreamReader(buffer.getClass()
                    .getResourceAsStream("/lan/SelectBack.properties"), "UTF-8");
            char[] chars = new char[1024];
            int read;
            while ((read = reader.read(chars, 0, chars.length)) != -1) {
                buffer.append(chars, 0, read);
            }
            reader.close();
            String text = new String(buffer);
            StringBuffer line = new StringBuffer();
            int lineIndex = 0;
            // Scanning starts at index 1, so the first character of the file is never read. For a
            // UTF-8 file written with a byte-order mark, this drops the decoded mark.
            for (int pos = 1; pos < text.length(); pos++) {
                if (text.charAt(pos) == '\n') {
                    // Each line loses its last character before the newline, which assumes CRLF
                    // line endings. With a bare LF file, the last real character is cut, and an
                    // empty line makes deleteCharAt(-1) throw and stop the parse.
                    line.deleteCharAt(line.length() - 1);
                    // Text after the final newline is never stored, so the file must end with a
                    // line break. More than 22 lines overflow pageTexts and end the parse in the
                    // catch.
                    pageTexts[lineIndex] = null;
                    pageTexts[lineIndex] = new String(line);
                    lineIndex++;
                    line = new StringBuffer();
                } else {
                    line.append(text.charAt(pos));
                }
            }
        } catch (Exception e) {}
        if (!languageChosen) {
            try {
                StringBuffer buffer = new StringBuffer(1024);
                InputStreamReader reader = new InputStreamReader(buffer.getClass()
                        .getResourceAsStream("/lan/Language.properties"), "UTF-8");
                char[] chars = new char[1024];
                int read;
                while ((read = reader.read(chars, 0, chars.length)) != -1) {
                    buffer.append(chars, 0, read);
                }
                reader.close();
                String text = new String(buffer);
                StringBuffer line = new StringBuffer();
                int lineIndex = 0;
                // Uses the same one-text-per-line format as above. languageStrings holds 6
                // entries, so a seventh line throws and ends the parse.
                for (int pos = 1; pos < text.length(); pos++) {
                    if (text.charAt(pos) == '\n') {
                        line.deleteCharAt(line.length() - 1);
                        languageStrings[lineIndex] = null;
                        languageStrings[lineIndex] = new String(line);
                        lineIndex++;
                        line = new StringBuffer();
                    } else {
                        line.append(text.charAt(pos));
                    }
                }
            } catch (Exception e) {}
            // Without a valid stored language, English-style id 1 is the fallback. The
            // GameSettings read below can still override it if record 7 exists.
            languageId = 1;
        }
        try {
            RecordStore store = RecordStore.openRecordStore("GameSettings", true);
            // Record 7 is stored as decimal text, so Byte.parseByte handles its parsing. A
            // non-numeric record throws, and languageId keeps its earlier value.
            if (store.getNumRecords() != 0) {
                languageId = Byte.parseByte(new String(store.getRecord(7)));
            }
            store.closeRecordStore();
        } catch (Exception e) {}
        // Probe file system access: an IOException means access was granted
        try {
            ((FileConnection) Connector.open("file:///c:/")).openDataInputStream().read();
        } catch (IOException e) {
            fileAccessAllowed = true;
        } catch (Exception e) {
            fileAccessAllowed = false;
        }
        // initLayout reads cursorImage, so it must run after the image loading above. If loading
        // failed, cursorImage is null and the constructor throws here.
        initLayout();
        running = true;
        gameThread = new Thread(this);
        // Both timestamps start now so the 20-second screensaver timeout in run() counts from
        // construction.
        lastActivityTime = lastKeyTime = System.currentTimeMillis();
        gameThread.start();
        // This runs after the thread has started, so the loop may briefly see state 0, which
        // matches no branch and spins until state becomes 13 (splash).
        state = 13;
    }

    // restart
    public void restart() {
        refreshFrame();
        clearProgress();
        loadPuzzleImage();
        setupBoard();
        infoVisible = false;
        busy = false;
        drawPending = true;
    }

    /** Calculate grid and loading bar layout from the screen size. */
    public void initLayout() {
        emptyIndex = 0;
        configValue = 0;
        cellCount = 9;
        gridCols = 3;
        mosaicLevel = 0;
        board = null;
        // Tiles start in reverse order, 8 down to 0, on a 3x3 grid. cellCount must stay equal to
        // gridCols * gridCols.
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        cellWidth = screenWidth / gridCols;
        cellHeight = screenHeight / gridCols;
        // This centres the board. For example, a 176-pixel width gives cellWidth 58, and (176 -
        // 174) / 2 = 1 pixel of left margin.
        boardX = (screenWidth - cellWidth * gridCols) / 2;
        boardY = (screenHeight - cellHeight * gridCols) / 2;
        scrollX = screenWidth / 2 - cursorImage.getWidth() / 2;
        animX = screenWidth / 2 - cursorImage.getWidth() / 2;
        dialogY = screenHeight - cursorImage.getHeight() - 20;
        // The loading bar sits 20 pixels above the bottom edge, and its text is drawn 1 pixel
        // lower than the bar.
        dialogTextY = screenHeight - cursorImage.getHeight() - 20 + 1;
    }

    /** Reset the board and size the cells from the puzzle image. */
    public void setupBoard() {
        emptyIndex = 0;
        cellCount = 9;
        gridCols = 3;
        mosaicLevel = 0;
        board = null;
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        // The preview image is built with mode 15, then the previous mode is restored
        byte savedMode = gameMode;
        gameMode = 15;
        if (cachedFrame == null) {
            buildPreviewImage();
        }
        gameMode = savedMode;
        // This requires cachedFrame to be non-null after buildPreviewImage, and cells are sized
        // from the image rather than the screen. For example, a 150x120 image gives 50x40 cells.
        int h = cachedFrame.getHeight();
        cellWidth = cachedFrame.getWidth() / gridCols;
        cellHeight = h / gridCols;
        boardX = (screenWidth - cellWidth * gridCols) / 2;
        boardY = (screenHeight - cellHeight * gridCols) / 2;
        puzzleSolved = false;
        helpVisible = false;
        scrolledToEnd = false;
        previewShown = false;
        gameOver = false;
        moveTotal = 0;
        elapsedSeconds = 0;
        hintCount = 0;
        difficultyLevel = 1;
    }

    // ── Paint ────────────────────────────────────────────────────────────────

    /** Main paint entry point — dispatches to per-state draw methods. */
    public void paint(Graphics g) {
        clearScreen(g);

        // While blocking is set, only the wait text and loading sprite are drawn, so loadingSprite
        // must be non-null whenever blocking is set.
        if (blocking) {
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(Texts.strings[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            loadingSprite.paint(g);
            return;
        }
        switch (state) {
            case 1:  drawLanguageSelect(g); break;
            case 2:  drawIntro(g);          break;
            case 3:  drawMainMenu(g);       break;
            case 4:  drawGame(g);           break;
            case 7:  drawOptions(g);        break;
            case 9:  drawSliding(g);        break;
            case 10: drawImageBrowser(g);   break;
            case 11: drawCamera(g);         break;
            case 12: drawScoreSubmit(g);    break;
            case 13: drawSplashScreen(g);   break;
            case 15: drawScreensaver(g);    break;
            case 16: drawHelp(g);           break;
            case 17: drawAbout(g);          break;
            case 18: drawServiceReturn(g);  break;
            default: break;
        }

        // Overlay on top of the current screen, except on screens that do not show it
        if (backgroundMusic && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // During submission on the score screen, the overlay is suppressed so it does not
            // cover the submit progress.
            if (state == 12 && isSubmitting) {
                return;
            }
            drawOverlay(g);
        }
    }

    /** Draws the splash screen image, loading it if needed. */
    private void drawSplash(Graphics g) {
        try {
            if (bgImage == null) bgImage = Image.createImage("/img/splashscreen.png");
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {}
    }

    /** Main menu background image. */
    private void drawMenuBackground(Graphics g) {
        drawMenuBackgroundAt(g, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void drawMenuBackgroundAt(Graphics g, int x, int y, int anchor) {
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/img/menuBG.png");
            }
            g.drawImage(backgroundImage, x, y, anchor);
        } catch (Exception e) {
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    public void refreshFrame() {
        repaint();
        serviceRepaints();
        if (state != 4 && state != 9) {
            // The two currentTimeMillis calls nearly cancel out, so this pauses for about 10 ms,
            // and never less than 2 ms. The game (4) and sliding (9) screens skip the pause to
            // redraw as fast as possible.
            pause(Math.max(2L, System.currentTimeMillis() + 10 - System.currentTimeMillis()));
        }
    }

    // Main game loop
    public void run() {
        while (running) {
            if (exitRequested) {
                // An exit request forces the overlay on, and the overlay then keeps resetting the
                // inactivity timer.
                backgroundMusic = true;
            }
            if (backgroundMusic) {
                lastActivityTime = System.currentTimeMillis();
                // While the overlay is up, the screensaver is dismissed and the sliding info box
                // is closed, so neither competes with it.
                if (state == 15) {
                    state = defaultState;
                }
                if (state == 9 && infoVisible) {
                    infoVisible = false;
                }
            } else if (matchStarted) {
                lastActivityTime = System.currentTimeMillis();
            }

            // Switch to the screensaver after 20 seconds without input
            if (state == 15) {
                lastActivityTime = System.currentTimeMillis();
            } else if (state != 11) {
                if (System.currentTimeMillis() - lastActivityTime >= 20000L) {
                    defaultState = state;
                    state = 15;
                }
            } else if (state == 11 && captureState == 1) {
                if (System.currentTimeMillis() - lastActivityTime >= 20000L) {
                    defaultState = state;
                    state = 15;
                }
            } else {
                // This branch is only reached when state is already 11, so the assignment leaves
                // state unchanged and just refreshes the timer.
                state = 11;
                lastActivityTime = System.currentTimeMillis();
            }
            // Each update method is expected to return after one frame. The continue statements
            // then restart the loop, so at most one screen updates per pass. While paused, the
            // loop spins without sleeping.
            if (!paused) {
                if (state == 15) {
                    updateScreensaver();
                    continue;
                }
                if (state == 13) {
                    updateSplashScreen();
                    continue;
                }
                if (state == 2) {
                    updateIntro();
                    continue;
                }
                if (state == 3) {
                    updateMainMenu();
                    continue;
                }
                if (state == 4) {
                    updateGame();
                    continue;
                }
                if (state == 1) {
                    updateLanguageSelect();
                    continue;
                }
                if (state == 10) {
                    updateImageBrowser();
                    continue;
                }
                if (state == 11) {
                    updateCamera();
                    continue;
                }
                if (state == 12) {
                    updateScoreSubmit();
                    continue;
                }
                if (state == 9) {
                    updateSliding();
                    continue;
                }
                if (state == 7) {
                    updateOptions();
                    continue;
                }
                if (state == 16) {
                    updateHelp();
                    continue;
                }
                if (state == 17) {
                    updateAbout();
                    continue;
                }
                if (state == 18) {
                    updateServiceReturn();
                }
            }
        }
    }

    // ── Input ────────────────────────────────────────────────────────────────
    public void keyPressed(int keyCode) {
        if (backgroundMusic && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // Overlay is shown: left soft key confirms, right soft key asks / cancels
            if (aboutOpen) {
                // Soft key codes -6 (left) and -7 (right) are common handset values. With the
                // confirm box open, left closes the overlay entirely and right only dismisses the
                // box.
                if (keyCode == -6) {
                    backgroundMusic = false;
                    exitRequested = false;
                    midlet.overlay.hide();
                    aboutOpen = false;
                } else if (keyCode == -7) {
                    aboutOpen = false;
                }
            } else if (keyCode == -6) {
                if (state == 4) {
                    // The game is suspended before the blocking overlay call, so the timer does
                    // not run while the overlay has focus.
                    suspendGame();
                }
                // blocking is set and a frame is forced so the wait screen is visible during the
                // hide and show calls, which may take a while.
                blocking = true;
                refreshFrame();
                midlet.overlay.hide();
                exitRequested = false;
                midlet.overlay.show();
                blocking = false;
                // The current screen is remembered so the service-return screen (18) can go back
                // to it.
                returnScreen = state;
                helpOpen = false;
                state = 18;
            } else if (keyCode == -7) {
                aboutOpen = true;
            }
        } else {
            switch (state) {
                case 1:  handleLanguageKey(keyCode);      break;
                case 2:  handleIntroKey(keyCode);         break;
                case 3:  handleMainMenuKey(keyCode);      break;
                case 4:  handleGameKey(keyCode);          break;
                case 7:  handleOptionsKey(keyCode);       break;
                case 9:  handleSlidingKey(keyCode);       break;
                case 10: handleImageBrowserKey(keyCode);  break;
                case 11: handleCameraKey(keyCode);        break;
                case 12: handleScoreSubmitKey(keyCode);   break;
                case 13: handleSplashKey(keyCode);        break;
                case 15: handleScreensaverKey(keyCode);   break;
                case 16: handleHelpKey(keyCode);          break;
                case 17: handleAboutKey(keyCode);         break;
                case 18: handleServiceReturnKey(keyCode); break;
                default: break;
            }
        }
    }

    public void keyReleased(int keycode) {
        // The first release after an exit sequence is consumed without any other action.
        if (exiting) {
            exiting = false;
        } else if (state == 15) {
            state = defaultState;
        } else if (state == 3 && keycode == -11 && System.currentTimeMillis() - lastKeyTime < 1000L) {
            midlet.destroyApp(true);
        }
        // Releasing 0 resets the digit timing used for repeated digit input.
        if (keycode == KEY_NUM0) {
            lastDigitTime = 0L;
        }
        lastActivityTime = System.currentTimeMillis();
    }
}
