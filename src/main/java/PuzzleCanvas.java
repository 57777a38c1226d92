import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {
    public String statusText = "";
    /**
     * Row height in pixels used by several text layouts. Draw methods copy it, set it from the
     * current font while they lay out text, then restore the copy; the browser and
     * received-message popups set it back to 12 after drawing.
     */
    public int lineHeight = 12;
    /**
     * Width in pixels of the widest text line from the most recent layout. drawGame,
     * drawBestScores, drawHelp, drawBrowser and the popups all write it as scratch state, so its
     * value only means something inside the paint that set it.
     */
    public int textWidth;
    /**
     * Clip height for the main menu's reveal animation. drawMenuScreen grows it by 8 per paint
     * until it equals screenHeight, and handleMainMenuKey jumps it straight to screenHeight, so a
     * key pressed during the animation only finishes it.
     */
    public int revealHeight = 0;
    public int counter = 0;

    // Timing
    public long lastKeyTime;
    /**
     * Time of the last user input. run() compares it with the clock and switches to the
     * screensaver (state 15) once 20000 ms have passed; key handlers and the camera canvas refresh
     * it.
     */
    public long lastActivityTime;
    /**
     * Loop condition of run(); it is set to true just before gameThread starts.
     */
    public boolean running;
    /**
     * True for languages in Latin script. drawMenuScreen uses it to choose the single-page options
     * layout (true) or the paged layout driven by pageIndex (false).
     */
    public boolean latinScript;

    // ── references ──────────────────────────────────────────────────────────
    public Font font = null;

    // ── Image cache ──────────────────────────────────────────────────────────
    public Image splashImage = null;
    public Image splashTextImage = null;
    public Image regionSplashTextImage = null;
    public Image loadingBarImage = null;
    public Image loadingBubbleImage = null;
    public Image resumeIcon = null;
    public Image newGameIcon = null;
    public Image optionsIcon = null;
    public Image bestScoreIcon = null;
    public Image helpIcon = null;
    public Image quitIcon = null;
    public Image deviceMemoryIcon = null;
    public Image defaultPictureIcon = null;
    public Image numberIcon = null;
    public Image cameraIcon = null;
    public Image soundOffIcon = null;
    public Image soundOnIcon = null;
    public Image vibratorOnIcon = null;
    public Image vibratorOffIcon = null;
    public Image backIcon = null;
    public Image mmsIcon = null;
    public Image tiles9Icon = null;
    public Image tiles16Icon = null;
    public Image tiles25Icon = null;
    public Image tiles36Icon = null;
    public Image menuSelectorImage = null;
    public Image englandFlagImage = null;
    public Image franceFlagImage = null;
    public Image germanyFlagImage = null;
    public Image italyFlagImage = null;
    public Image spainFlagImage = null;
    public Image chinaFlagImage = null;
    public Image hongKongFlagImage = null;
    public Image taiwanFlagImage = null;
    public Image difficultIcon = null;
    public Image easyIcon = null;
    public Image cursorHorizontal = null;
    public Image cursorVertical = null;
    public Image whiteCursorVertical = null;
    public Image whiteCursorHorizontal = null;
    public Image blackCursorVertical = null;
    public Image blackCursorHorizontal = null;
    public Image verticalArrows = null;
    public Image horizontalArrows = null;
    public Image[] counterImages = new Image[4];
    public Image menuBackgroundImage = null;
    public Image[] digitImages = new Image[10];
    public Image resumeMyGameIcon = null;
    public Image resumeChallengeIcon = null;
    /**
     * Set by the first -6 on the best-scores screen. While it holds, drawBestScores shows the
     * confirmation box and the next -6 resets all scores.
     */
    public boolean resetConfirmOpen;
    public int[] hintData = {0, 8, 2, 6, 3, 5, 7, 1};
    public byte[] initialBoard = {8, 7, 6, 5, 4, 3, 2, 1, 0};
    /**
     * Step counter for the four scripted swaps of the intro and the help demo: values 0 to 3 each
     * perform one swap, 4 paints one last frame, and 5 ends the sequence.
     */
    public byte introStep;
    /**
     * True while the help screen shows the swap demo instead of text; drawHelp then draws only the
     * board, and swapTiles keeps animating instead of breaking off.
     */
    public boolean demoRunning;

    // Loading bar placement
    public int loadingBarX;
    /**
     * X of the moving loading bubble; updateSplash and drawPauseMenu advance it along the bar and
     * set it back to loadingBarX when it reaches the end.
     */
    public int loadingBubbleX;
    /**
     * Vertical positions of the bar and the bubble. initLayout and the send dialog place the bar
     * 20 pixels above the bottom edge and the bubble one pixel lower, so it sits inside the bar's
     * frame.
     */
    public int loadingBarY;
    public int loadingBubbleY;
    /**
     * Set by updateSplash when the bubble has reached the end of the bar, on the same step that
     * switches to the intro state.
     */
    public boolean scrolledToEnd;

    // ── Bouncer ──────────────────────────────────────────────────────────────
    public int ballX;
    public int ballY;
    public byte ballDirection;

    /**
     * Index of the first wrapped help line shown; paging moves it by linesPerPage - 4 lines at a
     * time.
     */
    public int topLine = 0;
    /**
     * Kept equal to topLine + linesPerPage; drawHelp compares it with maxScroll + 15 to decide
     * whether paging down is still possible.
     */
    public int lineLimit = 0;
    public int linesPerPage = 0;
    /**
     * Rough count of wrapped help lines, computed as the text's total pixel width divided by the
     * usable row width, screenWidth - 20.
     */
    public int maxScroll = 0;
    public int animationTick = 0;
    /**
     * One-shot help command read by drawHelp: 0 pages up, 1 pages down, 2 shows the first text, 3
     * the second, and -1 means nothing is pending.
     */
    public int helpCommand = -1;
    public int bufferLength;
    public int helpLineHeight;
    /**
     * Set when paging down has reached the end of the help text; updateHelp turns it into
     * scrollHint 1.
     */
    public boolean atBottom = false;
    /**
     * True while the help screen shows the second text, texts[54], instead of the first,
     * texts[53].
     */
    public boolean secondTextShown = false;
    /**
     * Which half of the vertical arrows drawHelp shows; updateHelp sets 2 on the first page, 1 at
     * the bottom and 0 in between.
     */
    public byte scrollHint = 0;
    /**
     * Help text copied into a larger array whose unused tail is filled with '~'; the wrap loops in
     * drawHelp treat '~' as the end of the text.
     */
    public char[] wrapBuffer;
    public char[] textChars;
    /**
     * Best scores in the order of records 1 to 8 of the "BestScores" store: one pair per board
     * size (9, 16, 25, 36 cells), the even slot for swap rule 0 and the odd slot for rule 1, with
     * -1 meaning no score yet.
     */
    public int[] bestScores = new int[8];
    /**
     * Encoded bytes of the current puzzle picture, from a browsed file or a camera snapshot.
     * buildPreviewImage decodes it, and saveGame stores it as record 2 of the saved game.
     */
    public byte[] imageData = null;
    public GameMIDlet midlet;
    public Thread gameThread = null;
    /**
     * The full puzzle picture. Draw methods clip to one cell and draw the whole image shifted so
     * the right part lands in that cell; buildPreviewImage and drawSplashScreen create it.
     */
    public Image cachedFrame = null;
    /**
     * Single tile image drawn into every cell in number-tile mode; the tile's number is painted on
     * top of it with the digit images.
     */
    public Image numberTileImage = null;
    public Random random;

    // ── display info ─────────────────────────────────────────────────────────
    public int screenWidth;
    public int screenHeight;
    /**
     * Running y coordinate that each menu draw method resets and then advances row by row.
     */
    public int menuY;

    // ── grid ─────────────────────────────────────────────────────────────────
    public int tileWidth;
    public int tileHeight;
    public int boardX;         // pixel offset: left edge of board
    public int boardY;         // pixel offset: top  edge of board
    /**
     * Number of swaps made in the current game. saveMove increments it, undoMove decrements it,
     * and it is the score compared with the stored best score.
     */
    public int moveCount;
    /**
     * Record id of the newest move in the moves store, or 0 when there is nothing to undo;
     * handleGameKey only calls undoMove while it is non-zero.
     */
    public int loggedMoves;
    /**
     * The two cells being exchanged by swapTiles. Both are set to -1 when an animation ends, and
     * the draw methods give only these cells the shrink effect.
     */
    public int swapFrom;
    public int swapTo;
    /**
     * Horizontal and vertical margins by which swapTiles shrinks the two swapping cells; the draw
     * methods clip the cell picture to the cell minus these margins on each side.
     */
    public int swapInsetX;
    public int swapInsetY;
    /**
     * Index into counterImages, cycled 0 to 3 by swapTiles on each animation frame and reset to 0
     * between phases.
     */
    public int counterFrame;
    /**
     * Pixel offset of the moving cursor while animateSlide slides it toward a neighbour cell; both
     * offsets are 0 at rest.
     */
    public int cursorOffsetX;
    public int cursorOffsetY;
    /**
     * Number of random swaps done so far; scrambleTiles keeps shuffling until it reaches
     * cellCount.
     */
    public int shuffleSwaps;
    /**
     * The two cells picked for the current random swap; scrambleTiles redraws them until they
     * differ.
     */
    public int swapA;
    public int swapB;

    // ── game state ───────────────────────────────────────────────────────────
    public byte state;
    /**
     * Screen to return to when the screensaver (state 15) is left.
     */
    public byte stateBeforeScreensaver;
    /**
     * Picture source: DEVICE_MEMORY_PICTURE, CAMERA_PICTURE, NUMBER_TILES or DEFAULT_PICTURE (12
     * to 15), as cycled in the options.
     */
    public byte gameMode;
    /**
     * Copy of gameMode taken when a game starts and restored when leaving to the menu, because
     * loading a saved game overwrites gameMode with the saved mode.
     */
    public byte savedGameMode;
    /**
     * Cells on the current board. newGame copies it from tileCount, and it must equal noOfCols *
     * noOfCols because rows and columns share the same count.
     */
    public byte cellCount;
    /**
     * The board-size option (9, 16, 25 or 36); it only takes effect when newGame copies it into
     * cellCount. gridSize holds its square root.
     */
    public byte tileCount;
    public byte noOfCols;      // gridRows == noOfCols (square)
    /**
     * The column-count option paired with tileCount: 3, 4, 5 or 6.
     */
    public byte gridSize;
    /**
     * Swap rule of the current board: 0 allows any two cells and shows tile numbers, 1 allows only
     * neighbours and hides numbers on picture tiles.
     */
    public byte swapRule;
    /**
     * The swap-rule option that newGame copies into swapRule.
     */
    public byte swapRuleOption;
    /**
     * Highlighted row. The main menu uses 0 to 5, the options 6 to 11, the pause menu 0 to 4, and
     * the splash language list and the resume menu their own small ranges.
     */
    public byte menuSelection;
    /**
     * Scroll page (0 to 2) of the paged options layout; each page shows four of the six option
     * rows.
     */
    public byte pageIndex;
    /**
     * Cell i shows source tile board[i]; the board is solved when board[i] == i for every i.
     */
    public byte[] board = null;
    /**
     * In cursor mode 1 the cell under the free cursor; in mode 2 the first, selected cell of a
     * swap.
     */
    public byte cursorCell;
    /**
     * The moving second cursor in mode 2: the cell that cursorCell will be swapped with.
     */
    public byte targetCell;
    /**
     * 1 while one cursor moves freely, 2 after FIRE has selected cursorCell and targetCell moves
     * instead.
     */
    public byte cursorMode;
    /**
     * Language id 1 to 11, as in the constants below. It picks the text file and, minus one and
     * doubled, the first of the language's two softKeyLabels slots.
     */
    public byte languageIndex;
    public volatile boolean paused; // written by hideNotify/showNotify, read by the game loop
    /**
     * True while the pause menu is open; updateGame stops repainting the board and scrambleTiles
     * stops shuffling.
     */
    public boolean gamePaused;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    /**
     * True while the main menu shows the options rows, menuSelection 6 to 11.
     */
    public boolean inOptions;
    /**
     * Set once the board has been shuffled or loaded; before that drawGame shows the start prompt
     * and any key starts the shuffle.
     */
    public boolean shuffleStarted;
    /**
     * Set when an own game (gameType 0) is solved; challengeSolved is the same for a received
     * challenge.
     */
    public boolean gameOver;
    public boolean challengeSolved;
    /**
     * True while '#' shows the solved picture with every cell labelled 1 to cellCount; the next
     * game key clears it.
     */
    public boolean solvedPictureShown;
    /**
     * Whether the "GameData" store exists; the main menu shows its Resume row while this or
     * Settings.challengeSaved holds.
     */
    public boolean gameSaved;
    public boolean saveConfirmOpen;
    /**
     * Set when a key is pressed during the shuffle; swapTiles then breaks off its frames, and
     * scrambleTiles repaints after each swap.
     */
    public boolean shuffleShown;
    /**
     * Hides cursors and grid lines while a solved game's score is being saved.
     */
    public boolean gridHidden;
    /**
     * True while handleHelpKey builds the demo board; handleHelpKey and updateHelp do nothing
     * meanwhile.
     */
    public boolean demoStarting;
    /**
     * True while swapTiles runs; updateGame and updateHelp skip their own repaint while it holds.
     */
    public boolean animating;
    /**
     * Flips after every swapTiles call, so consecutive swaps alternate between shrinking
     * horizontally first and vertically first.
     */
    public boolean forward;
    /**
     * Alternates on successive game paints to make the mode-2 cursor blink; animateSlide clears it
     * before each frame of a slide.
     */
    public boolean drawPending;
    /**
     * Fill width added to the thumbnail progress bar for each file loaded.
     */
    public float progressStep;
    public int progressX;
    public int progressY;
    public int progressHeight;
    public int progressWidth;
    public int stepSize = 1;
    public int speedFactor = 1;
    /**
     * Rows of the file browser list beyond the first one shown; drawBrowser draws rows
     * scrollOffset through scrollOffset + pageRows.
     */
    public int pageRows;
    public int progressFill;
    /**
     * First visible row of the file browser or the contact list.
     */
    public int scrollOffset;
    /**
     * Selected row of the file browser or the contact list, counted in items, not in Vector slots.
     */
    public int listIndex;
    public int fileCount;
    /**
     * Highlighted row (0 to 2) of the small popup menus on the browser and the received-message
     * screen.
     */
    public byte menuChoice;
    public byte browserState;
    /**
     * File browser view: 0 the list, 1 the full preview of the selected picture.
     */
    public byte browserView;
    /**
     * True from the FIRE on a file until updateBrowser has loaded its preview on the game thread.
     */
    public boolean previewLoading;
    public boolean loaded;
    public boolean previewOpen;
    public boolean subMenuOpen;
    /**
     * True while updateBrowser loads the thumbnails of the visible page; handleBrowserKey ignores
     * every key except -7 and -11 meanwhile.
     */
    public boolean thumbnailsLoading;
    public String currentPath;
    public String entryName;
    /**
     * File browser items, four slots each: name, encoded picture bytes (null until loaded), type
     * "D" or "F", and thumbnail Image (null until loaded).
     */
    public Vector entries;
    /**
     * Output list of splitFields; callers replace it with a new Vector before each call so old
     * lines are not kept.
     */
    public Vector textLines;
    public Image dirIcon;
    public Image fileIcon;
    public Image pictureImage;
    /**
     * Result of the constructor's file system probe; without it the device-memory picture source
     * is skipped when cycling the options.
     */
    public boolean fileAccessAllowed;
    public String extension;
    public GameCanvas cameraCanvas;
    public Player cameraPlayer;
    public VideoControl videoControl;
    public Image snapshotImage;
    /**
     * 0 while the live camera view is up, 1 once a snapshot has been taken and is shown for
     * confirmation.
     */
    public byte captureState;
    /**
     * Encoded snapshot bytes from VideoControl.getSnapshot; they become imageData when the
     * snapshot is played.
     */
    public byte[] snapshotData;
    /**
     * Set when saving the snapshot failed; drawCamera then shows texts[88] and texts[89], and the
     * next key only clears it.
     */
    public boolean pictureNotSaved;
    /**
     * Set once the camera canvas or the snapshot screen has painted; the camera key handlers
     * ignore keys until then.
     */
    public boolean cameraReady;
    /**
     * True while the snapshot can still be saved: key -7 saves it while true and leaves the camera
     * otherwise.
     */
    public boolean saveOffered;
    public Sprite loadingSprite;
    /**
     * While true, paint shows only the texts[75] line and the loading sprite; handlers set it
     * around slow work and clear it afterwards.
     */
    public boolean blocking;
    /**
     * Names for the language list on the splash screen, one per line of Language.properties.
     */
    public static String[] languageNames = new String[6];
    /**
     * True once a language has been chosen and stored; the splash then shows the loading bar
     * instead of the language list.
     */
    public static boolean languageChosen;
    /**
     * Regional build from the VARIANT application property, "EU_VERSION" when missing; it decides
     * which flags and languages exist.
     */
    public String variant;
    /**
     * Set when the browser is left with -11, so the matching keyReleased only clears it instead of
     * acting on the main menu.
     */
    public boolean exiting;
    /**
     * Soft-key texts, two consecutive slots per language row, read from SelectBack.properties.
     */
    public static String[] softKeyLabels = new String[22];
    /**
     * Time of the last accepted game key; handleGameKey drops keys that arrive within 250 ms of
     * it.
     */
    public static long lastGameKeyTime = 0L;
    /**
     * Time of the last '0' press in the number entry, or 0. toggleBlink turns that '0' into '+' if
     * the key is still held after 1000 ms.
     */
    private long lastDigitTime = 0L;
    /**
     * Set from outside this class; run() turns it into messageNoticeShown, which shows the message
     * notice over most screens.
     */
    public static boolean messageArrived;
    public static boolean messageNoticeShown;
    /**
     * True while the resume menu shows the box saying the chosen slot has nothing saved.
     */
    public static boolean lockedNoticeVisible;
    /**
     * When set, run() keeps refreshing lastActivityTime so the screensaver does not start;
     * handleGameKey sets it when a challenge is solved.
     */
    public static boolean screensaverOff;
    public static boolean gameInProgress;
    /**
     * 0 for an own game, 1 for a received challenge; it selects which record stores saveGame,
     * loadGame, saveMove, undoMove and clearSaveData use.
     */
    public static byte gameType;
    /**
     * Set to 1 or 2 before a send starts; 2 marks the result of a solved challenge.
     */
    public static byte messageKind;
    /**
     * True while the pause menu shows the number-entry dialog for a message address.
     */
    public boolean numberEntryOpen;
    /**
     * Flipped by toggleBlink each pause-menu frame; the number-entry caret is drawn only while it
     * is true.
     */
    public boolean blinkOn;
    /**
     * True while the pause menu asks whether to save the current game before a received challenge
     * is played.
     */
    public boolean saveBeforeChallengeOpen;
    /**
     * True while the pause menu shows the send progress or its result instead of the menu.
     */
    public boolean sendStatusShown;
    /**
     * Notice box on the received-message screen after the challenge has been saved.
     */
    public boolean savedNoticeOpen;
    /**
     * Delete confirmation shown over the message overlay or on the received-message screen.
     */
    public boolean dropConfirmOpen;
    /**
     * Notice in the pause menu saying no contacts could be read.
     */
    public boolean noContactsNoticeOpen;
    /**
     * Digits typed in the number-entry dialog; at most 15 characters are accepted.
     */
    public StringBuffer numberText;

    // ── PIM / number entry state ────────────────────────────────────────────
    public PIMList contactList = null;
    /**
     * Contacts as flat pairs: each even slot holds a name and the following odd slot its number.
     */
    public Vector contactNames = null;
    /**
     * Rows of the contact list beyond the first one shown, derived from the screen height and
     * 42-pixel rows.
     */
    public int contactRows;
    public int contactCount;
    /**
     * Screen to go back to when the received-message screen (state 18) closes.
     */
    public byte returnScreen = 0;
    /**
     * Send result shown by the pause menu: 4 while sending; 1 and 3 pick their own result texts,
     * and any other value a third one.
     */
    public byte sendResult = 0;
    public byte rankSendState = 0;
    /**
     * Caret position counted from the end of numberText, 0 meaning after the last digit; the key
     * handlers keep it within 0..numberText.length().
     */
    public byte caretFromEnd = 0;
    public long lastZeroKeyClick = 0L;
    /**
     * Set when the solved game beat its stored best score; handleGameKey then shows the
     * best-scores screen instead of the menu.
     */
    public boolean newBestScore = false;
    /**
     * Temporary image used by drawOverlay to draw the sender line in two fonts; it is dropped
     * after each paint.
     */
    public Image measuredImage = null;
    public Graphics measureGraphics = null;

    /**
     * Language ids 1 to 11, stored in languageIndex and in GameSettings record 7. Each regional
     * build has its own English id beside ENGLISH_EU, so the options can toggle it with that
     * build's Chinese id.
     */
    private static final byte ENGLISH_EU = 1;
    private static final byte ENGLISH_CH = 6;
    private static final byte ENGLISH_HK = 8;
    private static final byte ENGLISH_TW = 10;
    private static final byte FRENCH = 2;
    private static final byte GERMAN = 3;
    private static final byte ITALIAN = 4;
    private static final byte SPANISH = 5;
    private static final byte CHINESE_CH = 7;
    private static final byte CHINESE_HK = 9;
    private static final byte CHINESE_TW = 11;
    /**
     * Picture-source ids 12 to 15, stored in gameMode and in record 1 of GameSettings and of the
     * saved game.
     */
    private static final byte DEVICE_MEMORY_PICTURE = 12;
    private static final byte CAMERA_PICTURE = 13;
    private static final byte NUMBER_TILES = 14;
    private static final byte DEFAULT_PICTURE = 15;
    /**
     * Row height in pixels of the contact list.
     */
    private final int LIST_ITEM_HEIGHT = 42;

    // ── Constructor ──────────────────────────────────────────────────────────
    public PuzzleCanvas(GameMIDlet midlet) {
        // GameCanvas(false) keeps the normal key events, which keyPressed and keyRepeated rely on.
        // The constructor then loads the splash images, reads the regional variant, checks the
        // stored language, parses the text files, probes file access, sizes the board and starts
        // the game thread on the splash screen.
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        // Bold medium system font that several draw methods use to measure text widths.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Shared Random used by scrambleTiles to pick cells.
        random = new Random();
        state = 0;
        stateBeforeScreensaver = 0;
        paused = false;
        gamePaused = false;
        inOptions = false;
        blocking = false;
        scrolledToEnd = false;
        animating = false;
        forward = false;
        exiting = false;
        languageChosen = false;
        messageArrived = false;
        messageNoticeShown = false;
        lockedNoticeVisible = false;
        screensaverOff = false;
        numberEntryOpen = false;
        blinkOn = false;
        saveBeforeChallengeOpen = false;
        sendStatusShown = false;
        savedNoticeOpen = false;
        dropConfirmOpen = false;
        noContactsNoticeOpen = false;
        messageKind = 0;
        lastKeyTime = 0L;
        // The screensaver text starts at the screen centre and moves down first.
        ballX = screenWidth / 2;
        ballY = screenHeight / 2;
        ballDirection = 1;
        variant = null;
        try {
            // Only the images the splash and loading screens need are loaded here; loadImages
            // loads the icons later. A failure leaves the rest of this group null.
            splashImage = Image.createImage("/img/splashscreen.png");
            splashTextImage = Image.createImage("/img/puzzleText/splashScreenTxt.png");
            loadingBarImage = Image.createImage("/img/loadingbar.png");
            loadingBubbleImage = Image.createImage("/img/loadingbubble.png");
            menuBackgroundImage = Image.createImage("/img/menuBG.png");
        } catch (Exception e) {}
        try {
            // getAppProperty reads the VARIANT attribute from the application descriptor or
            // manifest; a missing attribute gives null.
            variant = midlet.getAppProperty("VARIANT");
        } catch (Exception e) {}
        if (variant == null) {
            variant = "EU_VERSION";
        }
        // Flags and splash text depend on the regional build
        try {
            // Every build gets the menu selector and the English flag. Only the flags and splash
            // text of the matching variant are loaded, so the other flag fields stay null.
            menuSelectorImage = Image.createImage("/img/menuselector.png");
            englandFlagImage = Image.createImage("/img/flags/england.png");
            if (variant.equals("EU_VERSION")) {
                franceFlagImage = Image.createImage("/img/flags/france.png");
                germanyFlagImage = Image.createImage("/img/flags/germany.png");
                italyFlagImage = Image.createImage("/img/flags/italy.png");
                spainFlagImage = Image.createImage("/img/flags/spain.png");
            } else if (variant.equals("CH_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenCHTxt.png");
                chinaFlagImage = Image.createImage("/img/flags/china.png");
            } else if (variant.equals("HK_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenHKTxt.png");
                hongKongFlagImage = Image.createImage("/img/flags/hongkong.png");
            } else if (variant.equals("TW_VERSION")) {
                regionSplashTextImage = Image.createImage("/img/puzzleText/splashScreenTWTxt.png");
                taiwanFlagImage = Image.createImage("/img/flags/taiwan.png");
            }
        } catch (Exception e) {}
        // A language counts as chosen only if the stored setting is valid; otherwise all stores are wiped
        try {
            // The "Language" store is only a marker: handleSplashKey adds a record to it once a
            // language is chosen, and its record count tells whether that has happened.
            RecordStore store = RecordStore.openRecordStore("Language", true);
            if (store.getNumRecords() == 0) {
                languageChosen = false;
                store.closeRecordStore();
            } else {
                byte storedLanguage = 0;
                RecordStore settingsStore = RecordStore.openRecordStore("GameSettings", true);
                if (store.getNumRecords() != 0) {
                    // Record 7 of "GameSettings" is the language id written by seedSettings and by
                    // the options save.
                    storedLanguage = Byte.parseByte(new String(settingsStore.getRecord(7)));
                }
                settingsStore.closeRecordStore();
                // "Language" is closed too, as an open store can't be deleted below.
                store.closeRecordStore();
                if (storedLanguage >= 1 && storedLanguage <= 11) {
                    languageChosen = true;
                } else {
                    languageChosen = false;
                    String[] storeNames = RecordStore.listRecordStores();
                    if (storeNames != null && storeNames.length > 0) {
                        for (int i = 0; i < storeNames.length; i++) {
                            // This also deletes saved games, move logs and best scores, so an
                            // invalid stored language puts the application back into its first-run
                            // state.
                            RecordStore.deleteRecordStore(storeNames[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {}
        // Read one text per line, skipping the first character
        try {
            StringBuffer buffer = new StringBuffer(1024);
            // The resource is opened through the class of a StringBuffer, with an absolute path
            // inside the application package, and read as UTF-8.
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
            // Parsing starts at index 1, so the first character of the file is dropped. Each '\n'
            // ends a line and the character in front of it is deleted too, so every line must end
            // with exactly one extra character before the newline, as a CR-LF ending has.
            for (int pos = 1; pos < text.length(); pos++) {
                if (text.charAt(pos) == '\n') {
                    line.deleteCharAt(line.length() - 1);
                    // Text after the final newline is never stored, so the file must end with a
                    // line break. More than 22 lines overflow softKeyLabels and end the parse in the
                    // catch.
                    softKeyLabels[lineIndex] = null;
                    // Line n of the file becomes softKeyLabels[n]; drawSplashScreen reads them two
                    // per language row.
                    softKeyLabels[lineIndex] = new String(line);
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
                // Uses the same one-text-per-line format as above. languageNames holds 6
                // entries, so a seventh line throws and ends the parse.
                for (int pos = 1; pos < text.length(); pos++) {
                    if (text.charAt(pos) == '\n') {
                        line.deleteCharAt(line.length() - 1);
                        languageNames[lineIndex] = null;
                        languageNames[lineIndex] = new String(line);
                        lineIndex++;
                        line = new StringBuffer();
                    } else {
                        line.append(text.charAt(pos));
                    }
                }
            } catch (Exception e) {}
            // The list starts on English; the settings read below can overwrite this.
            languageIndex = ENGLISH_EU;
        }
        try {
            // Before any language has been chosen this store is new and empty, so languageIndex
            // keeps the value set above.
            RecordStore store = RecordStore.openRecordStore("GameSettings", true);
            // Record 7 is stored as decimal text, so Byte.parseByte handles its parsing. A
            // non-numeric record throws, and languageIndex keeps its earlier value.
            if (store.getNumRecords() != 0) {
                languageIndex = Byte.parseByte(new String(store.getRecord(7)));
            }
            store.closeRecordStore();
        } catch (Exception e) {}
        // Probe file system access: an IOException means access was granted
        FileConnection probe = null;
        try {
            // The root of drive c: is opened and then read as if it were a file.
            probe = (FileConnection) Connector.open("file:///c:/");
            probe.openDataInputStream().read();
        } catch (IOException e) {
            fileAccessAllowed = true;
        } catch (Exception e) {
            // A SecurityException from a refused permission, or any other exception that is not an
            // IOException, counts as no file access.
            fileAccessAllowed = false;
        }
        try {
            // probe is null when Connector.open itself failed; the exception from that is
            // swallowed here.
            probe.close();
        } catch (Exception e) {}
        // initLayout reads loadingBarImage, so it must run after the image loading above. If loading
        // failed, loadingBarImage is null and the constructor throws here.
        initLayout();
        // The thread starts before state is set to 13, so its first loop passes can see state 0,
        // for which neither run() nor paint() does anything.
        running = true;
        gameThread = new Thread(this);
        lastActivityTime = lastKeyTime = System.currentTimeMillis();
        gameThread.start();
        state = 13;
    }

    // restart
    public void restart() {
        // Starts the current game type over: the screen is flushed, the saved game and move log of
        // gameType are deleted, the preview is rebuilt, and the board becomes the reversed 3x3
        // board from setupBoard.
        refreshFrame();
        clearSaveData();
        buildPreviewImage();
        setupBoard();
        demoRunning = false;
        resetConfirmOpen = false;
        drawPending = true;
    }

    /** Calculate grid and loading bar layout from the screen size. */
    public void initLayout() {
        // Puts the board back to the reversed 3x3 start that the splash shows and sizes the tiles
        // from the whole screen, then centres the loading bar near the bottom.
        introStep = 0;
        menuSelection = 0;
        cellCount = 9;
        noOfCols = 3;
        swapRule = 0;
        board = null;
        // Tiles start in reverse order, 8 down to 0, on a 3x3 grid. cellCount must stay equal to
        // noOfCols * noOfCols.
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        tileWidth = screenWidth / noOfCols;
        tileHeight = screenHeight / noOfCols;
        // This centres the board. For example, a 176-pixel width gives tileWidth 58, and (176 -
        // 174) / 2 = 1 pixel of left margin.
        boardX = (screenWidth - tileWidth * noOfCols) / 2;
        boardY = (screenHeight - tileHeight * noOfCols) / 2;
        // Both X values come from the bar's width, so the bubble starts at the bar's left edge.
        // Example: screen width 240 and a 100-pixel bar give 120 - 50 = 70 for both.
        loadingBarX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
        loadingBubbleX = screenWidth / 2 - loadingBarImage.getWidth() / 2;
        loadingBarY = screenHeight - loadingBarImage.getHeight() - 20;
        loadingBubbleY = screenHeight - loadingBarImage.getHeight() - 20 + 1;
    }

    /** Reset the board and size the cells from the puzzle image. */
    public void setupBoard() {
        // Same reset as initLayout, but tile sizes come from cachedFrame instead of the screen,
        // and the game flags and counters are cleared so the board can be played or shown again.
        introStep = 0;
        cellCount = 9;
        noOfCols = 3;
        swapRule = 0;
        board = null;
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        // The preview image is built with mode 15, then the previous mode is restored
        byte savedMode = gameMode;
        gameMode = DEFAULT_PICTURE;
        // The preview is built only when no frame is cached, so the splash frame made by
        // drawSplashScreen is reused here.
        if (cachedFrame == null) {
            buildPreviewImage();
        }
        gameMode = savedMode;
        // cachedFrame must be non-null here; if the preview could not be built this line throws.
        int h = cachedFrame.getHeight();
        tileWidth = cachedFrame.getWidth() / noOfCols;
        tileHeight = h / noOfCols;
        boardX = (screenWidth - tileWidth * noOfCols) / 2;
        boardY = (screenHeight - tileHeight * noOfCols) / 2;
        shuffleStarted = false;
        gamePaused = false;
        gameOver = false;
        newBestScore = false;
        solvedPictureShown = false;
        moveCount = 0;
        loggedMoves = 0;
        shuffleSwaps = 0;
        // The game starts with the free cursor.
        cursorMode = 1;
    }

    // ── Paint ────────────────────────────────────────────────────────────────

    /** Main paint entry point — dispatches to per-state draw methods. */
    public void paint(Graphics g) {
        // Every paint starts from a black screen, so the draw methods only add to it.
        clearScreen(g);

        if (blocking) {
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // The texts[75] line sits at the bottom centre while the hourglass sprite, placed by
            // loadImages, shows in the middle of the screen.
            g.drawString(Strings.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            loadingSprite.paint(g);
            return;
        }
        // States without a case, such as 0, stay black.
        switch (state) {
            case 1:  drawShuffle(g); break;
            case 2:  drawIntro(g);          break;
            case 3:  drawMenuScreen(g);       break;
            case 4:  drawGame(g);           break;
            case 7:  drawBestScores(g);        break;
            case 9:  drawHelp(g);        break;
            case 10: drawBrowserScreen(g);   break;
            case 11: drawCamera(g);         break;
            case 12: drawPauseMenu(g);    break;
            case 13: drawSplashScreen(g);   break;
            case 15: drawScreensaver(g);    break;
            case 16: drawResumeMenu(g);           break;
            case 17: drawContactList(g);          break;
            case 18: drawReceivedMessage(g);  break;
            default: break;
        }

        // Overlay on top of the current screen, except on screens that do not show it
        if (messageNoticeShown && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // While a message is being sent from the pause menu, the overlay is suppressed so it does not
            // cover the sending progress.
            if (state == 12 && sendStatusShown) {
                return;
            }
            drawOverlay(g);
        }
    }

    /** Draws the splash screen image, loading it if needed. */
    private void drawSplash(Graphics g) {
        // Other screens set splashImage to null to free memory, so it is reloaded here when
        // needed; a failed load draws nothing.
        try {
            if (splashImage == null) splashImage = Image.createImage("/img/splashscreen.png");
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {}
    }

    /** Main menu background image. */
    private void drawMenuBackground(Graphics g) {
        drawMenuBackgroundAt(g, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Same lazy reload for the menu background, drawn at any position and anchor; drawGame uses it
     * to fill its message boxes with the background texture.
     */
    private void drawMenuBackgroundAt(Graphics g, int x, int y, int anchor) {
        try {
            if (menuBackgroundImage == null) {
                menuBackgroundImage = Image.createImage("/img/menuBG.png");
            }
            g.drawImage(menuBackgroundImage, x, y, anchor);
        } catch (Exception e) {
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    public void refreshFrame() {
        // repaint() followed by serviceRepaints() blocks the calling thread until paint has run,
        // so callers can rely on the frame being on screen before their next step. Both the game
        // thread and the key handlers call it.
        repaint();
        serviceRepaints();
        if (state != 4 && state != 9) {
            // The two currentTimeMillis calls nearly cancel out, so this pauses for about 10 ms,
            // and never less than 2 ms. The game (4) and help (9) screens skip the pause to
            // redraw as fast as possible.
            pause(Math.max(2L, System.currentTimeMillis() + 10 - System.currentTimeMillis()));
        }
    }

    // Main game loop
    public void run() {
        // Each pass handles the message notice and the screensaver timer, then calls the update
        // method for the current state. Most update methods repaint and sleep, which paces the
        // loop; while paused is true no update method runs.
        while (running) {
            // messageArrived is set from outside this class; once the notice is shown it stays
            // until a handler clears it.
            if (messageArrived) {
                messageNoticeShown = true;
            }
            if (messageNoticeShown) {
                lastActivityTime = System.currentTimeMillis();
                // While the overlay is up, the screensaver is dismissed and the help demo
                // is closed, so neither competes with it.
                if (state == 15) {
                    state = stateBeforeScreensaver;
                }
                if (state == 9 && demoRunning) {
                    demoRunning = false;
                }
            } else if (screensaverOff) {
                lastActivityTime = System.currentTimeMillis();
            }

            // Switch to the screensaver after 20 seconds without input
            if (state == 15) {
                lastActivityTime = System.currentTimeMillis();
            } else if (state != 11) {
                if (System.currentTimeMillis() - lastActivityTime >= 20000L) {
                    stateBeforeScreensaver = state;
                    state = 15;
                }
            } else if (state == 11 && captureState == 1) {
                if (System.currentTimeMillis() - lastActivityTime >= 20000L) {
                    stateBeforeScreensaver = state;
                    state = 15;
                }
            } else {
                // The camera screen before a snapshot: no screensaver, the timer is refreshed. The
                // key thread may have left state 11 meanwhile, so state is not written here.
                lastActivityTime = System.currentTimeMillis();
            }
            // Each branch ends the pass with continue, so exactly one update method runs per pass.
            if (!paused) {
                if (state == 15) {
                    updateScreensaver();
                    continue;
                }
                if (state == 13) {
                    updateSplash();
                    continue;
                }
                if (state == 2) {
                    advanceIntro();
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
                    scrambleTiles();
                    continue;
                }
                if (state == 10) {
                    updateBrowser();
                    continue;
                }
                if (state == 11) {
                    updateCamera();
                    continue;
                }
                if (state == 12) {
                    toggleBlink();
                    continue;
                }
                if (state == 9) {
                    updateHelp();
                    continue;
                }
                if (state == 7) {
                    updateBestScores();
                    continue;
                }
                if (state == 16) {
                    updateResumeMenu();
                    continue;
                }
                if (state == 17) {
                    updateContactList();
                    continue;
                }
                if (state == 18) {
                    updateReceivedMessage();
                }
            }
        }
    }

    // ── Input ────────────────────────────────────────────────────────────────
    public void keyPressed(int keyCode) {
        // Same list of excluded states as paint's overlay check: on the other screens the notice
        // is drawn over the content and takes every key.
        if (messageNoticeShown && state != 10 && state != 11 && state != 13 && state != 2 && state != 1 && state != 18) {
            // Overlay is shown: left soft key confirms, right soft key asks / cancels
            if (dropConfirmOpen) {
                // In the delete confirmation, -6 discards the message and hides the overlay, while
                // -7 only closes the confirmation.
                if (keyCode == -6) {
                    messageNoticeShown = false;
                    messageArrived = false;
                    midlet.overlay.hide();
                    dropConfirmOpen = false;
                } else if (keyCode == -7) {
                    dropConfirmOpen = false;
                }
            } else if (keyCode == -6) {
                // -6 opens the received message: a running game is paused first, and the loading
                // screen shows while midlet.overlay is hidden and shown again.
                if (state == 4) {
                    pauseGame();
                }
                blocking = true;
                refreshFrame();
                midlet.overlay.hide();
                messageArrived = false;
                midlet.overlay.show();
                blocking = false;
                // The current screen is remembered so the received-message screen (18) can go back
                // to it.
                returnScreen = state;
                savedNoticeOpen = false;
                state = 18;
            } else if (keyCode == -7) {
                // -7 asks for confirmation before the message is dropped.
                dropConfirmOpen = true;
            }
        } else {
            // Without the notice, each screen gets its own key handler; states without one ignore
            // the key.
            switch (state) {
                case 1:  handleShuffleKey(keyCode);      break;
                case 2:  skipIntro(keyCode);         break;
                case 3:  handleMainMenuKey(keyCode);      break;
                case 4:  handleGameKey(keyCode);          break;
                case 7:  handleBestScoresKey(keyCode);       break;
                case 9:  handleHelpKey(keyCode);       break;
                case 10: handleBrowserKey(keyCode);  break;
                case 11: handleCameraKey(keyCode);        break;
                case 12: handlePauseMenuKey(keyCode);   break;
                case 13: handleSplashKey(keyCode);        break;
                case 15: handleScreensaverKey(keyCode);   break;
                case 16: handleResumeKey(keyCode);          break;
                case 17: handleContactListKey(keyCode);         break;
                case 18: handleReceivedMessageKey(keyCode); break;
                default: break;
            }
        }
    }

    public void keyReleased(int keycode) {
        // The release of the -11 press that left the browser is swallowed here; otherwise it would
        // reach the main-menu check below, which closes the application on a quick -11.
        if (exiting) {
            exiting = false;
        } else if (state == 15) {
            // A release also leaves the screensaver, after handleScreensaverKey has already done
            // the same on the press.
            state = stateBeforeScreensaver;
        } else if (state == 3 && keycode == -11 && System.currentTimeMillis() - lastKeyTime < 1000L) {
            // On the main menu, handleMainMenuKey stores the time of each -11 press; releasing -11
            // within 1000 ms of it closes the application.
            midlet.destroyApp(true);
        }
        // Releasing '0' clears lastDigitTime, so toggleBlink turns a typed '0' into '+' only while
        // the key is still held after a second.
        if (keycode == KEY_NUM0) {
            lastDigitTime = 0L;
        }
        // Every release counts as activity for the screensaver timer.
        lastActivityTime = System.currentTimeMillis();
    }

    public void keyRepeated(int a_intKey){
		// Repeated keys scroll lists while a key is held. On the splash language list this wraps
		// like handleSplashKey, over five rows in the EU build and two otherwise, but it does not
		// change languageIndex.
		if (state==13){
			if (getGameAction(a_intKey) == DOWN){ //down
				if (variant.equals("EU_VERSION")){
					if (menuSelection==4){
						menuSelection=0;
					}else{
						menuSelection++;
					}
				}else{
					if (menuSelection==1){
						menuSelection=0;
					}else{
						menuSelection++;
					}
				}
			}else if (getGameAction(a_intKey) == UP){ //up
				if (variant.equals("EU_VERSION")){
					if (menuSelection==0){
						menuSelection=4;
					}else{
						menuSelection--;
					}
				}else{
					if (menuSelection==0){
						menuSelection=1;
					}else{
						menuSelection--;
					}
				}
			}
		}else if (state==3){
			// Main menu and options follow the same wrapping rules as the DOWN and UP cases of
			// handleMainMenuKey.
			if (getGameAction(a_intKey) == DOWN){ //down
				menuSelection++;
				if (inOptions){
					// In the options, moving past row 11 wraps to row 6 and resets to the
					// first page. Moving down from row 10 onward also advances the page, but not
					// beyond 2.
					if(menuSelection>11){
						setMenuSelection((byte)6);
						pageIndex=0;
					}
					if (menuSelection>9 || menuSelection>10){
						if (pageIndex<2){
							pageIndex++;
						}
					}
				}else{
					if (menuSelection>5){
						if (gameSaved==false && Settings.challengeSaved==false){
							menuSelection=1;
						}else{
							menuSelection=0;
						}
					}
				}
			}else if (getGameAction(a_intKey) == UP){ //up
				menuSelection--;
				if (inOptions){
					// Going up above row 6 wraps to row 11 and jumps to page 2.
					// The page then steps back while the row is below 8, but never below 0.
					if(menuSelection<6){
						setMenuSelection((byte)11);
						pageIndex=2;
					}
					if (menuSelection<7 || menuSelection<8){
						if (pageIndex>0){
							pageIndex--;
						}
					}
				}else{
					// The lowest reachable row is 1 while neither a game nor a challenge is
					// saved; otherwise it is 0. Going up past it wraps to 5, and going down past 5
					// wraps back to it.
					if (menuSelection<((gameSaved==false && Settings.challengeSaved==false) ? 1 : 0)){
						menuSelection=5;
					}
				}
			}
		}else if(state==10){
			// In the browser a repeat moves the selection and the scroll window by one row. Unlike
			// handleBrowserKey it does not drop pictures or reload thumbnails, so rows reached
			// this way keep what was already loaded.
			if (!previewOpen){
				if (subMenuOpen){
					if (getGameAction(a_intKey) == UP){ //up
						menuChoice--;
						if (menuChoice==1){
							// Row 1 of the popup is skipped while the item's picture bytes are
							// already loaded, matching the grey drawing of that row in
							// drawBrowser.
							if (entries.elementAt(listIndex*4+1)!=null){
								menuChoice--;
							}
						}
						if (menuChoice<0){
							menuChoice=2;
						}
					}else if (getGameAction(a_intKey) == DOWN){ //down
						menuChoice++;
						if (menuChoice==1){
							if (entries.elementAt(listIndex*4+1)!=null){
								menuChoice++;
							}
						}
						if (menuChoice>2){
							menuChoice=0;
						}
					}
				}else{
					if (getGameAction(a_intKey) == UP){
						if (listIndex>0){
							if (listIndex==scrollOffset){
								scrollOffset--;
							}
							listIndex--;
						}else{
							// wrap to the last entry (four vector slots per entry)
							listIndex=(entries.size()/4)-1;
							scrollOffset=listIndex;
							// The scroll window is pulled back by pageRows from the last
							// entry. When the list is shorter than the window, it is pinned to the
							// top instead.
							if (scrollOffset>=pageRows){
								// The loop subtracts pageRows once per pass, so it has the same
								// effect as scrollOffset -= pageRows.
								for(int z=0; z<pageRows; z++){
									scrollOffset--;
								}
							}else{
								scrollOffset=0;
							}
						}
						browserView=0;
					}else if (getGameAction(a_intKey) == DOWN){
						if (listIndex < (entries.size()/4)-1){
							// The window scrolls only when the selection is already pageRows
							// rows below its top. Otherwise only the selection moves.
							if ((listIndex-scrollOffset)==pageRows){
								scrollOffset++;
							}
							listIndex++;
						}else{
							listIndex=0;
							scrollOffset=0;
						}
						browserView=0;
					}
				}
			}
		}else if(state==9){
			// On the help screen a held UP or DOWN keeps paging through helpCommand.
			if (getGameAction(a_intKey) == UP){
				helpCommand=0;
			}else if (getGameAction(a_intKey) == DOWN){
				helpCommand=1;
			}
		}else if(state==12){
			// The pause menu wraps over its five rows 0 to 4; a repeated -11 resumes the game at
			// once.
			if (getGameAction(a_intKey) == DOWN){//down (next choice)
				menuSelection++;
				if (menuSelection>4){
					menuSelection=0;
				}
			}else if (getGameAction(a_intKey) == UP){ // up (previous choice)
				menuSelection--;
				if (menuSelection<0){
					menuSelection=4;
				}
			}else if(a_intKey==-11){
				state=4;
				gamePaused=false;
				animating=false;
				refreshFrame();
			}
		}else if(state==18){
			// In the received-message popup a kept challenge skips row 0, so the choice wraps
			// between rows 1 and 2; otherwise it wraps over 0 to 2.
			if (getGameAction(a_intKey) == UP){ //-
				if (subMenuOpen){
					menuChoice--;
					if (menuChoice==0 && midlet.settings.kept || menuChoice<0){
						menuChoice=2;
					}
				}
			}else if (getGameAction(a_intKey) == DOWN){ //-
				if (subMenuOpen){
					menuChoice++;
					if (menuChoice>2){
						if (midlet.settings.kept){
							menuChoice=1;
						}else{
							menuChoice=0;
						}
					}
				}
			}
		}
		// Repeats count as activity for the screensaver timer.
		lastActivityTime=System.currentTimeMillis();
	}

	/**
	 * The splash text bounces vertically: each paint moves ballY two pixels and reverses direction
	 * when the image touches the top or bottom edge. Example: on a 320-pixel screen with a
	 * 60-pixel image, the text starting at 160 turns back once ballY reaches 260.
	 */
	public void drawScreensaver(Graphics a_g){
		// Languages 7, 9 and 11 use regionSplashTextImage. All others use splashTextImage.
		if (languageIndex==CHINESE_CH || languageIndex==CHINESE_HK || languageIndex==CHINESE_TW){
			ballY+=(ballDirection*2);
			a_g.drawImage(regionSplashTextImage, ballX, ballY, Graphics.TOP|Graphics.HCENTER);
			if (ballY+regionSplashTextImage.getHeight()>=screenHeight){
				ballDirection=-1;
			}else if (ballY<=0){
				ballDirection=1;
			}
		}else{ // all other languages
			ballY+=(ballDirection*2);
			a_g.drawImage(splashTextImage, ballX, ballY, Graphics.TOP|Graphics.HCENTER);
			if (ballY+splashTextImage.getHeight()>=screenHeight){
				ballDirection=-1;
			}else if (ballY<=0){
				ballDirection=1;
			}
		}
	}

	
	/**
	 * Draws the splash as a scrambled board of cachedFrame, then either the loading bar with its
	 * soft-key label or the language list with flags. On the first paint it renders the splash
	 * artwork and title into a screen-sized image and caches it in cachedFrame.
	 */
	public void drawSplashScreen(Graphics a_g){
	    clearScreen(a_g);
		if (cachedFrame==null){
			final int l_w = screenWidth;
			final int l_h = screenHeight;
			Image l_img = Image.createImage(l_w,l_h);
			Graphics l_g = l_img.getGraphics();
			drawSplash(l_g);
			if (languageIndex==CHINESE_CH || languageIndex==CHINESE_HK || languageIndex==CHINESE_TW){
				l_g.drawImage(regionSplashTextImage, screenWidth/2+10, screenHeight/2+30, Graphics.VCENTER|Graphics.HCENTER);
			}else{ // all other languages
				l_g.drawImage(splashTextImage, screenWidth/2+10, screenHeight/2+30, Graphics.VCENTER|Graphics.HCENTER);
			}
		    cachedFrame = l_img;
		    l_img=null;
		    l_g=null;
		    // The temporary image and Graphics references are dropped before asking for garbage
		    // collection; cachedFrame keeps the finished picture.
		    System.gc();
		}
		byte line = -1, col = -1;
		// draw each tile as the part of the cached frame its board entry points to
		for (byte lI = 0; lI < cellCount; lI++){
			
			// A new row starts every noOfCols tiles. line starts at -1, so the first pass brings
			// it to row 0.
			if(lI % noOfCols == 0){
				line++;
				col = 0;
			}
			a_g.setClip( boardX + col * tileWidth, boardY + line * tileHeight, tileWidth, tileHeight);
			// Each tile is clipped to its own cell, and the cached frame is shifted so that source
			// cell board[lI] lands there. With noOfCols=3 and board[lI]=5, the source is column 2,
			// row 1. In cell (0,0) the frame is drawn at boardX-2*tileWidth, boardY-1*tileHeight.
			a_g.drawImage( cachedFrame, boardX + ( col  - (board[lI] % ( noOfCols  ) ) ) * tileWidth, boardY + ( line  - (board[lI] / ( noOfCols  ) ) ) * tileHeight , Graphics.TOP | Graphics.LEFT);
			col++;
		}
		a_g.setClip(0, 0, screenWidth, screenHeight);
		a_g.setColor(0,0,0);
		// noOfCols+1 lines are drawn each way to close the outer border. The same count is used
		// for rows, so the grid assumes a square board.
		for (byte i=0; i<=noOfCols;i++){
			a_g.drawLine(boardX+i*tileWidth, 0, boardX+i*tileWidth, screenHeight);
			a_g.drawLine(0, boardY+i*tileHeight, screenWidth, boardY+i*tileHeight);
		}
		// After a language has been chosen, the bar and bubble are drawn at the positions
		// updateSplash moves them to.
		if (languageChosen){
			a_g.drawImage(loadingBarImage, loadingBarX, loadingBarY, Graphics.TOP|Graphics.LEFT);
			a_g.drawImage(loadingBubbleImage, loadingBubbleX, loadingBubbleY, Graphics.TOP|Graphics.LEFT);
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// Each language owns two consecutive softKeyLabels slots. Language 1 uses slots 0-1, so
			// its right-hand text is slot 1.
			a_g.drawString(softKeyLabels[((languageIndex-1)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
		}else{
			drawMenuBackground(a_g);
			//draw selected menu option's rectangle
			if (variant.equals("EU_VERSION")){
				// The list starts from a y derived from the screen width. Example: width 240 in
				// the EU build gives 120 - 60 + 3 = 63, so row 0's bar is at 63 + 35 - 2 = 96 and
				// each further row is 30 pixels lower.
				menuY=(screenWidth/2)-(80-20)+3;
			}else{
				menuY=(screenWidth/2)-30+3;
			}
			a_g.setColor(0x8080ff);
			a_g.fillRect(5, menuY+((menuSelection-0)*30)+35-2, screenWidth, 20);
			//draw selected menu option's cursor
			a_g.drawImage(menuSelectorImage, 3, menuY+((menuSelection-0)*30)+35, Graphics.TOP|Graphics.LEFT);
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			menuY+=35;
			// Each language row shows its name at x 15 and its flag at the right edge, 30 pixels
			// below the previous row.
			a_g.drawString(languageNames[0], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
			a_g.drawImage(englandFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
			// other languages
			menuY+=30;
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// A missing flag image or label throws here and ends drawing the remaining rows
			// without affecting what is already drawn.
			try{
				if (variant.equals("EU_VERSION")){
					a_g.drawString(languageNames[1], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(franceFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageNames[2], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(germanyFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageNames[3], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(italyFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageNames[4], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(spainFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					// Footer texts are indexed two per row. The offsets 0, +5, +7 and +9 give each
					// variant its own block of softKeyLabels.
					a_g.drawString(softKeyLabels[(menuSelection*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(softKeyLabels[(menuSelection*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("CH_VERSION")){
					a_g.drawString(languageNames[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(chinaFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(softKeyLabels[((menuSelection+5)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(softKeyLabels[((menuSelection+5)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("HK_VERSION")){
					a_g.drawString(languageNames[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(hongKongFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(softKeyLabels[((menuSelection+7)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(softKeyLabels[((menuSelection+7)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("TW_VERSION")){
					a_g.drawString(languageNames[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(taiwanFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(softKeyLabels[((menuSelection+9)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(softKeyLabels[((menuSelection+9)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}
			}catch(Exception e){
				
			}
		}
	}

	public void drawShuffle(Graphics a_g){
		drawBoard(a_g);
	}

	/**
	 * Draws the main menu, or the options while inOptions is set, over the splash picture and menu
	 * background. Until revealHeight reaches screenHeight, each call also paints the finished
	 * splash and clips the menu to a growing strip from the top.
	 */
	public void drawMenuScreen(final Graphics g) {

		/**
		 * Resets the menuY variable on every call
		 */
		menuY = 3;

		/**
		 * Sets clip-based animation for intro menu screen
		 */
		if (revealHeight != screenHeight) {
			// A new full-screen image is allocated on every frame of the intro animation, until
			// revealHeight reaches screenHeight.
			Image intermediateImage = Image.createImage(screenWidth, screenHeight);
			Graphics gTemp = intermediateImage.getGraphics();
			
			drawSplash(gTemp);

			// The three Chinese language ids use regionSplashTextImage as the centre tile, and every other
			// id uses splashTextImage.
			if (languageIndex == CHINESE_CH || languageIndex == CHINESE_HK || languageIndex == CHINESE_TW) {
				gTemp.drawImage(regionSplashTextImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				gTemp.drawImage(splashTextImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
			}

			g.drawImage(intermediateImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// revealHeight grows by 8 pixels per call; once it passes screenHeight it is pinned to
			// exactly screenHeight, so the equality test above ends the animation. With
			// screenHeight 100 the steps go 0, 8, ..., 96, 104 and then the value is pinned to
			// 100.
			if (revealHeight < screenHeight) {
				revealHeight = revealHeight + 8;
			} else {
				revealHeight = screenHeight;
			}
			/**
			 * The following sets the clip vertically only
			 * to show the animation as the screen height
			 * increases with every tick
			 */
			g.setClip(0, 0, screenWidth, revealHeight);
		} else {
			g.setClip(0, 0, screenWidth, screenHeight);
		}

		// The splash picture and the background are drawn on every frame, under the current clip.
		drawSplash(g);
		drawMenuBackground(g);

		if (inOptions) {
			// Latin-script languages get all six options on one screen at 43-pixel spacing; the
			// selection bar is placed at 35 + (menuSelection - 6) * 43.
			if (latinScript) {
				g.setColor(128, 128, 255);
				g.fillRect(2, 35 + (menuSelection - 6) * 43, screenWidth, 19);
				g.drawImage(menuSelectorImage, 3, 37 + (menuSelection - 6) * 43, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xffffff);

				//1 DRAWING LABEL
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				// menuY is 3 here, so this sets it to 3 + 3 + 10 = 16.
				menuY += menuY + 10;
				g.drawString(Strings.texts[7], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				// The device-memory source is drawn only with file access; without it the value
				// row stays empty.
				if (gameMode == DEVICE_MEMORY_PICTURE && fileAccessAllowed) {
					g.drawString("<" + Strings.texts[26] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(deviceMemoryIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == CAMERA_PICTURE) {
					g.drawString("<" + Strings.texts[27] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(cameraIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == NUMBER_TILES) {
					g.drawString("<" + Strings.texts[17] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(numberIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == DEFAULT_PICTURE) {
					g.drawString("<" + Strings.texts[28] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(defaultPictureIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//1 DRAWING SOUND
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				menuY += 25;
				g.drawString(Strings.texts[8], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				if (soundEnabled) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(soundOnIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(soundOffIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//2 DRAWING HAPTICS
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[9], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				if (vibrationEnabled) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(vibratorOnIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(vibratorOffIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING MOSAIC
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[12], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				// Only swapRuleOption 0 and 1 draw a value; any other level leaves the row empty.
				if (swapRuleOption == 1) {
					g.drawString("<" + Strings.texts[13] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(difficultIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (swapRuleOption == 0) {
					g.drawString("<" + Strings.texts[14] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(easyIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING DIFFICULTY
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[18], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				if (tileCount == 9) {
					g.drawString("<" + Strings.texts[65] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(tiles9Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (tileCount == 16) {
					g.drawString("<" + Strings.texts[69] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(tiles16Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (tileCount == 25) {
					g.drawString("<" + Strings.texts[70] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(tiles25Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (tileCount == 36) {
					g.drawString("<" + Strings.texts[71] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(tiles36Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING LANGUAGE
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[19], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				
				if (languageIndex == ENGLISH_EU || languageIndex == ENGLISH_CH || languageIndex == ENGLISH_HK || languageIndex == ENGLISH_TW) {
					g.drawString("<" + Strings.texts[20] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(englandFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageIndex == FRENCH) {
					g.drawString("<" + Strings.texts[21] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(franceFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageIndex == GERMAN) {
					g.drawString("<" + Strings.texts[22] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(germanyFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageIndex == ITALIAN) {
					g.drawString("<" + Strings.texts[23] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(italyFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageIndex == SPANISH) {
					g.drawString("<" + Strings.texts[24] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(spainFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageIndex == CHINESE_CH) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(chinaFlagImage, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				} else if (languageIndex == CHINESE_HK) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(hongKongFlagImage, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				} else if (languageIndex == CHINESE_TW) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(taiwanFlagImage, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				}

				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				// The text in Strings.texts[41] is drawn at the bottom right corner only while
				// messageNoticeShown is false.
				if (!messageNoticeShown) {
					g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
				}
			} else {

				// Other scripts use the paged layout with 59-pixel rows. Each page shows four
				// rows: page 0 rows 6 to 9, page 1 rows 7 to 10 and page 2 rows 8 to 11, so the
				// bar sits at visible row menuSelection - pageIndex - 6.
				menuY = 10;

				g.setColor(128, 128, 255);
				g.fillRect(5, 67 + (menuSelection - pageIndex - 6) * 59, screenWidth, 24);

				g.drawImage(menuSelectorImage, 3, 71 + (menuSelection - pageIndex - 6) * 59, Graphics.LEFT | Graphics.TOP);

				g.setColor(0xffffff);

				//DRAWING LABEL
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

				if (pageIndex == 0) {
					menuY += 35;
					g.drawString(Strings.texts[7], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					if (gameMode == DEVICE_MEMORY_PICTURE && fileAccessAllowed) {
						g.drawString("<" + Strings.texts[26] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(deviceMemoryIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == CAMERA_PICTURE) {
						g.drawString("<" + Strings.texts[27] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(cameraIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == NUMBER_TILES) {
						g.drawString("<" + Strings.texts[17] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(numberIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == DEFAULT_PICTURE) {
						g.drawString("<" + Strings.texts[28] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(defaultPictureIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					}
				}
				if (pageIndex == 0 || pageIndex == 1) {
					menuY += 35;
					g.drawString(Strings.texts[8], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					if (soundEnabled) {
						g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(soundOnIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else {
						g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(soundOffIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					}
				}

				//2 DRAWING HAPTICS
				menuY += 35;
				g.drawString(Strings.texts[9], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 24;

				if (vibrationEnabled) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(vibratorOnIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(vibratorOffIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING MOSAIC
				menuY += 35;
				g.drawString(Strings.texts[12], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 24;

				if (swapRuleOption == 1) {
					g.drawString("<" + Strings.texts[13] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(difficultIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (swapRuleOption == 0) {
					g.drawString("<" + Strings.texts[14] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(easyIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				if (pageIndex == 1 || pageIndex == 2) {
				//DRAWING DIFFICULTY
					menuY += 35;
					g.drawString(Strings.texts[18], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;

					if (tileCount == 9) {
						g.drawString("<" + Strings.texts[65] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(tiles9Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (tileCount == 16) {
						g.drawString("<" + Strings.texts[69] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(tiles16Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (tileCount == 25) {
						g.drawString("<" + Strings.texts[70] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(tiles25Icon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (tileCount == 36) {
						g.drawString("<" + Strings.texts[71] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(tiles36Icon, screenWidth - 2, menuY, Graphics.RIGHT | Graphics.TOP);
					}
				}

				if (pageIndex == 2) {
					//DRAWING LANGUAGE
					menuY += 35;
					g.drawString(Strings.texts[19], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					// Only the three Chinese ids have a value here, as the paged layout is used
					// only while latinScript is false.
					if (languageIndex == CHINESE_CH) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(chinaFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} else if (languageIndex == CHINESE_HK) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(hongKongFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} else if (languageIndex == CHINESE_TW) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(taiwanFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} 
				}

				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				if (!messageNoticeShown) {
					g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					// up/down arrows drawn in two halves, top and bottom, each with its own clip
					g.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight(), verticalArrows.getWidth(), verticalArrows.getHeight() / 2 - 1);
					// The arrows are anchored at the bottom centre of the screen, which matches the
					// clip rectangles computed from screenHeight - verticalArrows.getHeight().
					g.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

					g.setClip(screenWidth / 2 - verticalArrows.getWidth() / 2, screenHeight - verticalArrows.getHeight() / 2 + 1, verticalArrows.getWidth(), verticalArrows.getHeight() / 2);
					g.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		} else {

			g.setColor(128, 128, 255);
			// When neither gameSaved nor Settings.challengeSaved holds, the first menu entry is not drawn,
			// so menuSelection is shifted down by one to keep the bar on the same visible row;
			// each entry is 30 pixels apart.
			g.fillRect(2, 74 + (menuSelection - ((gameSaved || Settings.challengeSaved) ? 0 : 1)) * 30, screenWidth, 24);
			g.drawImage(menuSelectorImage, 3, 78 + (menuSelection - ((gameSaved || Settings.challengeSaved) ? 0 : 1)) * 30, Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffffff);

			menuY += 70;
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// This entry only appears when gameSaved or Settings.challengeSaved is true, and the 30 pixel
			// advance sits inside the same block so that the following entries move up when it is
			// hidden.
			if(gameSaved|| Settings.challengeSaved){
			g.drawString(Strings.texts[1], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(resumeIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;}
			
			g.drawString(Strings.texts[0], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(newGameIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[3], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(optionsIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[4], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(bestScoreIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[5], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(helpIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[6], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(quitIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			// The main menu draws Strings.texts[36] at the bottom left corner only while
			// messageNoticeShown is false.
			if (!messageNoticeShown) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[36], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
	}

	/**
	 * Splits the string at each '$' and adds every
	 * piece before a '$' to textLines. Text after the
	 * last '$' is not added.
	 * @param string
	 */
	public void splitFields(final String string) {
		// Characters are collected until a '$' appears; the finished piece is then appended to
		// textLines and a new buffer is started.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			// Two '$' characters in a row add an empty string, and input without any '$' adds
			// nothing. textLines must already be created before this method is called.
			if (string.charAt(i) == '$') {
				try {
					textLines.addElement(new String(stringBuffer));
				} catch (final Exception e) {
					e.printStackTrace();
				}
				stringBuffer = null;
				stringBuffer = new StringBuffer();
			} else {
				stringBuffer.append(string.charAt(i));
			}
		}
	}

    /**
     * Draws the play screen in three cases: the solved picture with cell numbers while
     * solvedPictureShown holds; otherwise the board from drawBoard plus either the start prompt
     * before the shuffle, the cursors during play, or the result box once the game is over or the
     * challenge solved.
     */
    public void drawGame(Graphics graphics)
    {
        // In this view every cell shows its own slice of the picture, whatever board holds, so the
        // player can compare the scramble with the goal.
        if(solvedPictureShown)
        {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            byte row = -1;
            byte col = -1;
            for(byte tile = 0; tile < cellCount; tile++)
            {
                if(tile % noOfCols == 0)
                {
                    row++;
                    col = 0;
                }
                if(swapFrom == tile || swapTo == tile)
                {
                    // highlighted cell: black frame with the picture drawn inset
                    graphics.setClip(boardX + (col * tileWidth), boardY + (row * tileHeight), tileWidth, tileHeight);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(boardX + (col * tileWidth), boardY + (row * tileHeight), tileWidth, tileHeight);
                    // The second clip shrinks the cell by swapInsetX on the left and right and by swapInsetY
                    // on the top and bottom. The black fill from the first clip stays visible as a
                    // frame around the inset picture.
                    graphics.setClip(boardX + (col * tileWidth) + swapInsetX, boardY + (row * tileHeight) + swapInsetY, tileWidth - (swapInsetX * 2), tileHeight - (swapInsetY * 2));
                    // col always equals tile % noOfCols and row equals tile / noOfCols here, so
                    // imageX is boardX and imageY is boardY. The whole picture sits at the board
                    // origin, and the clip exposes only this cell's part of it.
                    int imageX = boardX + ((col - tile % noOfCols) * tileWidth);
                    int imageY = boardY + ((row - tile / noOfCols) * tileHeight);
                    if(gameMode != NUMBER_TILES)
                        graphics.drawImage(cachedFrame, imageX, imageY, 20);
                    else
                        graphics.drawImage(numberTileImage, boardX + (col * tileWidth) + swapInsetX, boardY + (row * tileHeight) + swapInsetY, 20);
                } else
                {
                    // the whole picture is shifted so that this cell shows its own part of it
                    graphics.setClip(boardX + (col * tileWidth), boardY + (row * tileHeight), tileWidth, tileHeight);
                    int imageX = boardX + ((col - tile % noOfCols) * tileWidth);
                    int imageY = boardY + ((row - tile / noOfCols) * tileHeight);
                    if(gameMode != NUMBER_TILES)
                        graphics.drawImage(cachedFrame, imageX, imageY, 20);
                    else
                        graphics.drawImage(numberTileImage, boardX + (col * tileWidth), boardY + (row * tileHeight), 20);
                }
                int halfDigitHeight = digitImages[0].getHeight() / 2;
                // Labels are 1-based. digits holds only 0..9, so cellCount above 99 would index
                // past the array.
                int number = tile + 1;
                if(number < 10)
                {
                    graphics.drawImage(digitImages[number], boardX + (col * tileWidth) + (tileWidth / 2), boardY + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                } else
                {
                    // Two-digit labels are split into digits drawn side by side around the cell
                    // centre. Example: 16 gives tens 1 and ones 6; the '1' is moved two more
                    // pixels left, and the '6' starts right after its width.
                    int tens = number / 10;
                    int ones = number % 10;
                    int tensHalfWidth = digitImages[tens].getWidth() / 2;
                    if(tens == 1)
                        tensHalfWidth += 2;
                    graphics.drawImage(digitImages[tens], boardX + (col * tileWidth) + ((tileWidth / 2) - tensHalfWidth), boardY + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                    graphics.drawImage(digitImages[ones], boardX + (col * tileWidth) + (tileWidth / 2) - tensHalfWidth + digitImages[tens].getWidth(), boardY + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                }
                col++;
            }

            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else
        {
            drawBoard(graphics);

            // gridHidden is set while the solved game's score is saved, so the cursors are left
            // out for that frame.
            if(gridHidden)
                return;
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Before the shuffle the multi-line prompt texts[32] is shown in a box. The pause menu
            // (state 12) also calls drawGame, and there the prompt is skipped.
            if(!shuffleStarted && state != 12)
            {
                // textLines is rebuilt before each splitFields call. The width loop reads
                // elementAt(0), so splitFields must leave at least one line or Vector throws
                // ArrayIndexOutOfBoundsException.
                textLines = null;
                textLines = new Vector();
                splitFields(Strings.texts[32]);
                int savedLineHeight = lineHeight;
                String line = (String) textLines.elementAt(0);
                textWidth = font.charsWidth(line.toCharArray(), 0, line.length());
                for(int lineIndex = 0; lineIndex < textLines.size(); lineIndex++)
                {
                    line = (String) textLines.elementAt(lineIndex);
                    int width = font.charsWidth(line.toCharArray(), 0, line.length());
                    if(textWidth < width)
                        textWidth = width;
                }

                lineHeight = graphics.getFont().getHeight();
                // The clip is the text block plus 4 pixels on each side horizontally and 2 pixels
                // vertically.
                graphics.setClip((screenWidth / 2) - (textWidth / 2) - 4, (screenHeight / 2) - ((textLines.size() / 2) * lineHeight) - 2, textWidth + 8, (textLines.size() * lineHeight) + 4);
                // The box is filled with the menu background, drawn at the box corner with anchor
                // 0x14 (TOP | LEFT), while the clip keeps it inside the box.
                drawMenuBackgroundAt(graphics, (screenWidth / 2) - (textWidth / 2) - 4, (screenHeight / 2) - ((textLines.size() * lineHeight) / 2) - 2, 0x14);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                for(int lineIndex = 0; lineIndex < textLines.size(); lineIndex++)
                {
                    String s = (String) textLines.elementAt(lineIndex);
                    graphics.setColor(0xffffff);
                    // The text block starts (size / 2) * lineHeight above the centre, with integer
                    // division. For 3 lines of height 14 the first line is at screenHeight / 2 -
                    // 14.
                    graphics.drawString(s, screenWidth / 2, screenHeight / 2 - (textLines.size() / 2) * lineHeight + (lineIndex * lineHeight), 17);
                }

                lineHeight = savedLineHeight;
                graphics.setColor(0xffffff);
                // The right-hand soft-key label is shown only while messageNoticeShown is off.
                if(!messageNoticeShown)
                    graphics.drawString(Strings.texts[41], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else
            if(gameOver == false && (challengeSolved == false || numberEntryOpen))
            {
                // No cursor is painted while a move animates or the challenge is solved. Only the
                // background and tiles show.
                if(animating || challengeSolved == true)
                    return;
                int rowOffset = 0;
                int colOffset = 0;
                int edgeOffsetX = 1;
                int edgeOffsetY = 1;
                // Cursor images are pushed one pixel outwards on the smaller boards and two on the
                // 36-cell board.
                switch(cellCount)
                {
                case 9:
                case 16:
                    {
                        edgeOffsetX = 1;
                        edgeOffsetY = 1;
                        break;
                    }

                case 25:
                    {
                        edgeOffsetX = 1;
                        edgeOffsetY = 1;
                        break;
                    }

                case 36:
                    {
                        edgeOffsetX = 2;
                        edgeOffsetY = 2;
                        break;
                    }

                default:
                    break;
                }
                // the selection frame is drawn every second frame
                if(drawPending)
                {
                    // Cursor mode 1 draws the same four cursor bars in both branches. In mode 2
                    // the flag alternates each paint: this branch draws the moving cursor only
                    // where it differs from cursorCell and clears drawPending, and the else branch
                    // draws it even over cursorCell (unless paused) and sets it again.
                    if(cursorMode == 1)
                    {
                        // The four bars (top, left, bottom, right) are placed from the cell origin
                        // plus cursorOffsetX and cursorOffsetY, which animateSlide moves during a
                        // slide.
                        graphics.setClip(cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        // The moving cursor follows cursorOffsetX and cursorOffsetY, while the caret 2
                        // marker below sits at the cell's fixed position.
                        graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth - edgeOffsetX, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth + 3, (cursorOffsetY + (tileHeight - 4)) + boardY + (cursorCell / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, (cursorOffsetX + (tileWidth - 4)) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + edgeOffsetX, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                    } else
                    if(cursorMode == 2)
                    {
                        // With caret 2, cursorCell is the selected cell, marked with the white and
                        // black cursor images. targetCell is the second cursor that moves.
                        graphics.setClip(boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(blackCursorHorizontal, boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight, 20);
                        graphics.drawImage(blackCursorVertical, boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(whiteCursorHorizontal, boardX + (cursorCell % noOfCols) * tileWidth + 3, (tileHeight - 4) + boardY + (cursorCell / noOfCols) * tileHeight + 1 + 1, 20);
                        graphics.drawImage(whiteCursorVertical, (tileWidth - 4) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + 1, boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        if(cursorCell != targetCell)
                        {
                            graphics.setClip(cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth - edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth + 3, (cursorOffsetY + (tileHeight - 4)) + boardY + (targetCell / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (cursorOffsetX + (tileWidth - 4)) + boardX + (targetCell % noOfCols) * tileWidth + 1 + edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                        }
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    drawPending = false;
                } else
                {
                    if(cursorMode == 1)
                    {
                        graphics.setClip(cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth - edgeOffsetX, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (cursorCell % noOfCols) * tileWidth + 3, (cursorOffsetY + (tileHeight - 4)) + boardY + (cursorCell / noOfCols) * tileHeight + 1 + edgeOffsetX, 20);
                        graphics.drawImage(cursorVertical, (cursorOffsetX + (tileWidth - 4)) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + edgeOffsetX, cursorOffsetY + boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                    } else
                    if(cursorMode == 2)
                    {
                        graphics.setClip(boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(blackCursorHorizontal, boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight, 20);
                        graphics.drawImage(blackCursorVertical, boardX + (cursorCell % noOfCols) * tileWidth, boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(whiteCursorHorizontal, boardX + (cursorCell % noOfCols) * tileWidth + 3, (tileHeight - 4) + boardY + (cursorCell / noOfCols) * tileHeight + 1 + 1, 20);
                        graphics.drawImage(whiteCursorVertical, (tileWidth - 4) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + 1, boardY + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.setClip(cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        // While not paused, the moving cursor is drawn even on top of the selected
                        // cell. While paused, it is drawn only where it differs from cursorCell.
                        if(!gamePaused)
                        {
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth - edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth + 3, (cursorOffsetY + (tileHeight - 4)) + boardY + (targetCell / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (cursorOffsetX + (tileWidth - 4)) + boardX + (targetCell % noOfCols) * tileWidth + 1 + edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                        } else
                        if(cursorCell != targetCell)
                        {
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth - edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, cursorOffsetX + boardX + (targetCell % noOfCols) * tileWidth + 3, (cursorOffsetY + (tileHeight - 4)) + boardY + (targetCell / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (cursorOffsetX + (tileWidth - 4)) + boardX + (targetCell % noOfCols) * tileWidth + 1 + edgeOffsetX, cursorOffsetY + boardY + (targetCell / noOfCols) * tileHeight + 3, 20);
                        }
                        drawPending = true;
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
            } else
            {
                // Result box after a win: the first line is texts[50], and the second is texts[51]
                // without its last character, followed by " : " and the move count, as in "... :
                // 42".
                textLines = null;
                textLines = new Vector();

                StringBuffer temp = new StringBuffer(Strings.texts[50] + "$" + Strings.texts[51]);
                // The last character of texts[51] is removed before the count is appended.
                temp.deleteCharAt(temp.length()-1);
                String title = new String(temp);

                splitFields(title + " : " + moveCount + "$");
                int savedLineHeight = lineHeight;
                String line = (String) textLines.elementAt(0);
                textWidth = font.charsWidth(line.toCharArray(), 0, line.length());
                for(int lineIndex = 0; lineIndex < textLines.size(); lineIndex++)
                {
                    line = (String) textLines.elementAt(lineIndex);
                    int width = font.charsWidth(line.toCharArray(), 0, line.length());
                    if(textWidth < width)
                        textWidth = width;
                }

                lineHeight = graphics.getFont().getHeight();
                graphics.setClip((screenWidth / 2) - (textWidth / 2) - 4, (screenHeight / 2) - ((textLines.size() / 2) * lineHeight) - 2, textWidth + 8, (textLines.size() * lineHeight) + 4);
                drawMenuBackgroundAt(graphics, (screenWidth / 2) - (textWidth / 2) - 4, (screenHeight / 2) - ((textLines.size() * lineHeight) / 2) - 2, 0x14);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                for(int lineIndex = 0; lineIndex < textLines.size(); lineIndex++)
                {
                    String s = (String) textLines.elementAt(lineIndex);
                    graphics.setColor(0xffffff);
                    graphics.drawString(s, screenWidth / 2, screenHeight / 2 - (textLines.size() / 2) * lineHeight + (lineIndex * lineHeight), 17);
                }

                lineHeight = savedLineHeight;

                // The two soft-key labels under the result box appear only when the challenge is
                // solved, numberEntryOpen is off and messageNoticeShown is off.
                if(!messageNoticeShown && challengeSolved && !numberEntryOpen)
                {
                    graphics.drawString(Strings.texts[93], 2, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], screenWidth-2, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
        }
    }

    /**
     * The intro shows the same board drawing as the shuffle; advanceIntro changes board between
     * paints.
     */
    public void drawIntro(Graphics graphics)
    {
        drawBoard(graphics);
    }

    /**
     * Dispatches on browserView: the file list, or the preview of the selected file.
     */
    public void drawBrowserScreen(Graphics graphics)
    {
        switch(browserView)
        {
        case 0:
            // vector holds four entries per record, and listIndex * 4 picks the first entry of record
            // listIndex.
            entryName = (String)entries.elementAt(listIndex * 4);
            drawBrowser(graphics);
            break;

        case 1:
            // While previewLoading is set, the animated sprite and the text of texts[75] are shown
            // instead of the picture.
            if(previewLoading)
            {
                entryName = (String)entries.elementAt(listIndex * 4);
                clearScreen(graphics);
                graphics.setColor(0xffffff);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                graphics.drawString(Strings.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                loadingSprite.paint(graphics);
            } else
            {
                clearScreen(graphics);
                // pictureImage is set by loadThumbnail; null means the file could not be read or
                // decoded, and texts[85] is shown instead.
                if(pictureImage != null)
                {
                    // A preview larger than the screen is replaced by the result of
                    // ImageUtils.scaleImage, so it is scaled on the first paint and drawn as is
                    // afterwards; any Throwable keeps the original.
                    if(pictureImage.getWidth() > screenWidth || pictureImage.getHeight() > screenHeight)
                        try
                        {
                            pictureImage = ImageUtils.scaleImage(pictureImage, 100, 100, Strings.PRESERVE_ASPECT_RATIO_AND_DIMENSION);
                        }
                        catch(Throwable _ex) { }
                    graphics.drawImage(pictureImage, screenWidth / 2 - pictureImage.getWidth() / 2, screenHeight / 2 - pictureImage.getHeight() / 2, 20);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    int savedLineHeight = lineHeight;
                    lineHeight = graphics.getFont().getHeight();
                    graphics.setColor(0);
                    // A black strip behind the soft-key labels keeps them readable over the
                    // picture.
                    graphics.fillRect(0, screenHeight - lineHeight - 2, screenWidth, screenHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    lineHeight = savedLineHeight;
                } else
                {
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[85], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[41], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
            break;
        }
    }

    /**
     * Draws the camera screen on this canvas: the save-failure message, a loading screen while the
     * live view runs on cameraCanvas (captureState 0), or the snapshot with its soft keys
     * (captureState 1).
     */
    public void drawCamera(Graphics graphics)
    {
        if(pictureNotSaved)
        {
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(0xffffff);
            graphics.drawString(Strings.texts[88], screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(0xffffff);
            graphics.drawString(Strings.texts[89], screenWidth / 2, screenHeight / 2 + 10, Graphics.TOP | Graphics.HCENTER);
        } else
        if(captureState == 0)
        {
            graphics.setColor(0xffffff);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.drawString(Strings.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
            loadingSprite.paint(graphics);
        } else
        if(captureState == 1)
        {
            clearScreen(graphics);
            if(snapshotImage == null)
            {
                graphics.setColor(0xffffff);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                graphics.drawString(Strings.texts[75], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                loadingSprite.paint(graphics);
            } else
            {
                int savedLineHeight = lineHeight;
                graphics.drawImage(snapshotImage, 0, 0, 20);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                lineHeight = graphics.getFont().getHeight();
                graphics.setColor(0);
                graphics.fillRect(0, screenHeight - lineHeight - 2, screenWidth, lineHeight + 2);
                // While the snapshot can still be saved, the right label is texts[90]; afterwards
                // it is texts[41].
                if(saveOffered)
                {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 2, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[90], screenWidth - 2, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else
                {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 2, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], screenWidth - 2, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
                // cameraReady is set only after a camera frame has actually been painted.
                cameraReady = true;
                lineHeight = savedLineHeight;
            }
        }
    }

    /**
     * Maps each cell's tile to a slice of the full picture. The cell loop starts at row -1 so that
     * the first cell (i = 0, which is a multiple of noOfCols) moves it to row 0.
     */
    public void drawBoard(Graphics g) {
        int x,  y;
        byte row = -1, col = -1;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        for (byte i = 0; i < cellCount; i++) {
            if (i % noOfCols == 0) {
                row++;
                col = 0;
            }
            // Only the two cells being swapped get the animation treatment. With any
            // other cursorMode, those two cells are left undrawn here.
            if ((swapFrom == i) || (swapTo == i)) {
                // the moving tiles are drawn shrunk inside a black cell
                if (cursorMode == 1) {
                    g.setClip(boardX + col * tileWidth, boardY + row * tileHeight,
                            tileWidth, tileHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + col * tileWidth, boardY + row * tileHeight,
                            tileWidth, tileHeight);
                    // The clip shrinks by swapInsetX/swapInsetY on every side, so a moving tile shows as an
                    // inset picture on the black cell. Width is tileWidth - 2*swapInsetX, so swapInsetX must
                    // stay below tileWidth/2 for anything to show.
                    g.setClip(boardX + col * tileWidth + swapInsetX, boardY + row * tileHeight + swapInsetY,
                            tileWidth - swapInsetX * 2, tileHeight - swapInsetY * 2);
                    // The whole picture is shifted so that tile board[i]'s source area lands in
                    // this cell, and the clip above crops it to one cell. For example, with
                    // noOfCols 3 and board[i] = 5 (source column 2, row 1) drawn in cell (0,0), x
                    // = boardX - 2*tileWidth and y = boardY - tileHeight.
                    x = boardX + (col - board[i] % noOfCols) * tileWidth;
                    y = boardY + (row - board[i] / noOfCols) * tileHeight;
                    // In number-tile mode each cell shows the same numberTileImage at its origin,
                    // but the intro and help demo (states 2 and 9) use cachedFrame.
                    if (gameMode == NUMBER_TILES && state != 2 && state != 9) {
                        g.drawImage(numberTileImage, boardX + col * tileWidth + swapInsetX, boardY + row * tileHeight + swapInsetY, 20);
                    } else {
                        g.drawImage(this.cachedFrame, x, y, 20);
                    }
                } else if (cursorMode == 2) {
                    g.setClip(boardX + col * tileWidth, boardY + row * tileHeight,
                            tileWidth, tileHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + col * tileWidth, boardY + row * tileHeight,
                            tileWidth, tileHeight);
                    g.setClip(boardX + col * tileWidth + swapInsetX, boardY + row * tileHeight + swapInsetY,
                            tileWidth - swapInsetX * 2, tileHeight - swapInsetY * 2);
                    x = boardX + (col - board[i] % noOfCols) * tileWidth;
                    y = boardY + (row - board[i] / noOfCols) * tileHeight;
                    try {
                        if (gameMode == NUMBER_TILES && state != 2 && state != 9) {
                            g.drawImage(numberTileImage, boardX + col * tileWidth + swapInsetX, boardY + row * tileHeight + swapInsetY, 20);
                        } else {
                            g.drawImage(this.cachedFrame, x, y, 20);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                g.setClip(boardX + col * tileWidth, boardY + row * tileHeight,
                        tileWidth, tileHeight);
                x = boardX + (col - board[i] % noOfCols) * tileWidth;
                y = boardY + (row - board[i] / noOfCols) * tileHeight;
                try {
                    if (gameMode == NUMBER_TILES && state != 2 && state != 9) {
                        g.drawImage(numberTileImage, boardX + col * tileWidth, boardY + row * tileHeight, 20);
                    } else {
                        g.drawImage(this.cachedFrame, x, y, 20);
                    }
                } catch (Exception e) {
                }
            }
            // Tile numbers are drawn outside the intro and help demo while swap rule 0 applies or
            // the board uses number tiles. The label is board[i] + 1, the tile's own number, so a
            // solved 3x3 board reads 1 to 9.
            if ((state != 2 && state != 9) && (swapRule == 0 || gameMode == NUMBER_TILES || state == 9)) {
                int hpic = digitImages[0].getHeight() / 2;
                int ind = board[i] + 1;
                if (ind < 10) {
                    g.drawImage(digitImages[ind], boardX + col * tileWidth + tileWidth / 2,
                            boardY + row * tileHeight + (tileHeight / 2 - hpic),
                            17);
                } else {
                    int k1 = ind / 10;
                    int k2 = ind % 10;
                    int wpic = digitImages[k1].getWidth() / 2;
                    if (k1 == 1) {
                        wpic += 2;
                    }
                    g.drawImage(digitImages[k1], boardX + col * tileWidth + (tileWidth / 2 - wpic),
                            boardY + row * tileHeight + (tileHeight / 2 - hpic),
                            17);
                    g.drawImage(digitImages[k2], boardX + col * tileWidth + tileWidth / 2 - wpic + digitImages[k1].getWidth(),
                            boardY + row * tileHeight + (tileHeight / 2 - hpic),
                            17);
                }
            }
            col++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        if (!gameOver && !challengeSolved && !gridHidden) {
            g.setColor(0, 0, 0);
            // Draws noOfCols + 1 lines each way, which closes the outer border. The same count is
            // used for rows and columns, so the grid is assumed square.
            for (byte i = 0; i <= noOfCols; i++) {
                g.drawLine(boardX + i * tileWidth, 0, boardX + i * tileWidth, screenHeight);
                g.drawLine(0, boardY + i * tileHeight, screenWidth, boardY + i * tileHeight);
            }
        }

        if (state != 2 && state != 9) {
            boolean flag = true;
            g.setColor(255);
            // While the moving tile is in the last column (or last row in mode 2), the counter
            // backdrop image is skipped and only the number is drawn. A solved challenge or
            // game-over states force the full counter back.
            if (this.cursorMode == 1 && noOfCols - cursorCell - 1 == 0) {
                flag = false;
                // Anchor 24 is TOP | RIGHT: the count ends just left of where the counter image
                // would sit.
                g.drawString(this.moveCount + "", screenWidth - counterImages[this.counterFrame].getWidth() - 2, 2, 24);
            } else if (this.cursorMode == 2 && noOfCols - targetCell - 1 == 0) {
                flag = false;
                g.drawString(this.moveCount + "", screenWidth - counterImages[this.counterFrame].getWidth() - 2, 2, 24);
            }
            if (numberEntryOpen || challengeSolved || gameOver) {
                flag = true;
            }
            if (flag) {
                // With the counter image shown, it sits at the top-right corner and the count is
                // drawn to its left.
                g.drawImage(counterImages[this.counterFrame], screenWidth - 2, 2, 24);
                g.drawString(this.moveCount + "", screenWidth - counterImages[this.counterFrame].getWidth() - 2, 2, 24);
            }
        }
    }

    /**
     * Draws a board described by midlet.settings (tile mode, cell count, column count, swap rule
     * and tile order) onto the given picture, in the same way drawBoard draws the live board, but
     * without grid lines.
     */
    public void drawTiles(Graphics g, Image picture) {
        byte row = -1, col = -1;
        byte mode = this.midlet.settings.tileMode;
        byte cellCount = this.midlet.settings.cellCount;
        byte noOfCols = this.midlet.settings.gridSize;
        byte swapRule = this.midlet.settings.swapRule;

        // The sizes are narrowed to byte, so they come out unchanged only while below 128.
        int tileWidth = (byte) (picture.getWidth() / noOfCols);
        int tileHeight = (byte) (picture.getHeight() / noOfCols);

        int boardX = (byte) ((screenWidth - tileWidth * noOfCols) / 2);
        int boardY = (byte) ((screenHeight - tileHeight * noOfCols) / 2);

        // The tile order is copied into a local array, so midlet.settings.tileOrder itself is not
        // changed.
        byte[] board = new byte[this.midlet.settings.tileOrder.length];

        for (int i = 0; i < board.length; i++) {
            board[i] = this.midlet.settings.tileOrder[i];
        }

        for (byte i = 0; i < cellCount; i++) {
            if (i % noOfCols == 0) {
                row++;
                col = 0;
            }

            g.setClip(boardX + col * tileWidth, boardY + row * tileHeight,
                    tileWidth, tileHeight);

            int x = boardX + (col - board[i] % noOfCols) * tileWidth;
            int y = boardY + (row - board[i] / noOfCols) * tileHeight;

            try {
                // numberTileImage is loaded on first use if it has not been created yet.
                if (mode == NUMBER_TILES) {
                    if (numberTileImage == null) {
                        numberTileImage = Image.createImage("/img/numberTile.png");
                    }
                    g.drawImage(numberTileImage, boardX + col * tileWidth, boardY + row * tileHeight, 20);
                } else {
                    g.drawImage(picture, x, y, 20);
                }
            } catch (Exception e) {
            }

            if (swapRule == 0 || mode == NUMBER_TILES) {
                int halfDigitHeight = digitImages[0].getHeight() / 2;
                int number = board[i] + 1;
                if (number < 10) {
                    g.drawImage(digitImages[number], boardX + col * tileWidth + tileWidth / 2,
                            boardY + row * tileHeight + (tileHeight / 2 - halfDigitHeight),
                            17);
                } else {
                    int tens = number / 10;
                    int ones = number % 10;
                    int tensHalfWidth = digitImages[tens].getWidth() / 2;
                    if (tens == 1) {
                        tensHalfWidth += 2;
                    }
                    g.drawImage(digitImages[tens], boardX + col * tileWidth + (tileWidth / 2 - tensHalfWidth),
                            boardY + row * tileHeight + (tileHeight / 2 - halfDigitHeight),
                            17);
                    g.drawImage(digitImages[ones], boardX + col * tileWidth + tileWidth / 2 - tensHalfWidth + digitImages[tens].getWidth(),
                            boardY + row * tileHeight + (tileHeight / 2 - halfDigitHeight),
                            17);
                }
            }
            col++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        // When flags[11] is 2, the stored move count is shown with the first counter image at the
        // top right.
        if (this.midlet.settings.flags[11] == 2) {
            g.drawImage(this.counterImages[0], screenWidth - 7, 2, 24);
            g.drawString(this.midlet.settings.moveCount + "", screenWidth - this.counterImages[0].getWidth() - 7, 2, 24);
        }
    }

    /**
     * Draws the title lines of texts[51], a table with one row per board size and two score
     * columns, and either the reset confirmation or the soft keys.
     */
    public void drawBestScores(Graphics g) {

        // count tallies the empty slots; when all eight are empty, the reset label is left out.
        int count = 0;
        drawSplash(g);
        drawMenuBackground(g);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        menuY = 30;

        g.setColor(0xFFFFFF);
        // splitFields appends into textLines, so the vector is replaced first to avoid repeating
        // earlier lines.
        textLines = null;
        textLines = new Vector();
        splitFields(Strings.texts[51]);
        // lineHeight is taken from the current font only while this text is drawn, then restored
        // from savedLineHeight so that other screens keep their own spacing.
        int savedLineHeight = lineHeight;
        for (int lineIndex = 0; lineIndex < textLines.size(); lineIndex++) {
            String line = (String) this.textLines.elementAt(lineIndex);
            this.textWidth = this.font.charsWidth(line.toCharArray(), 0, line.length());
            this.lineHeight = g.getFont().getHeight();
            g.setColor(255, 255, 255);
            g.drawString(line, screenWidth / 2, menuY + lineIndex * lineHeight, 17);
        }
        lineHeight = savedLineHeight;

        menuY += 45;
        // Column headers and values use fixed x positions (45, 125, 200 and 205).
        g.drawString(Strings.texts[18], 45, menuY, 17);
        g.drawString(Strings.texts[14], 125, menuY, 17);
        g.drawString(Strings.texts[13], 200, menuY, 17);
        menuY += 30;
        // j walks the pairs: row j / 2 is a board size, bestScores[j] goes under the texts[14]
        // header (swap rule 0) and bestScores[j + 1] under texts[13] (rule 1).
        for (byte j = 0; j < 8; j += 2) {
            g.setColor(0xFFFFFF);

            if (j == 0) {
                g.drawString(Strings.texts[65], 40, menuY + 15, 17);
                menuY += 15;
            } else if (j == 2) {
                g.drawString(Strings.texts[69], 40, menuY + 15, 17);
                menuY += 15;
            } else if (j == 4) {
                g.drawString(Strings.texts[70], 40, menuY + 15, 17);
                menuY += 15;
            } else if (j == 6) {
                g.drawString(Strings.texts[71], 40, menuY + 15, 17);
                menuY += 15;
            }

            g.setColor(0xFFFF00);
            if (this.bestScores[j] == -1) {
                count++;
                g.drawString("-", 125, menuY, 17);
            } else {
                g.drawString(this.bestScores[j] + "", 125, menuY, 17);
            }

            if (this.bestScores[j + 1] == -1) {
                count++;
                g.drawString("-", 205, menuY, 17);
            } else {
                g.drawString(this.bestScores[j + 1] + "", 205, menuY, 17);
            }

            menuY += 15;
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (!messageNoticeShown) {
            if (this.resetConfirmOpen) {
                Font f;
                int gap,
                 padding;

                // Screens up to 128 pixels wide use a small font and tighter spacing; 176 and
                // other widths use the medium font.
                if (screenWidth <= 128) {
                    f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    gap = 5;
                    padding = 3;

                } else {
                    if (screenWidth == 176) {
                        f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        gap = 7;
                        padding = 4;
                    } else {
                        f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                        gap = 10;
                        padding = 4;
                    }
                }

                // The box margin w is a third of the room left beside the text. Example: width
                // 240, a 120-pixel text and gap 10 give w = (240 - 120 - 20) / 3 = 33, so the box
                // spans x 33 to 207.
                int w = (screenWidth - f.stringWidth(Strings.texts[121]) - 2 * gap) / 3;
                int h = f.getHeight();

                // Vertically the box holds the text line plus padding and gap on each side,
                // centred on the screen middle.
                int boxY = screenHeight / 2 - h / 2 - padding - gap;

                int boxWidth = screenWidth - 2 * w;
                int boxHeight = h + 2 * padding + 2 * gap;
                g.setColor(147, 179, 238);
                g.fillRect(w, boxY, boxWidth, boxHeight);
                g.setColor(0x000000);

                // The inner bevel sits gap pixels inside the box: dark on the top and left, white
                // on the right and bottom.
                g.drawLine(w + gap, boxY + gap, w + gap, boxY + gap + boxHeight - 2 * gap);
                g.drawLine(w + gap, boxY + gap, w + boxWidth - gap, boxY + gap);

                g.setColor(0XFFFFFF);
                g.drawLine(w + boxWidth - gap, boxY + gap, w + boxWidth - gap, boxY + gap + boxHeight - 2 * gap);
                g.drawLine(w + gap, boxY + boxHeight - gap, w + boxWidth - gap, boxY + boxHeight - gap);

                g.setColor(0x000000);
                g.setFont(f);
                g.drawString(Strings.texts[121], screenWidth / 2, screenHeight / 2 - (h / 2), 17);

                g.setColor(255, 255, 255);
                // Anchors 36 and 40 are BOTTOM | LEFT and BOTTOM | RIGHT, the two soft-key
                // corners.
                g.drawString(Strings.texts[48], 2 + 1, screenHeight, 36);
                g.drawString(Strings.texts[49], screenWidth, screenHeight, 40);
            } else {
                g.setColor(255, 255, 255);
                if (count < 8) {
                    g.drawString(Strings.texts[78], 2 + 1, screenHeight, 36);
                }
                g.drawString(Strings.texts[41], screenWidth, screenHeight, 40);
            }

        }
    }

    /**
     * Draws the two resume rows, texts[104] (row 0) and texts[105] (row 1). A row with nothing
     * saved is drawn grey, and lockedNoticeVisible replaces the soft keys with the notice box.
     */
    public void drawResumeMenu(Graphics g) {
        drawSplash(g);
        drawMenuBackground(g);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // The first row's y is half the screen width, so this layout depends on the width rather
        // than the height.
        menuY = screenWidth / 2;

        g.setColor(128, 128, 255);
        g.fillRect(2, menuY + menuSelection * 30, screenWidth, 22);
        g.drawImage(menuSelectorImage, 3, menuY + 3 + menuSelection * 30, 20);

        if (this.gameSaved) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(100, 100, 100);
        }

        g.drawString(Strings.texts[104], 15, menuY, 20);

        g.drawImage(this.resumeMyGameIcon, screenWidth - 2, menuY + 3, 24);

        if (Settings.challengeSaved) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(100, 100, 100);
        }

        menuY += 30;
        g.drawString(Strings.texts[105], 15, menuY, 20);
        g.drawImage(this.resumeChallengeIcon, screenWidth - 2, menuY + 3, 24);

        if (!messageNoticeShown) {

            if (lockedNoticeVisible) {
                drawMessage(g);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.drawString(Strings.texts[36], 2, screenHeight, 36);
                g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, 40);
            }
        }

    }

    /**
     * Draws the notice box used when a resume row with nothing saved is chosen, with one or two
     * lines of text and a single soft key.
     */
    public void drawMessage(Graphics g) {
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int x = 10;
        int y = this.screenHeight / 2 - 30;
        int w = this.screenWidth - 10;

        int h = 80;

        String notice = null;

        // Chooses the message from gameSaved and Settings.challengeSaved (a challenge is saved). If both are
        // set, notice stays null.
        if (!this.gameSaved) {
            notice = Strings.texts[113];
        } else if (!Settings.challengeSaved) {
            notice = Strings.texts[114];
        }

        g.setColor(147, 179, 238);
        g.fillRect(x, y, w - 10, h);
        g.setColor(0x000000);

        g.drawLine(x + 10, y + 10, x + 10, y + 10 + h - 20);
        g.drawLine(x + 10, y + 10, w - 10, y + 10);

        g.setColor(0XFFFFFF);
        g.drawLine(w - 10, y + 10, w - 10, y + 10 + h - 20);
        g.drawLine(x + 10, y + h - 10, w - 10, y + h - 10);

        g.setColor(0x000000);

        g.setFont(f);
        textLines = null;
        textLines = new Vector();
        splitFields(notice);
        // One line is centred at y + 30; two lines go at y + 20 and y + 40.
        if (textLines.size() == 1) {
            g.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, y + 30, 17);
        } else {
            g.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, y + 20, 17);
            g.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, y + 40, 17);

        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(255, 255, 255);
        g.drawString(Strings.texts[115], 0, screenHeight, 36);
    }

    /**
     * Draws the help text as word-wrapped lines in a box, with paging arrows and soft keys, or the
     * demo board while demoRunning holds. Wrapping runs on every paint: the text is copied into
     * wrapBuffer, the lines before topLine are skipped with the same wrap rule, and the rows that
     * fit are drawn.
     */
    public void drawHelp(Graphics g) {
        if (this.demoRunning) {
            drawBoard(g);
            g.setColor(16777215);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, 40);
            return;
        }
        drawSplash(g);
        drawMenuBackground(g);
        g.setColor(128, 128, 255);
        g.fillRect(7, 7, this.screenWidth - 15, this.screenHeight - 30);
        g.setColor(0);
        g.drawRect(7, 7, this.screenWidth - 15, this.screenHeight - 30);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The first text is rebuilt on every paint while it is shown; the second is built once,
        // when command 3 switches to it.
        if (!this.secondTextShown) {
            this.textWidth = f.stringWidth(Strings.texts[53]);
            this.helpLineHeight = f.getHeight();
            // 500 spare slots are filled with '~', so the wrap loops meet a '~' terminator after
            // the last character.
            this.wrapBuffer = new char[Strings.texts[53].length() + 500];
            this.textChars = new char[Strings.texts[53].length()];
            try {
                for (int i = 0; i < Strings.texts[53].length(); i++) {
                    this.textChars[i] = Strings.texts[53].charAt(i);
                }
            } catch (Exception e) {
            }
            this.bufferLength = this.wrapBuffer.length;
            int tildeCount = 0;
            try {
                for (int i2 = 0; i2 < this.wrapBuffer.length; i2++) {
                    this.wrapBuffer[i2] = '~';
                }
                for (int i22 = 0; i22 < this.textChars.length; i22++) {
                    this.wrapBuffer[i22] = this.textChars[i22];
                    if (this.textChars[i22] == '~') {
                        tildeCount++;
                    }
                }
            } catch (Exception e2) {
            }
            // Tildes inside the text are counted, and their width is taken off the total before
            // the line estimate below.
            this.textWidth -= tildeCount * f.stringWidth("~");
            this.linesPerPage = this.screenHeight / this.helpLineHeight;
            // Example: a text 2200 pixels wide on a 240-pixel screen gives 2200 / 220 = 10
            // estimated lines.
            this.maxScroll = this.textWidth / (this.screenWidth - 20);
            // lineLimit is always kept equal to topLine plus linesPerPage, so paging moves
            // both by the same step.
            this.lineLimit = this.topLine + this.linesPerPage;
        }
        // helpCommand is a one-shot command: 0 pages up, 1 pages down, 2 returns to the first text, 3
        // switches to the second text; every branch resets it to -1 so it runs once.
        switch (this.helpCommand) {
            case 0:
                if (this.topLine > 0) {
                    // Paging moves by linesPerPage - 4 lines. With 320 pixels and 16-pixel lines,
                    // linesPerPage is 20, so each page moves 16 lines.
                    this.topLine -= this.linesPerPage - 4;
                    this.lineLimit -= this.linesPerPage - 4;
                    this.atBottom = false;
                }
                this.helpCommand = -1;
                break;
            case 1:
                // Paging down is allowed until lineLimit reaches maxScroll + 15, and the same test
                // then sets atBottom.
                if (this.lineLimit < this.maxScroll + 15) {
                    this.topLine += this.linesPerPage - 4;
                    this.lineLimit += this.linesPerPage - 4;
                }
                if (this.lineLimit >= this.maxScroll + 15) {
                    this.atBottom = true;
                } else {
                    this.atBottom = false;
                }
                this.helpCommand = -1;
                break;
            case 2:
                if (this.secondTextShown) {
                    this.topLine = 0;
                    this.lineLimit = this.topLine + this.linesPerPage;
                }
                this.secondTextShown = false;
                this.helpCommand = -1;
                break;
            case 3:
                if (!this.secondTextShown) {
                    try {
                        this.textWidth = f.stringWidth(Strings.texts[54]);
                        this.helpLineHeight = f.getHeight();
                        // The second text gets 1000 spare slots and starts again from its first
                        // line.
                        this.wrapBuffer = new char[Strings.texts[54].length() + 1000];
                        this.textChars = Strings.texts[54].toCharArray();
                    } catch (Exception e3) {
                    }
                    this.bufferLength = this.wrapBuffer.length;
                    int i4 = 0;
                    try {
                        while (i4 < this.wrapBuffer.length) {
                            this.wrapBuffer[i4] = '~';
                            i4++;
                        }
                        for (int i5 = 0; i5 < this.textChars.length; i5++) {
                            this.wrapBuffer[i5] = this.textChars[i5];
                        }
                    } catch (Exception e4) {
                    }
                    this.linesPerPage = this.screenHeight / this.helpLineHeight;
                    this.maxScroll = this.textWidth / (this.screenWidth - 20);
                    this.topLine = 0;
                    this.lineLimit = this.topLine + this.linesPerPage;
                }
                this.secondTextShown = true;
                this.helpCommand = -1;
                break;
        }
        int y = 0;
        int w = 0;
        int tempLen = 0;
        // Scratch buffer for the characters of one row.
        char[] tempBuffer = new char[15000];
        // skip the lines that are scrolled above the page
        try {
            // Skipping applies the drawing loop's wrap rule to each of the first topLine lines, so
            // y ends at the first character of the first visible line.
            if (this.topLine != 0) {
                for (int skipped = 0; skipped < this.topLine; skipped++) {
                    while (w < this.screenWidth - 20 && this.wrapBuffer[y] != '~') {
                        w += f.charWidth(this.wrapBuffer[y]);
                        y++;
                        tempLen++;
                    }
                    if (this.wrapBuffer[y] != '~') {
                        if (this.wrapBuffer[y] != ' ' || this.wrapBuffer[y + 1] != ' ') {
                            do {
                                tempBuffer[tempLen] = ' ';
                                tempLen--;
                                y--;
                            } while (this.wrapBuffer[y] != ' ');
                        }
                    } else {
                        y++;
                    }
                    w = 0;
                    this.animationTick++;
                }
            }
        } catch (Exception e5) {
        }
        try {
            // Rows 2 to screenHeight / helpLineHeight - 3 are drawn, so two line heights stay free
            // at the top and at the bottom.
            for (int row = 2; row < this.screenHeight / this.helpLineHeight - 2; row++) {
                int lineLen = 0;
                // A row takes characters until its width reaches screenWidth - 20 or a '~' ends
                // the text.
                while (w < this.screenWidth - 20 && this.wrapBuffer[y] != '~' && y < this.wrapBuffer.length) {
                    tempBuffer[lineLen] = this.wrapBuffer[y];
                    w += f.charWidth(this.wrapBuffer[y]);
                    y++;
                    lineLen++;
                }
                // When the row stopped before the text's end, it backs up at least one character
                // to the previous space, unless it stopped on two spaces in a row, so the cut word
                // starts the next row. A row that stopped at '~' steps over it instead.
                if (this.wrapBuffer[y] != '~') {
                    // back up to the last space so words are not split
                    if (this.wrapBuffer[y] != ' ' || this.wrapBuffer[y + 1] != ' ') {
                        do {
                            tempBuffer[lineLen] = ' ';
                            lineLen--;
                            y--;
                        } while (this.wrapBuffer[y] != ' ');
                    }
                } else {
                    y++;
                }
                w = 0;
                // Only the first lineLen characters form the row; it is trimmed of surrounding
                // spaces and centred with anchor 17 (TOP | HCENTER).
                String line = String.valueOf(tempBuffer, 0, lineLen);
                line = line.trim();
                g.setColor(16777215);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(line, this.screenWidth / 2, row * this.helpLineHeight, 17);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // The soft keys and arrows are redrawn with every row, and the clip is restored
                // after each arrow.
                if (!messageNoticeShown) {
                    g.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, 40);
                    g.drawString(Strings.texts[79], 0, this.screenHeight, 36);
                    // The side arrow shows one half only: its left half at the left edge while the
                    // second text is shown, its right half at the right edge while the first is.
                    if (this.secondTextShown) {
                        g.setClip(0, this.screenHeight / 2, (this.horizontalArrows.getWidth() / 2) - 1, this.horizontalArrows.getHeight());
                        g.drawImage(this.horizontalArrows, 0, this.screenHeight / 2, 20);
                    } else {
                        g.setClip(this.screenWidth - ((this.horizontalArrows.getWidth() / 2) - 1), this.screenHeight / 2, this.horizontalArrows.getWidth() / 2, this.horizontalArrows.getHeight());
                        g.drawImage(this.horizontalArrows, this.screenWidth - this.horizontalArrows.getWidth(), this.screenHeight / 2, 20);
                    }
                    // scrollHint picks which half of the up/down arrows is shown: 0 shows both halves,
                    // 1 only the upper half, 2 only the lower half, matching top, bottom or middle
                    // of the text.
                    if (this.scrollHint == 0) {
                        g.setClip((this.screenWidth / 2) - (this.verticalArrows.getWidth() / 2), this.screenHeight - this.verticalArrows.getHeight(), this.verticalArrows.getWidth(), (this.verticalArrows.getHeight() / 2) - 1);
                        g.drawImage(this.verticalArrows, this.screenWidth / 2, this.screenHeight, 33);
                        g.setClip((this.screenWidth / 2) - (this.verticalArrows.getWidth() / 2), (this.screenHeight - (this.verticalArrows.getHeight() / 2)) + 1, this.verticalArrows.getWidth(), this.verticalArrows.getHeight() / 2);
                        g.drawImage(this.verticalArrows, this.screenWidth / 2, this.screenHeight, 33);
                    } else if (this.scrollHint == 1) {
                        g.setClip((this.screenWidth / 2) - (this.verticalArrows.getWidth() / 2), this.screenHeight - this.verticalArrows.getHeight(), this.verticalArrows.getWidth(), (this.verticalArrows.getHeight() / 2) - 1);
                        g.drawImage(this.verticalArrows, this.screenWidth / 2, this.screenHeight, 33);
                    } else if (this.scrollHint == 2) {
                        g.setClip((this.screenWidth / 2) - (this.verticalArrows.getWidth() / 2), (this.screenHeight - (this.verticalArrows.getHeight() / 2)) + 1, this.verticalArrows.getWidth(), this.verticalArrows.getHeight() / 2);
                        g.drawImage(this.verticalArrows, this.screenWidth / 2, this.screenHeight, 33);
                    }
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                }
            }
        } catch (Exception e6) {
        }
    }

    /**
     * Draws the incoming-message notice over the current screen: a bevelled box with texts[96] or
     * texts[99] and a sender line, or the delete confirmation while dropConfirmOpen is set, plus
     * matching soft keys.
     */
    public void drawOverlay(Graphics g) {
        Font font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int x = 10;
        int y = (this.screenHeight / 2) - 30;
        int x2 = this.screenWidth - 10;
        int y2 = 80;
        g.setColor(147, 179, 238);
        g.fillRect(x, y, x2 - 10, y2);
        g.setColor(0);
        g.drawLine(x + 10, y + 10, x + 10, y + 10 + y2 - 20);
        g.drawLine(x + 10, y + 10, x2 - 10, y + 10);
        g.setColor(16777215);
        g.drawLine(x2 - 10, y + 10, x2 - 10, y + 10 + y2 - 20);
        g.drawLine(x + 10, (y + y2) - 10, x2 - 10, (y + y2) - 10);
        g.setColor(0);
        g.setFont(font2);
        if (!this.dropConfirmOpen) {
            String temp;
            // Flag 11 picks which of two message texts is shown; splitFields fills textLines, and
            // one or two lines are laid out differently.
            if (this.midlet.settings.flags[11] == 1) {
                temp = Strings.texts[96];
            } else {
                temp = Strings.texts[99];
            }
            this.textLines = null;
            this.textLines = new Vector();
            splitFields(temp);
            // textLines must hold at least one element; two or more lines use a higher baseline to
            // fit the second line.
            if (this.textLines.size() == 1) {
                g.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, y + 20, 17);
            } else {
                g.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, y + 10, 17);
                g.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, y + 10 + 20, 17);
            }
        }
        if (this.dropConfirmOpen) {
            g.drawString(Strings.texts[120], this.screenWidth / 2, y + 20 + 10, 17);
        } else {
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            // The sender line is drawn as one image: the label in the bold font, then
            // midlet.settings.sender in a plain font right after it, so the two widths add up to
            // the image width.
            String temp2 = Strings.texts[101] + ": ";
            String temp3 = "" + this.midlet.settings.sender;
            int strLen1 = this.font.charsWidth(temp2.toCharArray(), 0, temp2.length());
            this.measuredImage = Image.createImage(strLen1 + f.charsWidth(temp3.toCharArray(), 0, temp3.length()), this.font.getHeight());
            this.measureGraphics = this.measuredImage.getGraphics();
            this.measureGraphics.setColor(147, 179, 238);
            this.measureGraphics.fillRect(0, 0, this.measuredImage.getWidth(), this.measuredImage.getHeight());
            this.measureGraphics.setColor(0);
            this.measureGraphics.setFont(this.font);
            this.measureGraphics.drawString(temp2, 0, 0, 20);
            this.measureGraphics.setFont(f);
            this.measureGraphics.drawString(temp3, strLen1, 0, 20);
            if (this.textLines.size() == 1) {
                // The sender line goes 20 pixels below the last text line.
                g.drawImage(this.measuredImage, this.screenWidth / 2, y + 20 + 20, 17);
            } else {
                g.drawImage(this.measuredImage, this.screenWidth / 2, y + 10 + 20 + 20, 17);
            }
            // The temporary image is dropped after each paint and rebuilt on the next one.
            this.measuredImage = null;
            this.measureGraphics = null;
            System.gc();
        }
        g.setColor(16777215);
        if (this.dropConfirmOpen) {
            g.drawString(Strings.texts[48], 3, this.screenHeight, 36);
            g.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, 40);
            return;
        }
        g.drawString(Strings.texts[40], 3, this.screenHeight, 36);
        g.drawString(Strings.texts[98], this.screenWidth, this.screenHeight, 40);
    }

    /**
     * Sleeps the calling thread; an interrupt or other exception just ends the sleep early.
     */
    public void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * The screensaver moves once every 100 ms plus the frame time.
     */
    public void updateScreensaver() {
        refreshFrame();
        pause(100L);
    }

    /**
     * Before a language is chosen the splash only repaints. Afterwards the bubble moves 5 pixels
     * per frame; example: with a 100-pixel bar and a 20-pixel bubble it passes the end after 17
     * moves, since 85 + 20 > 100.
     */
    public void updateSplash() {
        try {
            refreshFrame();
            if (languageChosen) {
                this.loadingBubbleX += 5;
                this.scrolledToEnd = false;
                // The bubble stops once its right edge passes the loading bar's right edge;
                // then it clamps to the start and moves to state 2.
                if (this.loadingBubbleX + this.loadingBubbleImage.getWidth() > this.loadingBarX + this.loadingBarImage.getWidth()) {
                    this.loadingBubbleX = this.loadingBarX;
                    this.scrolledToEnd = true;
                    this.state = 2;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays the intro on the reversed 3x3 board: introStep 0 to 3 each swap one pair, step 4 only
     * repaints, and after that the menu opens following a 600 ms pause.
     */
    public void advanceIntro() {
        if (this.introStep < 5) {
            refreshFrame();
            if (this.introStep < 4) {
                switch (this.introStep) {
                    case 0:
                        // Trace: swapping cells 0 and 8, then 6 and 2, 5 and 3, and 7 and 1 turns
                        // {8,7,6,5,4,3,2,1,0} into 0 to 8 in order; cell 4 is already in place.
                        swapTiles(this.board, 0, 8);
                        break;
                    case 1:
                        swapTiles(this.board, 6, 2);
                        break;
                    case 2:
                        swapTiles(this.board, 5, 3);
                        break;
                    case 3:
                        swapTiles(this.board, 7, 1);
                        break;
                }
            }
            this.introStep++;
            return;
        }
        pause(600L);
        // A saved game or challenge puts the menu on row 0 (Resume); otherwise on row 1 (New
        // game).
        if (this.gameSaved) {
            setMenuSelection((byte) 0);
        } else {
            if (!Settings.challengeSaved) {
                setMenuSelection((byte) 1);
            } else {
                setMenuSelection((byte) 0);
            }
        }
        this.state = 3;
    }

    public void updateMainMenu() {
        refreshFrame();
    }

    /**
     * Game-loop step: frees the splash images unless the default picture uses them, then repaints
     * at the pace that suits the current phase.
     */
    public void updateGame() {
        // Other modes can drop these images because drawSplash and drawMenuBackground reload them
        // when a menu draws them again.
        if ((this.splashImage != null || this.menuBackgroundImage != null) && this.gameMode != DEFAULT_PICTURE) {
            this.splashImage = null;
            this.menuBackgroundImage = null;
            System.gc();
        }
        // A solved challenge stays on its result screen, repainting every 3 seconds.
        if (this.challengeSolved) {
            refreshFrame();
            pause(3000L);
        } else if (this.gameOver) {
            refreshFrame();
            pause(3000L);
            // After 3 seconds a '#' press is simulated; the game-over branch of handleGameKey then
            // deletes the save and leaves to the menu or the best scores. The state check skips it
            // if a key already left the game.
            if (this.state == 4) {
                handleGameKey(KEY_POUND);
            }
        } else if (!this.gamePaused && !this.animating) {
            refreshFrame();
            // While the moving cursor sits on the selected cell, the blink is slowed by an extra
            // 500 ms.
            if (this.cursorMode == 2 && this.cursorCell == this.targetCell && !this.animating) {
                pause(500L);
            }
            this.animating = false;
        }
    }

    /**
     * Shuffles the board with cellCount animated random swaps, one per game-loop pass, then places
     * the free cursor and starts play.
     */
    public void scrambleTiles() {
        if (!this.gamePaused) {
            if (this.shuffleSwaps < this.cellCount) {
                this.cursorMode = 2;
                do {
                    // Two cells are drawn at random, and the loop repeats until they differ.
                    this.swapA = Math.abs(this.random.nextInt()) % this.cellCount;
                    this.swapB = Math.abs(this.random.nextInt()) % this.cellCount;
                } while (this.swapA == this.swapB);
                swapTiles(this.board, this.swapA, this.swapB);
                this.shuffleSwaps++;
            } else {
                // The cursor starts on the cell that holds the last tile, cellCount - 1.
                for (byte i = 0; i < this.cellCount; i = (byte) (i + 1)) {
                    if (this.board[i] == this.cellCount - 1) {
                        this.cursorCell = i;
                        this.cursorMode = 1;
                    }
                }
                this.state = 4;
                this.animating = false;
            }
        }
        if (this.shuffleShown) {
            refreshFrame();
        }
    }

    /**
     * Game-loop step of the file browser: frees the splash images, repaints, then loads the
     * thumbnails of the visible page or the pending preview.
     */
    public void updateBrowser() {
        if (this.splashImage != null || this.menuBackgroundImage != null) {
            this.splashImage = null;
            this.menuBackgroundImage = null;
            System.gc();
        }
        refreshFrame();
        if (this.thumbnailsLoading) {
            int size = this.entries.size();
            // progressStep is progress per shown file; for example 100 / 8 + 0.5 gives 13.0.
            this.progressStep = (float) this.progressWidth / this.pageRows + 0.5f;
            boolean pageNotShown = true;
            this.progressFill = 0;
            // entries are stored in groups of four
            int index = this.scrollOffset * 4;
            // Starting at the first visible item, each "F" item gets its thumbnail loaded and the
            // bar grows by progressStep rounded; folders are skipped.
            while (index < size && this.thumbnailsLoading) {
                if (pageNotShown) {
                    if (((String) this.entries.elementAt(index + 2)).equals("F")) {
                        this.entryName = (String) this.entries.elementAt(index);
                        loadThumbnail();
                        this.progressFill += (int) (this.progressStep + 0.5d);
                        refreshFrame();
                        pageNotShown = true;
                    }
                    index += 4;
                }
                // The loop stops one page past scrollOffset, with pageRows groups per page.
                if (index > (this.scrollOffset + this.pageRows) * 4) {
                    break;
                }
            }
            // Loading ends after the page, or earlier when -7 or -11 cleared thumbnailsLoading;
            // lastKeyTime then starts the 500 ms guard checked by handleBrowserKey.
            this.thumbnailsLoading = false;
            this.lastKeyTime = System.currentTimeMillis();
            this.fileCount = 0;
            return;
        }
        if (this.previewLoading) {
            refreshFrame();
            loadThumbnail();
            this.previewLoading = false;
        }
    }

    /**
     * The snapshot screen is repainted continuously; during the live view (captureState 0) the
     * camera canvas paints itself.
     */
    public void updateCamera() {
        if (this.splashImage != null || this.menuBackgroundImage != null) {
            this.splashImage = null;
            this.menuBackgroundImage = null;
            System.gc();
        }
        if (this.captureState == 1) {
            refreshFrame();
        }
    }

    public void updateBestScores() {
        refreshFrame();
        pause(100L);
    }

    public void updateResumeMenu() {
        refreshFrame();
        pause(100L);
    }

    /**
     * Pause-menu loop step: applies the held-'0' rule, repaints, and flips the caret blink every
     * 100 ms plus the frame time.
     */
    public void toggleBlink() {
        if (this.lastDigitTime != 0L && System.currentTimeMillis() - this.lastDigitTime > 1000L) {
            replaceTrailingZero();
        }
        refreshFrame();
        this.blinkOn = !this.blinkOn;
        pause(100L);
    }

    /**
     * Example: numberText "120" with caretFromEnd 0 has '0' before the caret, so it is deleted and
     * '+' inserted in its place, giving "12+". A second call finds '+' and changes nothing.
     */
    private void replaceTrailingZero() {
        // caretFromEnd counts characters from the end, so the checked character is the one just
        // before the cursor.
        if (this.numberText.charAt((this.numberText.length() - this.caretFromEnd) - 1) == '0') {
            this.numberText.deleteCharAt((this.numberText.length() - 1) - this.caretFromEnd);
            this.numberText.insert(this.numberText.length() - this.caretFromEnd, '+');
        }
    }

    public void updateContactList() {
        refreshFrame();
    }

    public void updateReceivedMessage() {
        refreshFrame();
    }

    /**
     * Help loop step: while the demo runs it plays the same four swaps as the intro and ends after
     * 1.5 s; otherwise it repaints and sets scrollHint from the paging position.
     */
    public void updateHelp() {
        // Nothing happens while the demo board is being built or a swap is animating; swapTiles
        // repaints by itself.
        if (this.demoStarting || this.animating) {
            return;
        }
        if (this.demoRunning) {
            if (this.introStep < 5) {
                refreshFrame();
                if (this.introStep < 4) {
                    switch (this.introStep) {
                        case 0:
                            swapTiles(this.board, 0, 8);
                            break;
                        case 1:
                            swapTiles(this.board, 6, 2);
                            break;
                        case 2:
                            swapTiles(this.board, 5, 3);
                            break;
                        case 3:
                            swapTiles(this.board, 7, 1);
                            break;
                    }
                }
                this.introStep++;
            } else {
                pause(1500L);
                this.demoRunning = false;
                refreshFrame();
            }
        } else {
            this.demoRunning = false;
            refreshFrame();
            if (this.topLine == 0) {
                this.scrollHint = 2;
            } else if (this.atBottom) {
                this.scrollHint = 1;
            } else {
                this.scrollHint = 0;
            }
        }
        pause(100L);
    }

    /**
     * Any key leaves the screensaver.
     */
    public void handleScreensaverKey(int keyCode) {
        this.state = this.stateBeforeScreensaver;
    }

    /**
     * Keys on the splash: -7 and -11 close the application at any time, and once a language is
     * chosen the rest is ignored. Otherwise -6 acts as FIRE, FIRE stores the highlighted language,
     * and UP or DOWN move through the list.
     */
    public void handleSplashKey(int keyCode) {
        if (keyCode == -7 || keyCode == -11) {
            this.midlet.destroyApp(true);
        }
        if (languageChosen) {
            return;
        }
        if (keyCode == -6) {
            handleSplashKey(getKeyCode(FIRE));
            return;
        }
        if (getGameAction(keyCode) == FIRE) {
            // Each variant maps its rows to language ids: EU rows 0 to 4 give ENGLISH_EU, FRENCH,
            // GERMAN, ITALIAN and SPANISH, and the other builds offer their own English id on row
            // 0 and their Chinese id on row 1.
            if (this.variant.equals("EU_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageIndex = ENGLISH_EU;
                    this.latinScript = true;
                } else if (this.menuSelection == 1) {
                    this.languageIndex = FRENCH;
                    this.latinScript = true;
                } else if (this.menuSelection == 2) {
                    this.languageIndex = GERMAN;
                    this.latinScript = true;
                } else if (this.menuSelection == 3) {
                    this.languageIndex = ITALIAN;
                    this.latinScript = true;
                } else if (this.menuSelection == 4) {
                    this.languageIndex = SPANISH;
                    this.latinScript = true;
                }
            } else if (this.variant.equals("CH_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageIndex = ENGLISH_CH;
                    this.latinScript = true;
                } else if (this.menuSelection == 1) {
                    this.languageIndex = CHINESE_CH;
                    this.latinScript = false;
                }
            } else if (this.variant.equals("HK_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageIndex = ENGLISH_HK;
                    this.latinScript = true;
                } else if (this.menuSelection == 1) {
                    this.languageIndex = CHINESE_HK;
                    this.latinScript = false;
                }
            } else if (this.variant.equals("TW_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageIndex = ENGLISH_TW;
                    this.latinScript = true;
                } else if (this.menuSelection == 1) {
                    this.languageIndex = CHINESE_TW;
                    this.latinScript = false;
                }
            }
            // seedSettings writes the default settings, including languageIndex, only when the
            // store is new.
            seedSettings();
            try {
                // A record in the "Language" store marks that a language has been chosen; the
                // constructor checks its count on later starts.
                RecordStore rs = RecordStore.openRecordStore("Language", true);
                String temp_name = "1";
                rs.addRecord(temp_name.getBytes(), 0, temp_name.getBytes().length);
                rs.closeRecordStore();
            } catch (Exception e) {
            }
            languageChosen = true;
            return;
        }
        if (getGameAction(keyCode) == DOWN) {
            if (this.variant.equals("EU_VERSION")) {
                // The EU list wraps over five entries; other variants wrap over two and also set
                // languageIndex on movement.
                if (this.menuSelection == 4) {
                    this.menuSelection = 0;
                    return;
                } else {
                    this.menuSelection = (byte) (this.menuSelection + 1);
                    return;
                }
            }
            // Non-EU lists wrap over two rows and set a provisional languageIndex; FIRE sets the
            // final one from the variant.
            if (this.menuSelection == 1) {
                this.menuSelection = 0;
                this.languageIndex = ENGLISH_EU;
                return;
            } else {
                this.menuSelection = (byte) (this.menuSelection + 1);
                this.languageIndex = CHINESE_CH;
                return;
            }
        }
        if (getGameAction(keyCode) == UP) {
            if (this.variant.equals("EU_VERSION")) {
                if (this.menuSelection == 0) {
                    this.menuSelection = 4;
                    return;
                } else {
                    this.menuSelection = (byte) (this.menuSelection - 1);
                    return;
                }
            }
            if (this.menuSelection == 0) {
                this.menuSelection = 1;
                this.languageIndex = CHINESE_CH;
                return;
            } else {
                this.menuSelection = (byte) (this.menuSelection - 1);
                this.languageIndex = ENGLISH_EU;
                return;
            }
        }
    }

    /**
     * Any key during the intro jumps to the menu, leaving the board as the intro had it.
     */
    public void skipIntro(int keyCode) {
        this.introStep = 4;
        if (this.gameSaved) {
            setMenuSelection((byte) 0);
        } else {
            if (!Settings.challengeSaved) {
                setMenuSelection((byte) 1);
            } else {
                setMenuSelection((byte) 0);
            }
        }
        this.state = 3;
    }

    /**
     * A key during the shuffle only speeds it up: shuffleShown makes swapTiles break off its
     * frames.
     */
    public void handleShuffleKey(int keyCode) {
        this.shuffleShown = true;
    }

    // Soft keys: -6 left, -7 right, -11 clear/back
    public void handleMainMenuKey(int keyCode) {
        // The first key while the menu is still being revealed only completes the reveal.
        if (revealHeight != screenHeight) {
            revealHeight = screenHeight;
            return;
        }
        // Outside the options every key is handled here. Inside the options, -7 and -11 go to the
        // else branch, which stores the settings and returns to the main menu.
        if (keyCode != -7 && keyCode != -11 || !inOptions) {
            if (keyCode == -11) {
                // Remembered for keyReleased, which closes the application when -11 is released
                // within a second.
                lastKeyTime = System.currentTimeMillis();
            } else if (keyCode == -6) {
                if (!inOptions) {
                    handleMainMenuKey(getKeyCode(FIRE));
                }
            } else if (getGameAction(keyCode) == FIRE) {
                switch (this.menuSelection) {
                    // Row 0, Resume, opens the resume menu (state 16).
                    case 0:
                        release();
                        topLine = 0;
                        scrollHint = 2;
                        state = 16;
                        refreshFrame();
                        break;
                    case 1:
                        // Row 1 starts a new own game from the chosen source: the browser for
                        // device memory, the camera for camera pictures, and a new board at once
                        // for numbers and the default picture.
                        savedGameMode = gameMode;
                        gameType = 0;
                        if (gameMode == DEVICE_MEMORY_PICTURE) {
                            release();
                            initBrowser();
                            refreshFrame();
                            break;
                        }
                        if (gameMode == CAMERA_PICTURE) {
                            release();
                            restartCapture();
                            refreshFrame();
                            break;
                        }
                        if (gameMode == NUMBER_TILES) {
                            blocking = true;
                            refreshFrame();
                            newGame();
                            state = 4;
                            animating = false;
                            if (gameMode != DEFAULT_PICTURE) {
                                // Presses '#' (key 35) on the new board, which starts the shuffle; the
                                // check inside the mode 14 branch always passes.
                                handleGameKey(KEY_POUND);
                            }
                            blocking = false;
                            break;
                        }
                        // The default picture is not shuffled here; drawGame shows the start
                        // prompt until a key starts the shuffle.
                        if (gameMode == DEFAULT_PICTURE) {
                            blocking = true;
                            refreshFrame();
                            newGame();
                            state = 4;
                            animating = false;
                            blocking = false;
                        }
                        break;
                    case 2:
                        // Options items are indexes 6 to 11 of the same menuSelection range; the main
                        // menu uses 0 to 5.
                        setMenuSelection((byte) 6);
                        pageIndex = 0;
                        inOptions = true;
                        break;
                    case 3:
                        // Row 3 reads the scores from the store before showing them.
                        loadBestScores();
                        state = 7;
                        break;
                    case 4:
                        release();
                        topLine = 0;
                        scrollHint = 2;
                        state = 9;
                        refreshFrame();
                        break;
                    case 5:
                        midlet.destroyApp(true);
                        break;
                    case 6:
                        // Cycles the mode 12, 13, 14, 15, then back to 12, or to 13 when
                        // fileAccessAllowed is false, so mode 12 is skipped while it is
                        // unavailable.
                        if (gameMode == DEVICE_MEMORY_PICTURE) {
                            gameMode = CAMERA_PICTURE;
                            break;
                        }
                        if (gameMode == CAMERA_PICTURE) {
                            gameMode = NUMBER_TILES;
                            break;
                        }
                        if (gameMode == NUMBER_TILES) {
                            gameMode = DEFAULT_PICTURE;
                            break;
                        }
                        if (gameMode == DEFAULT_PICTURE) {
                            if (fileAccessAllowed) {
                                gameMode = DEVICE_MEMORY_PICTURE;
                                break;
                            }
                            gameMode = CAMERA_PICTURE;
                        }
                        break;
                    case 7:
                        // Turning sound on plays the selection sound as feedback; vibration below
                        // does the same with a 500 ms vibration.
                        if (soundEnabled) {
                            soundEnabled = false;
                            SoundPlayer.stop();
                            break;
                        }
                        soundEnabled = true;
                        SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                        break;
                    case 8:
                        if (vibrationEnabled) {
                            vibrationEnabled = false;
                            break;
                        }
                        vibrationEnabled = true;
                        midlet.vibrate(500);
                        break;
                    case 9:
                        if (swapRuleOption == 0) {
                            swapRuleOption = 1;
                            break;
                        }
                        swapRuleOption = 0;
                        break;
                    case 10:
                        // Each board size changes tileCount and gridSize together, so gridSize *
                        // gridSize stays equal to tileCount.
                        if (tileCount == 9) {
                            tileCount = 16;
                            gridSize = 4;
                            break;
                        }
                        if (tileCount == 16) {
                            tileCount = 25;
                            gridSize = 5;
                            break;
                        }
                        if (tileCount == 25) {
                            tileCount = 36;
                            gridSize = 6;
                            break;
                        }
                        if (tileCount == 36) {
                            tileCount = 9;
                            gridSize = 3;
                        }
                        break;
                    case 11:
                        // EU ids cycle Spanish, Italian, German, French, English and back to
                        // Spanish; each regional English id toggles with its Chinese id.
                        // loadLanguage then reloads Strings.texts.
                        if (languageIndex == SPANISH) {
                            languageIndex = ITALIAN;
                        } else if (languageIndex == ITALIAN) {
                            languageIndex = GERMAN;
                        } else if (languageIndex == GERMAN) {
                            languageIndex = FRENCH;
                        } else if (languageIndex == FRENCH) {
                            languageIndex = ENGLISH_EU;
                        } else if (languageIndex == ENGLISH_EU) {
                            languageIndex = SPANISH;
                        } else if (languageIndex == CHINESE_CH) {
                            languageIndex = ENGLISH_CH;
                        } else if (languageIndex == ENGLISH_CH) {
                            languageIndex = CHINESE_CH;
                        } else if (languageIndex == CHINESE_HK) {
                            languageIndex = ENGLISH_HK;
                        } else if (languageIndex == ENGLISH_HK) {
                            languageIndex = CHINESE_HK;
                        } else if (languageIndex == CHINESE_TW) {
                            languageIndex = ENGLISH_TW;
                        } else if (languageIndex == ENGLISH_TW) {
                            languageIndex = CHINESE_TW;
                        }
                        loadLanguage(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == RIGHT) {
                // RIGHT does exactly what FIRE does on the option rows.
                switch (this.menuSelection) {
                    case 6:
                        if (gameMode == DEVICE_MEMORY_PICTURE) {
                            gameMode = CAMERA_PICTURE;
                            break;
                        }
                        if (gameMode == CAMERA_PICTURE) {
                            gameMode = NUMBER_TILES;
                            break;
                        }
                        if (gameMode == NUMBER_TILES) {
                            gameMode = DEFAULT_PICTURE;
                            break;
                        }
                        if (gameMode == DEFAULT_PICTURE) {
                            if (fileAccessAllowed) {
                                gameMode = DEVICE_MEMORY_PICTURE;
                                break;
                            }
                            gameMode = CAMERA_PICTURE;
                        }
                        break;
                    case 7:
                        if (soundEnabled) {
                            soundEnabled = false;
                            SoundPlayer.stop();
                            break;
                        }
                        soundEnabled = true;
                        SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                        break;
                    case 8:
                        if (vibrationEnabled) {
                            vibrationEnabled = false;
                            break;
                        }
                        vibrationEnabled = true;
                        midlet.vibrate(500);
                        break;
                    case 9:
                        if (swapRuleOption == 0) {
                            swapRuleOption = 1;
                            break;
                        }
                        swapRuleOption = 0;
                        break;
                    case 10:
                        if (tileCount == 9) {
                            tileCount = 16;
                            gridSize = 4;
                            break;
                        }
                        if (tileCount == 16) {
                            tileCount = 25;
                            gridSize = 5;
                            break;
                        }
                        if (tileCount == 25) {
                            tileCount = 36;
                            gridSize = 6;
                            break;
                        }
                        if (tileCount == 36) {
                            tileCount = 9;
                            gridSize = 3;
                        }
                        break;
                    case 11:
                        if (languageIndex == SPANISH) {
                            languageIndex = ITALIAN;
                        } else if (languageIndex == ITALIAN) {
                            languageIndex = GERMAN;
                        } else if (languageIndex == GERMAN) {
                            languageIndex = FRENCH;
                        } else if (languageIndex == FRENCH) {
                            languageIndex = ENGLISH_EU;
                        } else if (languageIndex == ENGLISH_EU) {
                            languageIndex = SPANISH;
                        } else if (languageIndex == CHINESE_CH) {
                            languageIndex = ENGLISH_CH;
                        } else if (languageIndex == ENGLISH_CH) {
                            languageIndex = CHINESE_CH;
                        } else if (languageIndex == CHINESE_HK) {
                            languageIndex = ENGLISH_HK;
                        } else if (languageIndex == ENGLISH_HK) {
                            languageIndex = CHINESE_HK;
                        } else if (languageIndex == CHINESE_TW) {
                            languageIndex = ENGLISH_TW;
                        } else if (languageIndex == ENGLISH_TW) {
                            languageIndex = CHINESE_TW;
                        }
                        loadLanguage(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == LEFT) {
                switch (this.menuSelection) {
                    case 6:
                        // Left runs the mode cycle in reverse; from 13 it goes to 12 only when
                        // fileAccessAllowed is true, otherwise it wraps to 15.
                        if (gameMode == CAMERA_PICTURE) {
                            if (fileAccessAllowed) {
                                gameMode = DEVICE_MEMORY_PICTURE;
                                break;
                            }
                            gameMode = DEFAULT_PICTURE;
                            break;
                        }
                        if (gameMode == NUMBER_TILES) {
                            gameMode = CAMERA_PICTURE;
                            break;
                        }
                        if (gameMode == DEFAULT_PICTURE) {
                            gameMode = NUMBER_TILES;
                            break;
                        }
                        if (gameMode == DEVICE_MEMORY_PICTURE) {
                            gameMode = DEFAULT_PICTURE;
                        }
                        break;
                    case 7:
                        if (soundEnabled) {
                            soundEnabled = false;
                            SoundPlayer.stop();
                            break;
                        }
                        soundEnabled = true;
                        SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                        break;
                    case 8:
                        if (vibrationEnabled) {
                            vibrationEnabled = false;
                            break;
                        }
                        vibrationEnabled = true;
                        midlet.vibrate(1000);
                        break;
                    case 9:
                        if (swapRuleOption == 0) {
                            swapRuleOption = 1;
                            break;
                        }
                        swapRuleOption = 0;
                        break;
                    case 10:
                        // LEFT walks the board sizes backwards, from 9 round to 36.
                        if (tileCount == 36) {
                            tileCount = 25;
                            gridSize = 5;
                            break;
                        }
                        if (tileCount == 25) {
                            tileCount = 16;
                            gridSize = 4;
                            break;
                        }
                        if (tileCount == 16) {
                            tileCount = 9;
                            gridSize = 3;
                            break;
                        }
                        if (tileCount == 9) {
                            tileCount = 36;
                            gridSize = 6;
                        }
                        break;
                    case 11:
                        // LEFT walks the EU languages the other way round; the regional pairs
                        // toggle as before.
                        if (languageIndex == ITALIAN) {
                            languageIndex = SPANISH;
                        } else if (languageIndex == GERMAN) {
                            languageIndex = ITALIAN;
                        } else if (languageIndex == FRENCH) {
                            languageIndex = GERMAN;
                        } else if (languageIndex == ENGLISH_EU) {
                            languageIndex = FRENCH;
                        } else if (languageIndex == SPANISH) {
                            languageIndex = ENGLISH_EU;
                        } else if (languageIndex == CHINESE_CH) {
                            languageIndex = ENGLISH_CH;
                        } else if (languageIndex == ENGLISH_CH) {
                            languageIndex = CHINESE_CH;
                        } else if (languageIndex == CHINESE_HK) {
                            languageIndex = ENGLISH_HK;
                        } else if (languageIndex == ENGLISH_HK) {
                            languageIndex = CHINESE_HK;
                        } else if (languageIndex == CHINESE_TW) {
                            languageIndex = ENGLISH_TW;
                        } else if (languageIndex == ENGLISH_TW) {
                            languageIndex = CHINESE_TW;
                        }
                        loadLanguage(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == DOWN) {
                this.menuSelection++;
                if (inOptions) {
                    if (this.menuSelection > 11) {
                        setMenuSelection((byte) 6);
                        pageIndex = 0;
                    }
                    // Moving down onto row 10 or 11 advances the page, capped at 2, so the
                    // highlighted row stays visible.
                    if ((this.menuSelection > 9 || this.menuSelection > 10) && pageIndex < 2) {
                        pageIndex++;
                    }
                } else if (this.menuSelection > 5) {
                    // Past the last main-menu row the selection wraps to row 0, or to row 1 when
                    // there is nothing to resume.
                    byte firstItem;
                    if (!gameSaved) {
                        if (!Settings.challengeSaved) {
                            firstItem = 1;
                        } else {
                            firstItem = 0;
                        }
                    } else {
                        firstItem = 0;
                    }
                    this.menuSelection = firstItem;
                }
            } else if (getGameAction(keyCode) == UP) {
                this.menuSelection--;
                if (inOptions) {
                    if (this.menuSelection < 6) {
                        setMenuSelection((byte) 11);
                        pageIndex = 2;
                    }
                    if ((this.menuSelection < 7 || this.menuSelection < 8) && pageIndex > 0) {
                        pageIndex--;
                    }
                } else {
                    byte current = this.menuSelection;
                    int firstItem;
                    if (!gameSaved) {
                        if (!Settings.challengeSaved) {
                            firstItem = 1;
                        } else {
                            firstItem = 0;
                        }
                    } else {
                        firstItem = 0;
                    }
                    if (current < firstItem) {
                        this.menuSelection = 5;
                    }
                }
            }
        } else {
            // Leaving the options page stores the settings
            try {
                // Records 1 to 7 of "GameSettings" are mode, sound, vibration, tileCount,
                // gridSize, swap rule and language. The first save adds them in that order, so
                // their ids match the setRecord numbers used on later saves.
                RecordStore store = RecordStore.openRecordStore("GameSettings", true);
                if (store.getNumRecords() == 0) {
                    store.addRecord(("" + gameMode).getBytes(), 0,
                            ("" + gameMode).getBytes().length);
                    if (soundEnabled) {
                        store.addRecord("1".getBytes(), 0, "1".getBytes().length);
                    } else {
                        store.addRecord("0".getBytes(), 0, "0".getBytes().length);
                    }
                    if (vibrationEnabled) {
                        store.addRecord("1".getBytes(), 0, "1".getBytes().length);
                    } else {
                        store.addRecord("0".getBytes(), 0, "0".getBytes().length);
                    }
                    store.addRecord(("" + tileCount).getBytes(), 0,
                            ("" + tileCount).getBytes().length);
                    store.addRecord(("" + gridSize).getBytes(), 0,
                            ("" + gridSize).getBytes().length);
                    // The first save writes swapRule as record 6, while later saves write
                    // swapRuleOption there.
                    store.addRecord(("" + swapRule).getBytes(), 0,
                            ("" + swapRule).getBytes().length);
                    store.addRecord(("" + languageIndex).getBytes(), 0,
                            ("" + languageIndex).getBytes().length);
                } else {
                    store.setRecord(1, ("" + gameMode).getBytes(), 0,
                            ("" + gameMode).getBytes().length);
                    if (soundEnabled) {
                        store.setRecord(2, "1".getBytes(), 0, "1".getBytes().length);
                    } else {
                        store.setRecord(2, "0".getBytes(), 0, "0".getBytes().length);
                    }
                    if (vibrationEnabled) {
                        store.setRecord(3, "1".getBytes(), 0, "1".getBytes().length);
                    } else {
                        store.setRecord(3, "0".getBytes(), 0, "0".getBytes().length);
                    }
                    store.setRecord(4, ("" + tileCount).getBytes(), 0,
                            ("" + tileCount).getBytes().length);
                    store.setRecord(5, ("" + gridSize).getBytes(), 0,
                            ("" + gridSize).getBytes().length);
                    store.setRecord(6, ("" + swapRuleOption).getBytes(), 0,
                            ("" + swapRuleOption).getBytes().length);
                    store.setRecord(7, ("" + languageIndex).getBytes(), 0,
                            ("" + languageIndex).getBytes().length);
                }
                store.closeRecordStore();
            } catch (Exception e1) {}
            inOptions = false;
            // Back on the main menu, the Options row stays highlighted.
            setMenuSelection((byte) 2);
        }
    }

    /**
     * Keys on the resume menu: the notice box takes any -6 or FIRE; -7 and -11 go back to the
     * menu; FIRE loads the chosen save as an own game (row 0) or a challenge (row 1).
     */
    public void handleResumeKey(int keyCode) {
        if (lockedNoticeVisible) {
            if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
                lockedNoticeVisible = false;
            }
            return;
        }
        if (keyCode != -7 && keyCode != -11) {
            if (keyCode == -6) {
                handleResumeKey(getKeyCode(FIRE));
            } else if (getGameAction(keyCode) == FIRE) {
                // A row with nothing saved shows the notice instead of starting a puzzle.
                if (menuSelection == 0 && !gameSaved) {
                    lockedNoticeVisible = true;
                    return;
                }
                if (menuSelection == 1) {
                    if (!Settings.challengeSaved) {
                        lockedNoticeVisible = true;
                        return;
                    }
                }
                // loadGame runs on the key thread while the loading screen shows; gameMode is
                // copied first because loadGame overwrites it with the saved mode.
                blocking = true;
                savedGameMode = gameMode;
                refreshFrame();
                if (menuSelection == 0) {
                    // gameType decides which record stores loadGame reads.
                    gameType = 0;
                } else if (menuSelection == 1) {
                    gameType = 1;
                }
                // The screensaver is allowed again while the saved puzzle is played.
                screensaverOff = false;
                loadGame();
                state = 4;
                animating = false;
                blocking = false;
            } else if (getGameAction(keyCode) == DOWN) {
                menuSelection++;
                if (menuSelection > 1) {
                    menuSelection = 0;
                }
            } else if (getGameAction(keyCode) == UP) {
                menuSelection--;
                if (menuSelection < 0) {
                    menuSelection = 1;
                }
            }
        } else {
            state = 3;
            if (!gameSaved) {
                if (!Settings.challengeSaved) {
                    setMenuSelection((byte) 1);
                } else {
                    setMenuSelection((byte) 0);
                }
            } else {
                setMenuSelection((byte) 0);
            }
            // Going back restores the mode held in savedGameMode.
            gameMode = savedGameMode;
        }
    }

    // Entries are stored as pairs; the second of each pair is copied on selection
    public void handleContactListKey(int keyCode) {
        if (keyCode != -7 && keyCode != -11) {
            if (keyCode != -6 && getGameAction(keyCode) != FIRE) {
                if (getGameAction(keyCode) == UP) {
                    if (listIndex == 0) {
                        // contactNames holds two elements per contact, so the last selectable
                        // row is size / 2 - 1; for 10 elements it is row 4.
                        int lastEntry = contactNames.size() / 2 - 1;
                        listIndex = lastEntry;
                        scrollOffset = listIndex;
                        // Wrapping to the bottom moves the top row up by contactRows so the last
                        // rows are shown, never below row 0.
                        if (contactRows < lastEntry) {
                            scrollOffset -= contactRows;
                            if (scrollOffset < 0) {
                                scrollOffset = 0;
                            }
                        } else {
                            scrollOffset = 0;
                        }
                    } else if (listIndex == scrollOffset) {
                        // Moving up from the top visible row scrolls the window up one row.
                        scrollOffset--;
                        listIndex = scrollOffset;
                    } else {
                        listIndex--;
                    }
                } else if (getGameAction(keyCode) == DOWN) {
                    if (listIndex < contactNames.size() / 2 - 1) {
                        // The window scrolls once the selection is contactRows rows below the top.
                        if (listIndex - scrollOffset == contactRows) {
                            scrollOffset++;
                        }
                        listIndex++;
                    } else {
                        listIndex = 0;
                        scrollOffset = 0;
                    }
                }
            } else {
                // FIRE or -6 copies the chosen number, the odd slot after the name, into the
                // number-entry field with the caret at the end, and returns to the pause menu,
                // where numberEntryOpen is still set.
                numberText = new StringBuffer((String) contactNames.elementAt(listIndex * 2 + 1));
                caretFromEnd = 0;
                state = 12;
                contactNames = null;
                contactList = null;
            }
        } else {
            // -7 and -11 go back without a number; both paths drop the contact data.
            state = 12;
            contactNames = null;
            contactList = null;
        }
    }

    public void handleReceivedMessageKey(int keyCode) {
        // The delete confirmation takes priority: left deletes the message and returns to the
        // saved screen, right cancels, and all other keys are ignored.
        if (dropConfirmOpen) {
            if (keyCode == -6) {
                messageNoticeShown = false;
                messageArrived = false;
                midlet.settings.finish();
                state = returnScreen;
                dropConfirmOpen = false;
            } else if (keyCode == -7) {
                dropConfirmOpen = false;
            }
            return;
        }
        if (savedNoticeOpen) {
            if (keyCode == -6) {
                savedNoticeOpen = false;
            }
            return;
        }
        // Only a challenge (flags[11] 1) has a menu; a reply is dropped with right or clear, and
        // the earlier screen comes back.
        if (midlet.settings.flags[11] == 1) {
            // -7 opens or closes the popup; while it is open, -6 acts as FIRE on it.
            if (keyCode == -7) {
                if (!subMenuOpen) {
                    subMenuOpen = true;
                    // Once the challenge is kept, the menu starts on, and stays on, item 2, the back
                    // entry.
                    if (midlet.settings.kept) {
                        menuChoice = 2;
                    } else {
                        menuChoice = 0;
                    }
                } else {
                    subMenuOpen = false;
                }
            } else if (keyCode == -6) {
                if (subMenuOpen) {
                    handleReceivedMessageKey(getKeyCode(FIRE));
                } else if (returnScreen == 12) {
                    // When the message was opened from the pause menu, the player is first asked
                    // whether to save the running game, and handlePauseMenuKey handles the answer.
                    saveBeforeChallengeOpen = true;
                    messageNoticeShown = false;
                    messageArrived = false;
                    midlet.settings.finish();
                    state = 12;
                } else {
                    // From any other screen the challenge starts at once through
                    // midlet.settings.play(), behind the loading screen.
                    blocking = true;
                    refreshFrame();
                    savedGameMode = gameMode;
                    gameInProgress = false;
                    messageNoticeShown = false;
                    midlet.settings.play();
                    state = 4;
                    animating = false;
                    blocking = false;
                    midlet.settings.finish();
                }
            } else if (keyCode == -11) {
                if (subMenuOpen) {
                    subMenuOpen = false;
                } else {
                    // Clear drops the notice only once the challenge is kept; before that the notice
                    // flags stay as they are.
                    if (midlet.settings.kept) {
                        messageNoticeShown = false;
                        messageArrived = false;
                    }
                    midlet.settings.finish();
                    state = returnScreen;
                }
            } else if (getGameAction(keyCode) == UP) {
                if (subMenuOpen) {
                    if (midlet.settings.kept) {
                        menuChoice = 2;
                    } else {
                        menuChoice--;
                        if (menuChoice < 0) {
                            menuChoice = 2;
                        }
                    }
                }
            } else if (getGameAction(keyCode) == DOWN) {
                if (subMenuOpen) {
                    if (midlet.settings.kept) {
                        menuChoice = 2;
                    } else {
                        menuChoice++;
                        if (menuChoice > 2) {
                            menuChoice = 0;
                        }
                    }
                }
            } else if (getGameAction(keyCode) == FIRE && subMenuOpen) {
                subMenuOpen = false;
                switch (menuChoice) {
                    case 0:
                        midlet.settings.save();
                        // In rankSendState 1 saving also marks the message as kept.
                        if (rankSendState == 1) {
                            midlet.settings.kept = true;
                        }
                        savedNoticeOpen = true;
                        break;
                    case 1:
                        dropConfirmOpen = true;
                        break;
                    case 2:
                        // Back before the challenge is kept keeps the notice up; once it is kept, the
                        // notice is dropped.
                        if (!midlet.settings.kept) {
                            messageNoticeShown = true;
                            messageArrived = true;
                        } else {
                            messageNoticeShown = false;
                            messageArrived = false;
                        }
                        midlet.settings.finish();
                        state = returnScreen;
                        break;
                    default:
                        break;
                }
            }
        } else if (keyCode == -7 || keyCode == -11) {
            midlet.settings.boardImage = null;
            state = returnScreen;
            messageNoticeShown = false;
            messageArrived = false;
        }
    }

    /**
     * Keys in the pause menu. Open dialogs take priority in this order: no-contacts notice, send
     * status, save-before-challenge, number entry, save confirmation, and only then the menu
     * itself.
     */
    public void handlePauseMenuKey(int keyPressed) {
        if (noContactsNoticeOpen) {
            if (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE) {
                noContactsNoticeOpen = false;
            }
        } else if (sendStatusShown) {
            // The send status can be closed only after sending has finished (sendResult other than
            // 4). After a solved challenge, closing it returns to the game screen showing the
            // result.
            if (sendResult != 4
                    && (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE)) {
                sendStatusShown = false;
                numberEntryOpen = false;
                if (challengeSolved) {
                    resumeGame();
                }
            }
        } else if (saveBeforeChallengeOpen) {
            // Both answers start the received challenge through midlet.settings.play(); -6 saves
            // the current game first.
            if (keyPressed == -6) { // save
                blocking = true;
                refreshFrame();
                saveGame();
                savedGameMode = gameMode;
                gameInProgress = false;
                messageNoticeShown = false;
                midlet.settings.play();
                state = 4;
                animating = false;
                blocking = false;
                saveBeforeChallengeOpen = false;
            } else if (keyPressed == -7) { // dont save
                blocking = true;
                refreshFrame();
                savedGameMode = gameMode;
                gameInProgress = false;
                messageNoticeShown = false;
                midlet.settings.play();
                state = 4;
                animating = false;
                blocking = false;
                saveBeforeChallengeOpen = false;
            }
        } else if (numberEntryOpen) {
            // -11 leaves the number entry; after a solved challenge it returns to the result
            // screen.
            if (keyPressed == -11) {
                numberEntryOpen = false;
                if (challengeSolved) {
                    resumeGame();
                }
            }
            // -8 deletes a digit; with an empty field it closes the entry as -11 does.
            if (keyPressed == -8) {
                if (numberText.length() > 0) {
                    if (caretFromEnd == numberText.length()) {
                        return;
                    }
                    // Deletes the character just left of the cursor. caretFromEnd counts positions back
                    // from the end of numberText, so with "12345" and caretFromEnd 2 it removes index 2 ('3').
                    // When caretFromEnd equals the length the cursor is at the very start, nothing lies
                    // to its left, and the return avoids a negative index.
                    numberText.deleteCharAt(numberText.length() - 1 - caretFromEnd);
                } else {
                    numberEntryOpen = false;
                    if (challengeSolved) {
                        resumeGame();
                    }
                }
            } else if (keyPressed == -7) {
                // -7 reads the phone's contacts and opens the list (state 17), or the no-contacts
                // notice when none were found.
                blocking = true;
                refreshFrame();
                initContacts();
                blocking = false;
            } else if ((keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE)
                    && keyPressed != KEY_NUM5) {
                // An empty field cannot be sent. KEY_NUM5 is excluded above because its game
                // action can be FIRE while it must type a digit; LEFT and RIGHT below exclude
                // KEY_NUM4 and KEY_NUM6 for the same reason.
                if (numberText.length() == 0) {
                    return;
                }
                try {
                    sendStatusShown = true;
                    // sendResult 4 marks a send in progress. While it holds, handlePauseMenuKey will
                    // not dismiss the send status screen.
                    sendResult = 4;
                    // The progress bar and its fill both start centred on loadingBarImage, 20 pixels
                    // above the bottom edge. The fill sits one pixel lower so it shows inside the
                    // frame.
                    loadingBarX = screenWidth / 2
                            - loadingBarImage.getWidth() / 2;
                    loadingBubbleX = screenWidth / 2
                            - loadingBarImage.getWidth() / 2;
                    loadingBarY = screenHeight - loadingBarImage.getHeight() - 20;
                    loadingBubbleY = screenHeight - loadingBarImage.getHeight()
                            - 20 + 1;
                    midlet.mediaStream.title = "Hello";
                    midlet.mediaStream.url = "mms://" + new String(numberText);
                    // Only a valid address starts the stream. Otherwise sendResult 3 is left for
                    // the status screen, and an exception gives mode 2.
                    if (MediaStream.isValid(midlet.mediaStream.url)) {
                        if (gameType == 1 && challengeSolved) {
                            messageKind = 2;
                        } else {
                            messageKind = 1;
                        }
                        midlet.mediaStream.start();
                    } else
                        sendResult = 3;
                    if (loadingBubbleX + loadingBubbleImage.getWidth() >= loadingBarX
                            + loadingBarImage.getWidth()) {
                        sendStatusShown = false;
                    }
                } catch (Exception e) {
                    sendResult = 2;
                }
            } else if (getGameAction(keyPressed) == LEFT
                    && keyPressed != KEY_NUM4) {
                // LEFT moves the cursor one place further from the end of numberText. It wraps to 0 (end
                // of text) after passing the start, so caretFromEnd stays in 0..numberText.length().
                caretFromEnd++;
                if (caretFromEnd > numberText.length()) {
                    caretFromEnd = 0;
                }
            } else if (getGameAction(keyPressed) == RIGHT
                    && keyPressed != KEY_NUM6) {
                // RIGHT moves the cursor toward the end of numberText. Going below 0 wraps it to
                // numberText.length(), the start of the text.
                caretFromEnd--;
                if (caretFromEnd < 0) {
                    caretFromEnd = (byte) numberText.length();
                }
            } else if (numberText.length() < 15) {
                // Digits are accepted while the field holds fewer than 15 characters. Each insert
                // keeps the caret the same distance from the end, so it stays right after the new
                // digit.
                switch (keyPressed) {
                    case Canvas.KEY_NUM0:
                        // The digit goes at index length - caretFromEnd, which is where the cursor
                        // sits. With "123" and caretFromEnd 1, '0' lands at index 2 and gives "1203".
                        numberText.insert(numberText.length() - caretFromEnd, '0');
                        // The time of each '0' press starts the one-second rule that toggleBlink
                        // uses to turn it into '+'.
                        lastZeroKeyClick = System.currentTimeMillis();
                        lastDigitTime = System.currentTimeMillis();
                        break;
                    case Canvas.KEY_NUM1:
                        numberText.insert(numberText.length() - caretFromEnd, '1');
                        break;
                    case Canvas.KEY_NUM2:
                        numberText.insert(numberText.length() - caretFromEnd, '2');
                        break;
                    case Canvas.KEY_NUM3:
                        numberText.insert(numberText.length() - caretFromEnd, '3');
                        break;
                    case Canvas.KEY_NUM4:
                        numberText.insert(numberText.length() - caretFromEnd, '4');
                        break;
                    case Canvas.KEY_NUM5:
                        numberText.insert(numberText.length() - caretFromEnd, '5');
                        break;
                    case Canvas.KEY_NUM6:
                        numberText.insert(numberText.length() - caretFromEnd, '6');
                        break;
                    case Canvas.KEY_NUM7:
                        numberText.insert(numberText.length() - caretFromEnd, '7');
                        break;
                    case Canvas.KEY_NUM8:
                        numberText.insert(numberText.length() - caretFromEnd, '8');
                        break;
                    case Canvas.KEY_NUM9:
                        numberText.insert(numberText.length() - caretFromEnd, '9');
                        break;
                }
            }
        } else if (saveConfirmOpen) {
            // Save confirmation: -11 returns to the game, -7 leaves to the menu without saving,
            // and -6 or FIRE save first and then leave.
            if (keyPressed == -11) {
                saveConfirmOpen = false;
                resumeGame();
            } else if (keyPressed == -7) {
                saveConfirmOpen = false;
                state = 3;
                if (!gameSaved) {
                    if (!Settings.challengeSaved) {
                        setMenuSelection((byte) 1);
                    } else {
                        setMenuSelection((byte) 0);
                    }
                } else {
                    setMenuSelection((byte) 0);
                }
                gameMode = savedGameMode;
            } else if (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE) {
                saveConfirmOpen = false;
                saveGame();
                state = 3;
                if (!gameSaved) {
                    if (!Settings.challengeSaved) {
                        setMenuSelection((byte) 1);
                    } else {
                        setMenuSelection((byte) 0);
                    }
                } else {
                    setMenuSelection((byte) 0);
                }
                gameMode = savedGameMode;
            }
        } else if (keyPressed == -11 || keyPressed == -7) {
            // Without a dialog, -11 and -7 resume play, and -6 acts as FIRE on the highlighted
            // row.
            resumeGame();
        } else if (keyPressed == -6) {
            handlePauseMenuKey(getKeyCode(Canvas.FIRE));
        } else if (getGameAction(keyPressed) == Canvas.FIRE) {
            // Rows: 0 resume, 1 sound, 2 vibration, 3 open the number entry, 4 ask to save and
            // leave.
            if (menuSelection == 0) {
                resumeGame();
            } else if (menuSelection == 1) {
                if (soundEnabled) {
                    soundEnabled = false;
                    SoundPlayer.stop();
                } else {
                    soundEnabled = true;
                    SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                }
            } else if (menuSelection == 2) {
                if (vibrationEnabled) {
                    vibrationEnabled = false;
                } else {
                    vibrationEnabled = true;
                    midlet.vibrate(1000);
                }
            } else if (menuSelection == 3) {
                sendStatusShown = false;
                numberEntryOpen = true;
                caretFromEnd = 0;
                numberText = new StringBuffer();
            } else if (menuSelection == 4) {
                saveConfirmOpen = true;
            }
        } else if (getGameAction(keyPressed) == DOWN) {
            // menuSelection cycles through 0..4 in both directions and wraps at either end. Any new
            // menu entry has to widen both bounds.
            menuSelection++;
            if (menuSelection > 4) {
                menuSelection = 0;
            }
        } else if (getGameAction(keyPressed) == UP) {
            menuSelection--;
            if (menuSelection < 0) {
                menuSelection = 4;
            }
        }
    }

    /**
     * Rewrites the whole saved game. The store for the current gameType is deleted first, so
     * records start at id 1 again and the loader can read them by position. A failure leaves a
     * partial or missing save, and it fails silently.
     */
    public void saveGame() {
        String gameStoreName;
        String movesStoreName;
        if (gameType == 0) {
            gameStoreName = "GameData";
            movesStoreName = "PuzzleMoves";
            // The flag is set before writing starts, so the menu offers Resume from here on.
            gameSaved = true;
        } else {
            gameStoreName = "RecievedGameData";
            movesStoreName = "RecievedPuzzleMoves";
            Settings.challengeSaved = true;
        }
        try {
            try {
                RecordStore.deleteRecordStore(gameStoreName);
            } catch (Exception e) {}
            RecordStore store = RecordStore.openRecordStore(gameStoreName, true);
            // records: image type, image, moves, tiles, columns, mode,
            // cursor, selection, selection state, tile order, then the moves
            byte[] data = ("" + gameMode).getBytes();
            store.addRecord(data, 0, data.length);
            // Record 2 holds a marker string for the built-in sources and the picture bytes
            // otherwise; an empty imageData is saved as "Default" too.
            if (gameMode == DEFAULT_PICTURE) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else if (gameMode == NUMBER_TILES) {
                store.addRecord("Number".getBytes(), 0, "Number".getBytes().length);
            } else if (imageData.length == 0) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else {
                store.addRecord(imageData, 0, imageData.length);
            }
            data = ("" + moveCount).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + cellCount).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + noOfCols).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + swapRule).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + cursorCell).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + targetCell).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + cursorMode).getBytes();
            store.addRecord(data, 0, data.length);
            // board must not be null here. A null would throw, and the save would end after
            // the header records with no moves.
            store.addRecord(board, 0, board.length);
            // The move history is copied after board, in the order the enumeration returns it.
            // Passing false means the enumeration is not kept in step with later changes.
            RecordStore movesStore = RecordStore.openRecordStore(movesStoreName, true);
            RecordEnumeration enumeration = movesStore.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                byte[] record = enumeration.nextRecord();
                store.addRecord(record, 0, record.length);
            }
            movesStore.closeRecordStore();
            store.closeRecordStore();
        } catch (Exception e) {}
    }

    /**
     * It takes two presses of -6 to run resetBestScores: the first only sets resetConfirmOpen. -7 or
     * -11 cancels a pending confirm, or returns to menu 3 if nothing is pending.
     */
    public void handleBestScoresKey(int keyPressed) {
        if (resetConfirmOpen) {
            if (keyPressed != -7 && keyPressed != -11) {
                if (keyPressed == -6) {
                    resetBestScores();
                    resetConfirmOpen = false;
                }
            } else {
                resetConfirmOpen = false;
            }
        } else if (keyPressed != -7 && keyPressed != -11) {
            if (keyPressed == -6) {
                resetConfirmOpen = true;
            }
        } else {
            state = 3;
            setMenuSelection((byte) 3);
        }
    }

    public void handleHelpKey(int keyPressed) {
        // This drops keys that arrive while initDemoBoard is still running. Without it, a key
        // could start the demo again while refreshFrame still draws the first one.
        if (demoStarting) {
            return;
        }
        // During the demo only -7 and -11 act, ending it.
        if (demoRunning) {
            if (keyPressed == -7 || keyPressed == -11) {
                demoRunning = false;
            }
        } else if (keyPressed != -7 && keyPressed != -11) {
            // -6 builds the demo board on the key thread behind the loading screen, then lets
            // updateHelp play it.
            if (keyPressed == -6) {
                blocking = true;
                demoStarting = true;
                refreshFrame();
                initDemoBoard();
                blocking = false;
                demoStarting = false;
                demoRunning = true;
            } else if (getGameAction(keyPressed) == UP) {
                helpCommand = 0;
            } else if (getGameAction(keyPressed) == DOWN) {
                helpCommand = 1;
            } else if (getGameAction(keyPressed) == LEFT) {
                helpCommand = 2;
            } else if (getGameAction(keyPressed) == RIGHT) {
                helpCommand = 3;
            }
        } else {
            // Leaving help returns to the first text and highlights the Help row.
            secondTextShown = false;
            setMenuSelection((byte) 4);
            state = 3;
        }
    }

    /**
     * Keys on the game screen, handled by phase: the solved-picture view, the start prompt, game
     * over, solved challenge, and normal play. During play, directions slide the active cursor,
     * FIRE selects and swaps, '*' undoes the last move and '#' shows the solved picture.
     */
    public void handleGameKey(int keyPressed) {
        // ignore keys repeated within 250 ms
        if (System.currentTimeMillis() - lastGameKeyTime < 250L) {
            return;
        }
        lastGameKeyTime = System.currentTimeMillis();
        // Any key only closes the numbered solved picture.
        if (solvedPictureShown) {
            solvedPictureShown = false;
        } else if (!shuffleStarted) {
            // At the start prompt every key except -7 and -11 starts the shuffle (state 1); those
            // two go back to the menu.
            if (keyPressed != -7 && keyPressed != -11) {
                shuffleSwaps = 0;
                shuffleShown = false;
                state = 1;
                shuffleStarted = true;
            } else {
                state = 3;
                if (!gameSaved) {
                    if (!Settings.challengeSaved) {
                        setMenuSelection((byte) 1);
                    } else {
                        setMenuSelection((byte) 0);
                    }
                } else {
                    setMenuSelection((byte) 0);
                }
                gameMode = savedGameMode;
            }
        } else if (gameOver) {
            // On the game-over screen any key deletes the finished save and leaves, to the best
            // scores when a new record was set.
            clearSaveData();
            if (newBestScore) {
                loadBestScores();
                state = 7;
            } else {
                if (!gameSaved) {
                    if (!Settings.challengeSaved) {
                        setMenuSelection((byte) 1);
                    } else {
                        setMenuSelection((byte) 0);
                    }
                } else {
                    setMenuSelection((byte) 0);
                }
                state = 3;
            }
            gameMode = savedGameMode;
            refreshFrame();
        } else if (challengeSolved) {
            if (keyPressed != -7 && keyPressed != -11) {
                // FIRE or -6 on a solved challenge opens the pause menu with the number entry, to
                // send the result with messageKind 2.
                if (getGameAction(keyPressed) == FIRE || keyPressed == -6) {
                    blocking = true;
                    refreshFrame();
                    messageKind = 2;
                    pauseGame();
                    numberEntryOpen = true;
                    caretFromEnd = 0;
                    numberText = new StringBuffer();
                    blocking = false;
                }
            } else {
                // -7 and -11 on a solved challenge delete the challenge save and return to the
                // menu.
                clearSaveData();
                if (!gameSaved) {
                    if (!Settings.challengeSaved) {
                        setMenuSelection((byte) 1);
                    } else {
                        setMenuSelection((byte) 0);
                    }
                } else {
                    setMenuSelection((byte) 0);
                }
                state = 3;
                challengeSolved = false;
                gameMode = savedGameMode;
                refreshFrame();
            }
        } else if (keyPressed == -11) {
            pauseGame();
            saveConfirmOpen = true;
        } else if (keyPressed == -7) {
            pauseGame();
        } else if (keyPressed == -6) {
            // -6 cancels a selection and returns to the free cursor.
            if (cursorMode == 2) {
                cursorMode = 1;
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                refreshFrame();
            }
        } else if (keyPressed == KEY_POUND) {
            // The numbered solved picture is available only under swap rule 0.
            if (swapRule == 0)
                solvedPictureShown = true;
        } else if (keyPressed == KEY_STAR) {
            if (loggedMoves != 0) {
                undoMove();
            }
        } else if (getGameAction(keyPressed) == DOWN) {
            if (cursorMode == 1) {
                // Tiles are a row-major grid noOfCols wide. One row down is +noOfCols, and the move is
                // allowed only while the index stays below cellCount. In a 4x4 grid, 13 + 4
                // = 17 is not below 16, so it is refused.
                if (cursorCell + noOfCols < cellCount) {
                    animateSlide(cursorCell, (byte) (cursorCell + noOfCols));
                }
            } else if (cursorMode == 2 && targetCell + noOfCols < cellCount) {
                animateSlide(targetCell, (byte) (targetCell + noOfCols));
            }
        } else if (getGameAction(keyPressed) == UP) {
            if (cursorMode == 1) {
                if (cursorCell - noOfCols >= 0) {
                    animateSlide(cursorCell, (byte) (cursorCell - noOfCols));
                }
            } else if (cursorMode == 2 && targetCell - noOfCols >= 0) {
                animateSlide(targetCell, (byte) (targetCell - noOfCols));
            }
        } else if (getGameAction(keyPressed) == RIGHT) {
            if (cursorMode == 1) {
                // Moving right stays on the same row only when (index + 1) is not a multiple of
                // noOfCols. In a 3x3 grid, index 2 → 3 % 3 = 0, so it is blocked.
                if ((cursorCell + 1) % noOfCols != 0) {
                    animateSlide(cursorCell, (byte) (cursorCell + 1));
                }
            } else if (cursorMode == 2 && (targetCell + 1) % noOfCols != 0) {
                animateSlide(targetCell, (byte) (targetCell + 1));
            }
        } else if (getGameAction(keyPressed) == LEFT) {
            if (cursorMode == 1) {
                // Moving left is blocked at a left edge, where index % noOfCols == 0.
                if (cursorCell % noOfCols != 0) {
                    animateSlide(cursorCell, (byte) (cursorCell - 1));
                }
            } else if (cursorMode == 2 && targetCell % noOfCols != 0) {
                animateSlide(targetCell, (byte) (targetCell - 1));
            }
        } else if (getGameAction(keyPressed) == FIRE) {
            if (cursorMode == 1) {
                SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                refreshFrame();
                targetCell = cursorCell;
                cursorMode = 2;
            } else if (cursorMode == 2) {
                // FIRE on the selected cell itself cancels the selection.
                if (cursorCell == targetCell) {
                    cursorMode = 1;
                    SoundPlayer.play("/snd/cursorSelection.mid", midlet);
                    refreshFrame();
                } else if (swapRule == 0) {
                    if (cursorCell != targetCell) {
                        saveMove();
                    }
                } else if (swapRule == 1 && cursorCell != targetCell) {
                    // only neighbouring tiles may be swapped
                    if (cursorCell + 1 == targetCell && (cursorCell + 1) % noOfCols != 0) {
                        // Example: with 3 columns, cells 2 and 3 are next to each other in the
                        // array but on different rows, and (2 + 1) % 3 == 0 rejects the pair.
                        saveMove();
                    } else if (cursorCell - 1 == targetCell && (targetCell + 1) % noOfCols != 0) {
                        saveMove();
                    } else if (cursorCell + noOfCols == targetCell) {
                        saveMove();
                    } else if (cursorCell - noOfCols == targetCell) {
                        saveMove();
                    } else {
                        // A non-neighbour under rule 1 is refused with a sound and a 500 ms
                        // vibration, and the selection stays.
                        SoundPlayer.play("/snd/cursorMovement.mid", midlet);
                        midlet.vibrate(500);
                    }
                }

                // Solved is checked after every FIRE in mode 2, including refused swaps and
                // cancelled selections.
                if (isSorted()) {
                    try {
                        gridHidden = true;
                        refreshFrame();
                        // The stored scores are reloaded first, so the comparison below uses
                        // current values.
                        loadBestScores();
                        // save best score in recordStore
                        RecordStore store = RecordStore.openRecordStore("BestScores", true);
                        // The score is stored as the decimal move count, which loadBestScores
                        // parses back.
                        byte[] scoreData = ("" + moveCount).getBytes();
                        // Best scores are stored in records 1..8 of "BestScores": odd records for
                        // swapRule 0, even ones for rule 1, and sizes 9/16/25/36 in pairs.
                        // bestScores is the same table with indexes 0..7, so slot i pairs with
                        // record i + 1. A value of -1 means no score yet. setRecord assumes the
                        // eight records already exist; if one is missing it throws, and the catch
                        // ends the update.
                        if (swapRule == 0) {
                            if (cellCount == 9) {
                                if (bestScores[0] > moveCount || bestScores[0] == -1) {
                                    store.setRecord(1, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 16) {
                                if (bestScores[2] > moveCount || bestScores[2] == -1) {
                                    store.setRecord(3, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 25) {
                                if (bestScores[4] > moveCount || bestScores[4] == -1) {
                                    store.setRecord(5, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 36
                                    && (bestScores[6] > moveCount || bestScores[6] == -1)) {
                                store.setRecord(7, scoreData, 0, scoreData.length);
                                newBestScore = true;
                            }
                        } else if (swapRule == 1) {
                            if (cellCount == 9) {
                                if (bestScores[1] > moveCount || bestScores[1] == -1) {
                                    store.setRecord(2, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 16) {
                                if (bestScores[3] > moveCount || bestScores[3] == -1) {
                                    store.setRecord(4, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 25) {
                                if (bestScores[5] > moveCount || bestScores[5] == -1) {
                                    store.setRecord(6, scoreData, 0, scoreData.length);
                                    newBestScore = true;
                                }
                            } else if (cellCount == 36
                                    && (bestScores[7] > moveCount || bestScores[7] == -1)) {
                                store.setRecord(8, scoreData, 0, scoreData.length);
                                newBestScore = true;
                            }
                        }
                        store.closeRecordStore();
                    } catch (Exception e) {

                    }
                    // The grid stays hidden for one second before the result screen.
                    pause(1000L);

                    // An own game ends with gameOver; a challenge ends with challengeSolved, and
                    // the screensaver is held off while its result is shown.
                    if (gameType == 0) {
                        gameOver = true;
                    } else {
                        challengeSolved = true;
                        screensaverOff = true;
                    }
                    gridHidden = false;
                    SoundPlayer.play("/snd/win.mid", midlet);
                    refreshFrame();
                }
            }
        }
    }

    /**
     * This works out a window of entries covering pageRows rows from scrollOffset, four elements per
     * entry. With 40 elements and pageRows 3, the first page is elements 0..12. The last page
     * (listIndex == size / 4 - 1) is anchored to the end. The computed bounds are not used after
     * this point.
     */
    public void updateList() {
        int istart_index = 0;
        int iend_index = 0;
        int irange_size = entries.size();
        if (scrollOffset == 0) {
            istart_index = 0;
            if (pageRows < irange_size / 4) {
                iend_index = pageRows * 4;
            } else {
                iend_index = irange_size;
            }
        } else if (listIndex == (irange_size / 4) - 1) {
            if (pageRows < irange_size / 4) {
                istart_index = (listIndex * 4) - pageRows * 4;
            } else {
                istart_index = 0;
            }
            iend_index = irange_size;
        } else if (scrollOffset == listIndex) {
            istart_index = scrollOffset * 4;
            if (pageRows < irange_size / 4) {
                iend_index = (scrollOffset + pageRows) * 4;
            } else {
                iend_index = irange_size;
            }
        } else {
            istart_index = scrollOffset * 4;
            iend_index = (scrollOffset + pageRows) * 4;

        }

        // clear elements
        dropPictures();

    }

    /**
     * Frees the loaded picture bytes and thumbnails of every item while keeping names and types,
     * so memory stays low when the page changes; the thumbnails are loaded again later for the
     * page shown.
     */
    private void dropPictures() {
        if (entries != null && entries.size() > 0) {
            // entries come in groups of four; drop the second and fourth of each
            for (int i = 0; i < entries.size(); i += 4) {
                // Slot i + 1 holds the picture bytes and slot i + 3 the thumbnail.
                entries.setElementAt(null, i + 1);
                entries.setElementAt(null, i + 3);
            }
            System.gc();
            return;
        }
    }

    // Drives navigation and selection in the file browser from keyboard/D-pad input.
    public void handleBrowserKey(int key) {
        // While thumbnails load, only -7 and -11 act, and they stop the loading.
        if (thumbnailsLoading) {
            if (key == -7 || key == -11) {
                thumbnailsLoading = false;
                lastKeyTime = System.currentTimeMillis();
            }
            return;
        }

        if (key == -7) {
            if (previewOpen) {
                previewOpen = false;
                browserView = 0;
            } else if (entries.elementAt(listIndex * 4 + 2) == "D") {
                // The comparison with "D" is by reference, which works because refreshEntries
                // stores this same string literal and Java interns identical literals. A -7 on a
                // folder row within 500 ms of lastKeyTime is ignored and restarts the wait.
                if (System.currentTimeMillis() - lastKeyTime < 500) {
                    lastKeyTime = System.currentTimeMillis();
                    return;
                }
                blocking = true;
                refreshFrame();
                releaseBrowser();
                if (gameSaved || Settings.challengeSaved) {
                    // Row 0 is chosen when a game or a challenge is saved, row 1 otherwise;
                    // the same choice repeats on every exit path.
                    setMenuSelection((byte) 0);
                } else {
                    setMenuSelection((byte) 1);
                }
                state = 3;
                blocking = false;
                refreshFrame();
            } else if (!subMenuOpen) {
                // On a file row, -7 opens the popup with its first row highlighted.
                subMenuOpen = true;
                menuChoice = 0;
            }
        } else if (key == -6) {
            if (!subMenuOpen) {
                // -6 starts the game from an open preview, and otherwise acts as FIRE.
                if (browserView == 1) {
                    blocking = true;
                    refreshFrame();
                    openPicture();
                    blocking = false;
                } else if (browserView == 0) {
                    handleBrowserKey(getKeyCode(FIRE));
                }
            } else {
                handleBrowserKey(getKeyCode(FIRE));
            }
        } else if (key == -11) {
            // -11 backs out one level at a time: popup, then preview, then the browser itself.
            if (subMenuOpen) {
                subMenuOpen = false;
            } else if (previewOpen) {
                previewOpen = false;
                browserView = 0;
            } else {
                exiting = true;
                releaseBrowser();
                if (gameSaved || Settings.challengeSaved) {
                    setMenuSelection((byte) 0);
                } else {
                    setMenuSelection((byte) 1);
                }
                state = 3;
            }
        } else if (getGameAction(key) == UP) {
            if (subMenuOpen) {
                menuChoice--;
                if (menuChoice == 1 && entries.elementAt(listIndex * 4 + 1) != null) menuChoice--;
                if (menuChoice < 0) { menuChoice = 2; }
            } else if (!previewOpen) {
                // UP on the first item wraps to the last page; UP on the top visible row moves a
                // whole page up. Both drop loaded pictures and set thumbnailsLoading, so the game
                // loop loads the new page.
                if (listIndex == 0) {
                    updateList();
                    listIndex = (entries.size() / 4) - 1;
                    scrollOffset = listIndex;
                    if (pageRows < listIndex) {
                        scrollOffset -= pageRows;
                        if (scrollOffset < 0) scrollOffset = 0;
                    } else {
                        scrollOffset = 0;
                    }
                    thumbnailsLoading = true;
                } else {
                    if (listIndex == scrollOffset) {
                        updateList();
                        scrollOffset -= pageRows;
                        if (scrollOffset < 0) scrollOffset = 0;
                        listIndex = scrollOffset;
                        thumbnailsLoading = true;
                    } else {
                        listIndex--;
                    }
                }
                browserView = 0;
            }
        } else if (getGameAction(key) == DOWN) {
            if (subMenuOpen) {
                menuChoice++;
                if (menuChoice == 1 && entries.elementAt(listIndex * 4 + 1) != null) menuChoice++;
                if (menuChoice > 2) { menuChoice = 0; }
            } else if (!previewOpen) {
                if (listIndex < (entries.size() / 4) - 1) {
                    // DOWN past the bottom visible row moves the window a whole page down; past
                    // the last item it wraps to the top.
                    if (listIndex - scrollOffset == pageRows) {
                        updateList();
                        scrollOffset += pageRows;
                        listIndex = scrollOffset;
                        thumbnailsLoading = true;
                    } else {
                        listIndex++;
                    }
                } else {
                    updateList();
                    listIndex = 0;
                    scrollOffset = 0;
                    thumbnailsLoading = true;
                }
                browserView = 0;
            }
        } else if (getGameAction(key) == FIRE) {
            entryName = (String) entries.elementAt(listIndex * 4);
            if (subMenuOpen) {
                subMenuOpen = false;
                // Popup rows: 0 plays the picture, or opens the preview when no bytes could be
                // loaded; 1 loads the picture bytes and opens the preview only when none were
                // loaded; 2 leaves the browser.
                switch (menuChoice) {
                    case 0:
                        loadThumbnail();
                        if (entries.elementAt(listIndex * 4 + 1) != null) {
                            blocking = true;
                            refreshFrame();
                            openPicture();
                            blocking = false;
                        } else {
                            previewOpen = true;
                            pictureImage = null;
                            browserView = 1;
                        }
                        break;
                    case 1:
                        blocking = true;
                        refreshFrame();
                        loadThumbnail();
                        if (entries.elementAt(listIndex * 4 + 1) == null) {
                            previewOpen = true;
                            pictureImage = null;
                            browserView = 1;
                        }
                        blocking = false;
                        break;
                    case 2:
                        releaseBrowser();
                        if (gameSaved || Settings.challengeSaved) {
                            setMenuSelection((byte) 0);
                        } else {
                            setMenuSelection((byte) 1);
                        }
                        state = 3;
                        break;
                }
            } else if (!previewOpen) {
                // Names ending in "/" or ".." are folders: FIRE enters them, drops pictures and
                // lists the new folder. Other names open the preview, which updateBrowser then
                // loads.
                if (!entryName.endsWith("/") && !entryName.endsWith("..")) {
                    browserView = 1;
                    previewOpen = true;
                    previewLoading = true;
                } else {
                    browserView = 0;
                    enterDirectory();
                    dropPictures();
                    refreshEntries();
                }
            } else if (entries.elementAt(listIndex * 4 + 1) != null) {
                // FIRE in the preview plays the picture once its bytes are loaded.
                blocking = true;
                refreshFrame();
                openPicture();
                blocking = false;
            }
        }
    }

    // Camera screen keys: save the captured picture, play it as a puzzle or leave
    public void handleCameraKey(int key) {
        // Keys are ignored until the snapshot screen has painted.
        if (!cameraReady) return;
        if (pictureNotSaved) {
            saveOffered = false;
            pictureNotSaved = false;
            return;
        }
        if (captureState == 1) {
            // -7 saves the snapshot while saveOffered holds, and leaves the camera once it no
            // longer does.
            if (key == -7) {
                if (saveOffered) {
                    RecordStore temp = null;
                    try {
                        blocking = true;
                        refreshFrame();
                        String snum = null;
                        // Record 1 of "CameraFile" holds a counter for file names. The first save
                        // stores 0 and uses "000000"; later saves increment it, wrapping from
                        // 999999 to 0.
                        temp = RecordStore.openRecordStore("CameraFile", true);
                        byte[] numBytes;
                        String order;
                        
                        if (temp.getNumRecords() == 0) {
                            numBytes = "0".getBytes();
                            temp.addRecord(numBytes, 0, numBytes.length);
                            order = "000000";
                        } else {
                            int val = Integer.parseInt(new String(temp.getRecord(1)));
                            val++;
                            if (val == 1000000) val = 0;
                            numBytes = (val+"").getBytes();
                            temp.setRecord(1, numBytes, 0, numBytes.length);
                            // The counter is left-padded with zeros to six digits. Example: 42 has
                            // two digits, so four zeros are added and the name part is "000042".
                            for (int i = String.valueOf(val).length(); i < 6; i++) {
                                if (snum == null) {
                                    snum = "0";
                                } else {
                                    snum = snum + "0";
                                }
                            }
                            order = (snum == null ? "" : snum) + val;
                        }
                        temp.closeRecordStore();
                        temp = null;
                        // Each folder level of the target path is created if missing before the
                        // file is opened.
                        FileConnection picsdir = (FileConnection) Connector.open("file:///c:/image/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir.close();
                        picsdir = null;
                        picsdir = (FileConnection) Connector.open("file:///c:/image/camera_semc/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir.close();
                        picsdir = null;
                        picsdir = (FileConnection) Connector.open("file:///c:/image/camera_semc/100MSDCF/");
                        if (!picsdir.exists()) picsdir.mkdir();
                        picsdir.close();
                        picsdir = null;
                        FileConnection fileCon = (FileConnection) Connector
                                .open("file:///c:/image/camera_semc/100MSDCF/PS" + order + ".jpg");
                        // An existing file with the same name is replaced.
                        if (fileCon.exists()) {
                            fileCon.delete();
                        }
                        fileCon.create();
                        fileCon.setWritable(true);
                        DataOutputStream outStream = fileCon.openDataOutputStream();
                        boolean saveFailed = false;
                        try {
                            outStream.write(snapshotData, 0, snapshotData.length);
                        } catch (Exception e) {
                            saveFailed = true;
                        }
                        // A write failure sets pictureNotSaved so the next key press only resets the
                        // state instead of acting.
                        if (saveFailed) {
                            pictureNotSaved = true;
                            blocking = false;
                        }
                        blocking = false;
                        saveOffered = false;
                        outStream.close();
                        outStream = null;
                        fileCon.close();
                        fileCon = null;
                    } catch (Exception e) {
                        // Any other failure is shown as a failed write is, with the counter
                        // store closed.
                        try {
                            temp.closeRecordStore();
                        } catch (Exception e2) {
                        }
                        pictureNotSaved = true;
                        blocking = false;
                    }
                } else {
                    if (gameSaved || Settings.challengeSaved) {
                        setMenuSelection((byte) 0);
                    } else {
                        setMenuSelection((byte) 1);
                    }
                    state = 3;
                    midlet.setDisplay(midlet.mainCanvas);
                    stopCamera();
                    cameraCanvas = null;
                    System.gc();
                }
            } else if (key == -6) {
                // -6 and FIRE use the snapshot as the puzzle picture: the camera is stopped, a new
                // game is built behind the loading screen, and sources other than the default
                // picture are shuffled at once.
                midlet.setDisplay(midlet.mainCanvas);
                blocking = true;
                refreshFrame();
                imageData = null;
                // The captured bytes become the puzzle picture; snapshotData is dropped so only
                // one copy stays reachable before gc.
                imageData = snapshotData;
                snapshotData = null;
                snapshotImage = null;
                stopCamera();
                cameraCanvas = null;
                System.gc();
                newGame();
                state = 4;
                animating = false;
                // Mode 15 is the default picture; for other modes the pound key is sent to the game
                // handler right after the new game starts.
                if (gameMode != DEFAULT_PICTURE)
                    handleGameKey(KEY_POUND);
                blocking = false;
            } else if (key == -11) {
                // -11 leaves the camera without saving.
                if (gameSaved || Settings.challengeSaved) {
                    setMenuSelection((byte) 0);
                } else {
                    setMenuSelection((byte) 1);
                }
                state = 3;
                midlet.setDisplay(midlet.mainCanvas);
                stopCamera();
                cameraCanvas = null;
                snapshotImage = null;
            } else if (getGameAction(key) == FIRE) {
                midlet.setDisplay(midlet.mainCanvas);
                blocking = true;
                refreshFrame();
                imageData = null;
                imageData = snapshotData;
                snapshotData = null;
                snapshotImage = null;
                stopCamera();
                cameraCanvas = null;
                System.gc();
                newGame();
                state = 4;
                animating = false;
                if (gameMode != DEFAULT_PICTURE)
                    handleGameKey(KEY_POUND);
                blocking = false;
            }
        }
    }

    // Sets up the 3x3 numbered demo board in reverse order
    public void initDemoBoard() {
        introStep = 0;
        cellCount = 9;
        noOfCols = 3;
        swapRule = 0;
        board = null;
        // The tiles start reversed; the four demo swaps (introStep 0 to 3) put them back in order.
        board = new byte[]{8, 7, 6, 5, 4, 3, 2, 1, 0};
        // The preview is built from the default picture (mode 15) and the player's mode is put back
        // afterwards, so tile sizes come from that preview.
        byte savedMode = gameMode;
        gameMode = DEFAULT_PICTURE;
        buildPreviewImage();
        gameMode = savedMode;
        int height = cachedFrame.getHeight();
        tileWidth = cachedFrame.getWidth() / noOfCols;
        tileHeight = height / noOfCols;
        boardX = (screenWidth - tileWidth * noOfCols) / 2;
        boardY = (screenHeight - tileHeight * noOfCols) / 2;
        shuffleStarted = false;
        gamePaused = false;
        gameOver = false;
        newBestScore = false;
        challengeSolved = false;
        solvedPictureShown = false;
        cursorMode = 1;
        shuffleSwaps = 0;
        moveCount = 0;
        loggedMoves = 0;
    }

    // Starts a new game with the selected board settings
    public void newGame() {
        shuffleShown = false;
        buildPreviewImage();
        int scaledHeight;
        int scaledWidth;
        // Number tiles fill the whole screen; pictures use the size of the scaled cachedFrame.
        if (gameMode == NUMBER_TILES) {
            scaledHeight = screenHeight;
            scaledWidth = screenWidth;
        } else {
            scaledHeight = cachedFrame.getHeight();
            scaledWidth = cachedFrame.getWidth();
        }
        cellCount = tileCount;
        noOfCols = gridSize;
        swapRule = swapRuleOption;
        board = null;
        // The board starts solved: each slot holds its own index. cellCount is a byte, so it stays
        // below 128.
        board = new byte[cellCount];
        for (byte index = 0; index < cellCount; index++) {
            board[index] = index;
        }
        tileWidth = scaledWidth / noOfCols;
        // Rows use noOfCols too, so the board is always square in tile count.
        tileHeight = scaledHeight / noOfCols;
        boardX = (screenWidth - tileWidth * noOfCols) / 2;
        boardY = (screenHeight - tileHeight * noOfCols) / 2;
        shuffleStarted = false;
        gamePaused = false;
        moveCount = 0;
        gameOver = false;
        newBestScore = false;
        challengeSolved = false;
        loggedMoves = 0;
        solvedPictureShown = false;
        cursorMode = 1;
        shuffleSwaps = 0;
        try {
            // The own move log is deleted, so undo history starts empty; the received game's log
            // is left alone.
            RecordStore.deleteRecordStore("PuzzleMoves");
        } catch (Exception e) {
        }
        animating = false;
    }

    // Load a saved game
    public void loadGame() {
        try {
            String gameStoreName="GameData";
            String movesStoreName="PuzzleMoves";
            if(gameType!=0){
                gameStoreName="RecievedGameData";
                movesStoreName="RecievedPuzzleMoves";
            }
            RecordStore gameStore = RecordStore.openRecordStore(gameStoreName, false);
            gameMode = Byte.parseByte(new String(gameStore.getRecord(1)));
            // The picture bytes are taken only for picture sources whose record holds real data;
            // otherwise imageData keeps its value.
            if (gameMode != DEFAULT_PICTURE && gameMode != NUMBER_TILES && !new String(gameStore.getRecord(2)).equals("Default")) {
                imageData = null;
                imageData = gameStore.getRecord(2);
            }
            moveCount = Integer.parseInt(new String(gameStore.getRecord(3)));
            cellCount = Byte.parseByte(new String(gameStore.getRecord(4)));
            noOfCols = Byte.parseByte(new String(gameStore.getRecord(5)));
            swapRule = Byte.parseByte(new String(gameStore.getRecord(6)));
            cursorCell = Byte.parseByte(new String(gameStore.getRecord(7)));
            targetCell = Byte.parseByte(new String(gameStore.getRecord(8)));
            cursorMode = Byte.parseByte(new String(gameStore.getRecord(9)));
            // board takes the record's bytes, so its length is whatever was saved.
            board = gameStore.getRecord(10);
            try {
                // The moves are copied into a freshly created store, so their ids restart at 1 and
                // undoMove can walk them down.
                RecordStore.deleteRecordStore(movesStoreName);
            } catch (Exception e) {
            }
            RecordStore movesStore = RecordStore.openRecordStore(movesStoreName, true);
            int i = 11;
            for (; i <= gameStore.getNumRecords(); i++) {
                // loggedMoves ends as the id of the last record added, which equals the number of
                // moves copied into a new store; with no moves it is left unchanged.
                loggedMoves = movesStore.addRecord(gameStore.getRecord(i), 0, gameStore.getRecord(i).length);
            }
            movesStore.closeRecordStore();
            movesStore = null;
            gameStore.closeRecordStore();
            gameStore = null;
            // The loaded board counts as shuffled, so keys play at once.
            shuffleStarted = true;
            buildPreviewImage();
            int scaledHeight;
            int scaledWidth;
            if (gameMode == NUMBER_TILES){
                scaledHeight = screenHeight;
                scaledWidth = screenWidth;
            }else{
                scaledHeight = cachedFrame.getHeight();
                scaledWidth = cachedFrame.getWidth();
            }
            tileWidth = (scaledWidth / noOfCols);
            tileHeight = (scaledHeight / noOfCols);

            boardX = (screenWidth - (tileWidth * noOfCols)) / 2;
            boardY = (screenHeight - (tileHeight * noOfCols)) / 2;
            gamePaused = false;
            gameOver = false;
            newBestScore = false;
            challengeSolved = false;
            solvedPictureShown = false;
            shuffleSwaps = 0;
        } catch (Exception e) {
        }
    }

    // Delete saved game data from RecordStore
    public void clearSaveData() {
        try {
            // A missing move store (a new game deletes it) doesn't keep the game store and the
            // flag from going.
            if (gameType == 0) {
                try {
                    RecordStore.deleteRecordStore("PuzzleMoves");
                } catch (Exception e) {
                }
                RecordStore.deleteRecordStore("GameData");
                gameSaved = false;
            } else {
                try {
                    RecordStore.deleteRecordStore("RecievedPuzzleMoves");
                } catch (Exception e) {
                }
                RecordStore.deleteRecordStore("RecievedGameData");
                Settings.challengeSaved = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the highlighted menu row.
     */
    public void setMenuSelection(byte v) { menuSelection = v; }

    
    // Load contact phone numbers using PIM API
    public void initContacts() {
        // Reads the contacts into contactNames and opens the list. Example: a 320-pixel screen
        // gives contactRows = (320 - 65) / 42 - 1 = 5.
        contactNames = new Vector();
        contactRows = ((screenHeight - 50) - 15) / 42 - 1;
        readContacts();
        scrollOffset = 0;
        listIndex = 0;
        // State 17 shows the list; with no contacts state 12 is used with noContactsNoticeOpen set.
        if (contactNames.size() > 0) {
            state = 17;
        } else {
            noContactsNoticeOpen = true;
            state = 12;
        }
    }

    
    // Collects name/number pairs of all contacts, preferring mobile numbers
    public void readContacts() {
        // Reads every contact list on the device. Each contact adds a name, or "Unknown", and one
        // number: the first mobile number when the list supports that attribute and the contact
        // has one, otherwise the last number with a value, or a placeholder text when it has none.
        // Any failure shows the no-contacts notice.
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
                // Where the list knows the mobile attribute, a mobile number is preferred below.
                if (contactList.isSupportedAttribute(Contact.TEL, Contact.ATTR_MOBILE)) {
                    preferMobile = true;
                }
                Enumeration contacts = contactList.items();
                while (contacts.hasMoreElements()) {
                    Contact contact = (Contact) contacts.nextElement();
                    int numberCount = contact.countValues(Contact.TEL);
                    int nameCount = contact.countValues(Contact.FORMATTED_NAME);
                    String name = nameCount > 0 ? contact.getString(Contact.FORMATTED_NAME, 0) : null;
                    String numberStr = null;
                    if (name == null) {
                        name = "Unknown";
                    }
                    for (int j = 0; j < numberCount; j++) {
                        int attribute = contact.getAttributes(Contact.TEL, j);
                        String fieldNumber = contact.getString(Contact.TEL, j);
                        if (fieldNumber != null) {
                            numberStr = fieldNumber;
                        }
                        // A mobile number with a value ends the scan for this contact.
                        if (preferMobile && (attribute & Contact.ATTR_MOBILE) != 0) {
                            String fieldMobile = contact.getString(Contact.TEL, j);
                            if (fieldMobile != null) {
                                numberStr = fieldMobile;
                                break;
                            }
                        }
                    }
                    if (numberStr == null) {
                        numberStr = "No Contact Available";
                    }
                    contactNames.addElement(name);
                    contactNames.addElement(numberStr);
                }
                contactList.close();
            }
            // The pairs are sorted by name before they are shown.
            sortContacts(contactNames);
            contactCount = contactNames.size();
        } catch (Exception e) {
            noContactsNoticeOpen = true;
        }
    }

    // Selection sort of name/number pairs by name
    private Vector sortContacts(Vector contacts) {
        // Selection sort over name/number pairs: each pass finds the smallest name from position i
        // on (String.compareTo, so upper case sorts before lower case) and swaps both slots of
        // that pair into place. One pair or fewer needs no sorting.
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
                if (minName.compareTo(compareName) > 0) {
                    minIndex = j;
                }
            }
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

    /**
     * Slides the active cursor from one cell to an adjacent cell in frames of about 40 ms, then
     * moves the cursor index. It runs on the thread that handles the key and repaints directly.
     */
    public void animateSlide(byte from, byte to) {
        long spent = 0;
        cursorOffsetX = 0;
        cursorOffsetY = 0;

        // Step sizes shrink for bigger grids. Example: 3 columns with 80-pixel tiles move 20
        // pixels a frame, so a slide takes four frames.
        int slideStep = 8;
        switch (noOfCols) {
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
        // (noOfCols) down or up. Any other pair skips the slide, but offsets are still reset and
        // the cursor is still updated below.
        if (from + 1 == to) {
            while (cursorOffsetX < tileWidth) {
                cursorOffsetX += slideStep;
                if (cursorOffsetX > tileWidth) {
                    cursorOffsetX = tileWidth;
                }
                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                // Each frame is padded to 40 ms; a frame that already took longer is not padded.
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }
            }
        } else if (from - 1 == to) {
            while (cursorOffsetX > -tileWidth) {
                cursorOffsetX -= slideStep;
                if (cursorOffsetX < -tileWidth) {
                    cursorOffsetX = -tileWidth;
                }

                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }


            }
        } else if (from + noOfCols == to) {
            while (cursorOffsetY < tileHeight) {
                cursorOffsetY += slideStep;
                if (cursorOffsetY > tileHeight) {
                    cursorOffsetY = tileHeight;
                }
                drawPending = false;
                spent = System.currentTimeMillis();
                refreshFrame();
                spent = 40 - (System.currentTimeMillis() - spent);
                if (spent > 0) {
                    pause(spent);
                }
            }
        } else if (from - noOfCols == to) {
            while (cursorOffsetY > -tileHeight) {
                cursorOffsetY -= slideStep;
                if (cursorOffsetY < -tileHeight) {
                    cursorOffsetY = -tileHeight;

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
        cursorOffsetX = 0;
        cursorOffsetY = 0;
        // Mode 1 moves cursorCell to the target cell and mode 2 moves targetCell. Other modes leave
        // both cursors where they were.
        if (cursorMode == 1) {
            cursorCell = to;
        } else if (cursorMode==2) {
            targetCell = to;
        }
        drawPending = false;
         refreshFrame();
    }

    /**
     * Exchanges two cells of arr with a two-phase animation: both cells shrink along one axis to
     * the middle, their values are swapped, and they grow back along the other axis. Each frame
     * takes at least 50 ms, and the axis order alternates with forward. Equal indices only flip
     * forward.
     */
    public void swapTiles(byte[] arr, int t, int u) {
        byte tmp;
        animating = true;
        long spent = 0;
        int animStep = 8;
        int animTimer = 4;
        if (forward) {
            if (t != u) {
                swapFrom = t;
                swapTo = u;
                swapInsetX = 0;
                swapInsetY = 0;
                // Example: tileWidth 80 gives insets 8, 16, 24, 32 and 40, five frames, before the
                // cells are thin lines.
                for (swapInsetX += animStep; swapInsetX <= tileWidth / 2; swapInsetX += animStep) {
                    // The animation is cut short when state 9 is entered with demoRunning false,
                    // or state 1 with shuffleShown set. Breaking here skips the second half, but
                    // the swap in the second loop header still runs.
                    if (((!demoRunning && state == 9)) || (shuffleShown && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();

                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }
                    counterFrame++;

                    // counterFrame cycles through 0 to 3 on each frame and is reset to 0 between
                    // phases.
                    if (counterFrame == animTimer) {
                        counterFrame = 0;
                    }

                }

                swapInsetX = 0;
                swapInsetY = tileHeight / 2;
                counterFrame = 0;
                // The exchange of arr[swapTo] and arr[swapFrom] sits in this loop's header, so it
                // happens even when the first phase broke off early.
                for (tmp = arr[swapTo], arr[swapTo] = arr[swapFrom],
                     arr[swapFrom] = tmp, swapInsetY -= animStep; swapInsetY >= 0;
                     swapInsetY -= animStep) {
                    if (((!demoRunning && state == 9)) || (shuffleShown
                            && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }
                    counterFrame++;
                    if (counterFrame == animTimer) {
                        counterFrame = 0;
                    }
                }


                swapInsetX = 0;
                swapInsetY = 0;
                counterFrame = 0;
                // -1 in swapFrom and swapTo means no exchange is in progress.
                swapFrom = -1;
                swapTo = -1;

            }
            forward = false;
        } else {
            if (t != u) {
                swapFrom = t;
                swapTo = u;
                swapInsetX = 0;
                swapInsetY = 0;
                for (swapInsetY += animStep; swapInsetY <= tileHeight / 2; swapInsetY += animStep) {
                    if (((!demoRunning && state == 9)) || (shuffleShown && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }

                    counterFrame++;

                    if (counterFrame == animTimer) {
                        counterFrame = 0;
                    }
                }


                swapInsetX = tileWidth / 2;
                swapInsetY = 0;
                counterFrame = 0;
                for (tmp = arr[swapTo], arr[swapTo] = arr[swapFrom],
                     arr[swapFrom] = tmp, swapInsetX -= animStep; swapInsetX >= 0;
                     swapInsetX -= animStep) {
                    if (((!demoRunning && state == 9)) || (shuffleShown
                            && state == 1)) {
                        break;
                    }
                    spent = System.currentTimeMillis();
                    refreshFrame();
                    spent = 50 - (System.currentTimeMillis() - spent);
                    if (spent > 0) {
                        pause(spent);
                    }

                    counterFrame++;

                    if (counterFrame == animTimer) {
                        counterFrame = 0;
                    }
                }


                swapInsetX = 0;
                swapInsetY = 0;
                counterFrame = 0;
                swapFrom = -1;
                swapTo = -1;

            }
            forward = true;
        }
        animating = false;

    }

    /**
     * The board is solved when every cell holds its own index.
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
     * Each move is appended as a "from:to" record before the tiles are swapped. loggedMoves keeps
     * the id of the newest record so undoMove can replay it in reverse. If the store fails, the
     * exception skips the swap and the move is not counted.
     */
    public void saveMove() {
        // The swap sound plays before the move is logged.
        SoundPlayer.play("/snd/Swap.mid", midlet);

        try {
            String key = gameType == 0 ? "PuzzleMoves" : "RecievedPuzzleMoves";
            RecordStore recs = RecordStore.openRecordStore(key, true);
            String move = cursorCell + ":" + targetCell;
            byte data[] = move.getBytes();
            loggedMoves = recs.addRecord(data, 0,
                    data.length);
            recs.closeRecordStore();
            // The tiles move only after the move is logged; the cursor then follows into
            // targetCell and mode 1 resumes.
            swapTiles(board, cursorCell, targetCell);
            cursorCell = targetCell;
            cursorMode = 1;
            moveCount++;
        } catch (Exception e) {
        }
    }

    /**
     * Reverses the newest logged move. It reads record loggedMoves, swaps the same two cells back,
     * deletes the record, and moves loggedMoves down to the next record that still exists.
     */
    public void undoMove() {
        RecordStore store = null;
        try {
            String key = "";
            String value = "";
            String key2 = gameType == 0 ? "PuzzleMoves" : "RecievedPuzzleMoves";
            store = RecordStore.openRecordStore(key2, true);
            String s = new String(store.getRecord(loggedMoves));
            // record format is "from:to"
            for (byte i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ':') {
                    key = value;
                    value = "";
                    i++;
                }
                value = value + s.charAt(i);
            }
            // Example: the record "3:4" leaves "3" in key and "4" in value; the colon itself is
            // skipped.
            cursorCell = (byte) Integer.parseInt(key);
            targetCell = (byte) Integer.parseInt(value);
            // Swapping the same two cells again restores the earlier board, since a swap is its
            // own inverse.
            swapTiles(board, cursorCell, targetCell);
            cursorMode = 1;
            moveCount--;
            store.deleteRecord(loggedMoves);
            loggedMoves--;
            // Ids left free by earlier deletions are skipped down to the next existing record, or
            // to 0 when none remain.
            while (loggedMoves != 0) {
                try {
                    store.getRecord(loggedMoves);
                    break;
                } catch (Exception e) {
                    loggedMoves--;
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // A failed read closes the store all the same.
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the pause menu: its first row, state 12, gamePaused set, and the number entry closed.
     */
    public void pauseGame() {
        setMenuSelection((byte) 0);
        state = 12;
        gamePaused = true;
        numberEntryOpen = false;
    }

    /**
     * Rebuilds cachedFrame or numberTileImage for the current source: the help screen gets its own
     * preview first, then the default picture is rendered from the splash art, number mode loads
     * the tile image, and picture modes decode imageData scaled to the screen.
     */
    public void buildPreviewImage() {
        cachedFrame = null;

        // On the help screen a preview is prepared before the source-specific steps below; in
        // number mode only the tile image is loaded here.
        if (state == 9) {
            try {
                if (gameMode == NUMBER_TILES) {
                    numberTileImage = Image.createImage("/img/numberTile.png");
                } else {
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    // Language ids 7, 9 and 11 draw regionSplashTextImage instead of splashTextImage. The
                    // anchor 17 - 14 is 3, which is VCENTER | HCENTER.
                    if ((languageIndex == CHINESE_CH) || (languageIndex == CHINESE_HK) || (languageIndex == CHINESE_TW)) {
                        g.drawImage(regionSplashTextImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(splashTextImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    }
                    // Image.createImage with transform 0 makes an immutable copy of the drawn
                    // preview.
                    cachedFrame = Image.createImage(preview, 0, 0, preview.getWidth(), preview.getHeight(), 0);
                    preview = null;
                    g = null;
                    System.gc();
                }
            } catch (Exception e) {
            }

        }

        if(gameMode==DEFAULT_PICTURE){
            try {
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    if ((languageIndex == CHINESE_CH) || (languageIndex == CHINESE_HK) || (languageIndex == CHINESE_TW)) {
                        g.drawImage(regionSplashTextImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(splashTextImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    }
                    cachedFrame = Image.createImage(preview, 0, 0, preview.getWidth(), preview.getHeight(), 0);
                    preview = null;
                    g = null;
                    System.gc();
                } catch (Exception e) {
                }

        }
        else if (gameMode == NUMBER_TILES) {
            numberTileImage = null;
            try {
                numberTileImage = Image.createImage("/img/numberTile.png");
            } catch (Exception e) {
            }
        }
        else if (gameMode == CAMERA_PICTURE || gameMode == DEVICE_MEMORY_PICTURE || gameMode == 16) {
            // Picture sources decode imageData; mode 16 is handled the same way.
            try {
                if (imageData.length != 0) {
                    cachedFrame =
                            Image.createImage(imageData, 0, imageData.length);
                    // A picture that is not exactly screen size is scaled with
                    // ImageUtils.scaleImage using Strings.scaleMode.
                    if ((cachedFrame.getHeight() != screenHeight) || (cachedFrame.getWidth() != screenWidth)) {
                        cachedFrame = ImageUtils.scaleImage(cachedFrame, screenWidth, screenHeight, Strings.scaleMode);

                    }
                    System.gc();
                } else {
                    // An empty imageData falls back to the splash artwork, as for the default
                    // picture.
                    Image preview = Image.createImage(screenWidth, screenHeight);
                    Graphics g = preview.getGraphics();
                    drawSplash(g);
                    if ((languageIndex == CHINESE_CH) || (languageIndex == CHINESE_HK) || (languageIndex == CHINESE_TW)) {
                        g.drawImage(regionSplashTextImage, screenWidth/2+10, screenHeight
                        / 2 + 30, 17 - 14);
                    } else {
                        g.drawImage(splashTextImage, screenWidth/2+10, screenHeight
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
     * Opens the camera screen for a new snapshot, freeing the splash images before the camera
     * starts.
     */
    public void restartCapture() {
        captureState = 0;
        state = 11;
        snapshotImage = null;
        splashImage = null;
        menuBackgroundImage = null;
        System.gc();
        pictureNotSaved = false;
        saveOffered = false;
        startCamera();
    }

    /**
     * Builds a full-screen canvas for the live view with its own paint and key handling, starts
     * the capture player, and shows that canvas. Any failure, such as a device without a camera,
     * returns to the main menu.
     */
    public void startCamera() {
        cameraReady = false;
        try {
            cameraCanvas = new GameCanvas(false) {
                // The inner canvas paints only the soft-key strip at the bottom; the video area
                // above it is left to the VideoControl.
                public void paint(Graphics g) {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

                    {
                        g.setColor(0x00000000);
                    }

                    g.fillRect(0, screenHeight - lineHeight - 8, screenWidth, lineHeight + 8);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    cameraReady = true;
                    {
                        g.setColor(0x00FFFFFF);
                    }

                    // Anchors 12 + 24 and 8 + 32 are BOTTOM | LEFT and BOTTOM | RIGHT.
                    g.drawString(Strings.texts[39], 0, screenHeight, 12 + 24);
                    g.drawString(Strings.texts[41], screenWidth, screenHeight, 8 + 32);

                    lastActivityTime = System.currentTimeMillis();

                }

                // On the live view, -6 or FIRE take a picture, and -7 and -11 leave the camera.
                public void keyPressed(int kc) {
                    if (!cameraReady) {
                        return;
                    }
                    if (kc != -7 && kc != -11) {
                        if (kc == -6 || getGameAction(kc) == FIRE) {
                            try {
                                cameraReady = false;
                                subMenuOpen = false;
                                menuChoice = 0;
                                snapshotImage = null;
                                snapshotData = null;
                                // Get the list of encodings supported
                                // by the implementation.
                                String property = System.getProperty("video.snapshot.encodings");
                                // The "video.snapshot.encodings" property lists encodings
                                // separated by spaces; it is split into a Vector so its first
                                // entry can be tried.
                                if (property != null) {
                                    String s = property.trim();
                                    Vector vector = new Vector();
                                    int start = 0;
                                    int k;
                                    while ((k = s.indexOf(' ', start)) != -1) {
                                        vector.addElement(s.substring(start, k));
                                        start = k + 1;
                                    }
                                    vector.addElement(s.substring(start));

                                    try {
                                        // Try to take a snapshot using the first listed encoding.
                                        snapshotData = videoControl.getSnapshot((String)
                                        vector.elementAt(0));
                                    } catch (Throwable t) {
                                        snapshotData = null;
                                        System.gc();
                                    }
                                }
                                if (snapshotData == null) {
                                    // Try to take a snapshot using default parameters.
                                    try {
                                        snapshotData = videoControl.getSnapshot(null);
                                    } catch (Throwable t) {
                                    }
                                }
                                SoundPlayer.play("/snd/CameraFlash.mid", midlet);
                                // The camera is stopped before decoding, so the player's memory is
                                // freed before a full-size image is created. If snapshotData is
                                // still null, decoding throws and the press just returns.
                                stopCamera();
                                // The snapshot is decoded and scaled to the screen for display,
                                // and the main canvas takes over with the snapshot screen.
                                snapshotImage = ImageUtils.scaleImage(Image.createImage(snapshotData, 0, snapshotData.length), screenWidth, screenHeight, Strings.scaleMode);
                                captureState = 1;
                                saveOffered = true;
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

                    // Leaving the camera sets menu row 1 only when neither gameSaved nor
                    // Settings.challengeSaved holds, and 0 otherwise. It then returns to state 3.
                    if (!gameSaved) {
                        if (!Settings.challengeSaved) {
                            setMenuSelection((byte) 1);
                        } else {
                            setMenuSelection((byte) 0);
                        }
                    } else {
                        setMenuSelection((byte) 0);
                    }

                    state = 3;
                    midlet.setDisplay(midlet.mainCanvas);
                    stopCamera();
                    cameraCanvas = null;
                }
            };
            videoControl=null;
            refreshFrame();
            cameraCanvas.setFullScreenMode(true);
            // The player is created and realized once and kept in cameraPlayer until stopCamera
            // closes it.
            if (cameraPlayer == null) {
                cameraPlayer = Manager.createPlayer("capture://video");
                cameraPlayer.realize();
            }
            videoControl = (VideoControl) cameraPlayer.getControl("VideoControl");
            if (videoControl != null) {
                // Mode 1 is VideoControl.USE_DIRECT_VIDEO, which shows the video on cameraCanvas;
                // it fills the screen above the soft-key strip.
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
            // No camera (none, or refused): back to the menu, as leaving the camera does.
            if (gameSaved || Settings.challengeSaved) {
                setMenuSelection((byte) 0);
            } else {
                setMenuSelection((byte) 1);
            }
            state = 3;
            stopCamera();
        }
    }

    /**
     * Stops and closes the player; errors, including a missing player, are ignored.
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

    /**
     * Opens the file browser at c:/image/. Example: a 320-pixel screen gives pageRows = (320 - 65)
     * / 37 - 1 = 5, matching the 37-pixel rows of drawBrowser.
     */
    public void initBrowser() {
        dropPictures();
        entries = new Vector();
        currentPath = "c:/image/";
        pageRows = (screenHeight - 50 - 15) / (25 + 12) - 1;
        subMenuOpen = false;
        menuChoice = 0;
        previewLoading = false;
        loaded = false;
        previewOpen = false;
        thumbnailsLoading = false;
        progressHeight = 13;
        progressWidth = screenWidth / 2;
        progressX = 2;
        progressY = screenHeight - 15;

        try {
            dirIcon = Image.createImage("/img/dirIcon.png");
            fileIcon = Image.createImage("/img/fileIcon.png");
        } catch (Exception e) {
        }

        browserView = 0;
        state = 10;
        refreshEntries();
    }

    /**
     * Drops the browser's items and icons when the browser is left.
     */
    public void releaseBrowser() {
        if (entries != null) {
            entries.removeAllElements();
        }
        entries = null;
        dirIcon = null;
        fileIcon = null;
    }

    /**
     * Rebuilds entries for directory currentPath. The starting folder c:/image/ falls back to
     * c:/pictures/ and then to the filesystem roots. A failed listing of any other folder also
     * falls back to the roots.
     */
    public void refreshEntries() {
        lastKeyTime = 0;

        int max = 0;
        FileConnection conn = null;
        Enumeration fileList = null;
        Vector files = new Vector();
        Vector directories = new Vector();
        boolean success = false;

        try {
            if ("/".equals(currentPath)) {
                {
                    try {
                        fileList = FileSystemRegistry.listRoots();
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }

            } else if (currentPath.equals("c:/image/")) {
                try {
                    conn = (FileConnection) Connector.open(
                            "file:///"
                            + currentPath);
                    fileList = conn.list();
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                if (!success) {
                    currentPath = "c:/pictures/";
                    try {
                        if (conn != null) conn.close();
                        conn = (FileConnection) Connector.open(
                                "file:///"
                                + currentPath);
                        fileList = conn.list();
                        success = true;
                    } catch (Exception e) {
                        success = false;
                    }
                }

                if (!success) {
                    currentPath = "/";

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
                            + currentPath);
                    fileList = conn.list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Items are rebuilt from scratch; a ".." item comes first unless the list shows the
            // roots.
            if (!entries.isEmpty()) {
                entries.removeAllElements();
            }


            if (!currentPath.equals("/")) {
                entries.addElement("..");
                entries.addElement(null);
                entries.addElement("D");
                entries.addElement(null);
            }
            // A failed listing of another folder leaves fileList null, so the roots are listed
            // instead and the ".." item just added is removed.
            if (fileList == null) {
                currentPath = "/";

                try {
                    fileList = FileSystemRegistry.listRoots();
                    if (!entries.isEmpty()) {
                        entries.removeAllElements();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Folders and files are collected separately, so all folders are listed before the
            // files. Only names ending in .wbmp, .gif, .png, .jpeg or .jpg, in any case, are kept.
            while (fileList.hasMoreElements()) {
                String filename = (String) fileList.nextElement();
                if (filename.endsWith("/") || filename.endsWith("..")) {
                    if (!filename.equals("/")) {
                        directories.addElement(filename);
                    }
                } else if (filename.toUpperCase().endsWith(".WBMP") || filename.toUpperCase().endsWith(".GIF") || filename.toUpperCase().endsWith(".PNG") ||
                        filename.toUpperCase().endsWith(".JPEG") || filename.toUpperCase().endsWith(".JPG")) {
                    files.addElement(filename);
                }
            }

            int u = directories.size();
            for (int i = 0; i < u; i++) {
                String t = (String) directories.elementAt(i);
                entries.addElement(t);
                entries.addElement(null);
                entries.addElement("D");
                entries.addElement(null);
            }

            max = files.size();
            for (int i = 0; i < max; i++) {
                String t = (String) files.elementAt(i);
                entries.addElement(t);
                entries.addElement(null);
                entries.addElement("F");
                entries.addElement(null);
            }

            fileCount = max;

            progressFill = 0;
            // The game loop loads the thumbnails of the first page next.
            thumbnailsLoading = true;

            scrollOffset = 0;
            listIndex = 0;
            if (conn != null) {
                conn.close();
            }

            browserState = 0;
        } catch (IOException ex) {

        }
    }

	/**
	 * Example: from "c:/image/" the ".." entry finds the '/' before "image/" and gives "c:/"; from
	 * "c:/" no earlier '/' exists, so it gives "/", the root list.
	 */
	public void enterDirectory() {
		// At the root, entryName becomes the whole path, so root entries are expected to carry
		// their own trailing "/". ".." does nothing at the root.
		if (currentPath.equals("/")) {
			if (entryName.equals(".."))
				return;
			currentPath = entryName;
		} else if (entryName.equals("..")) {
			int i = currentPath.lastIndexOf('/', currentPath.length() - 2);
			if (i != -1)
				currentPath = currentPath.substring(0, i + 1);
			else
				currentPath = "/";
		} else {
			// Appending relies on entryName ending in "/", so that later ".." handling can find
			// the separator.
			currentPath += entryName;
		}
	}

	// entries holds four slots per item: name, image bytes, type ("D" for a
	// directory) and thumbnail
	public void drawBrowser(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		int i = 50;
		int j = entries.size();
		int selItem = 0;
		clearScreen(g);
		if (listIndex < 0)
			listIndex = 0;
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		g.setColor(147, 179, 238);
		// The highlight bar is 30 pixels tall on a 37-pixel row grid that starts at y 50.
		g.fillRect(0, 50 + (listIndex - scrollOffset) * 37, screenWidth, 30);
		g.setColor(0xFFFF00);
		// Walks the rows from scrollOffset through scrollOffset + pageRows, and stops at the
		// end of entries. k steps by 4 because each item takes four slots, so k is the slot of a
		// name.
		for (int k = scrollOffset * 4; k <= ((scrollOffset + pageRows) * 4) && k < j; k += 4) {
			if ((String) entries.elementAt(k + 2) == "D") {

				g.drawImage(dirIcon, 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);

			} else if ((Image) entries.elementAt(k + 3) == null) {

				g.drawImage(fileIcon, 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);

			} else
				g.drawImage((Image) entries.elementAt(k + 3), 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);
			g.drawString((String) entries.elementAt(k), 50, selItem * 37 + i + 15 - g.getFont().getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			++selItem;
		}

		int fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
		g.setColor(0x800000);
		g.fillRect(0, 0, screenWidth, 2);
		g.setColor(0xFFFF00);
		g.drawString(Strings.texts[82], screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x800000);
		g.fillRect(0, fontHeight + 2, screenWidth, 2);
		g.setColor(0xFFFF00);
		String shownPath = "";
		int counter = 0;
		for (int i2 = 0; i2 < currentPath.length(); i2++) {
			if (currentPath.charAt(i2) == '/')
				counter++;
		}
		// Paths with more than two '/' are shortened to the first part, "../" and the last folder.
		// Example: "c:/image/sub/" is shown as "c:/../sub/".
		if (counter > 2) {
			for (int i2 = 0; i2 < currentPath.length(); i2++) {
				if (currentPath.charAt(i2) == '/' && counter > 1) {
					shownPath += currentPath.charAt(i2) + "../";
					counter--;
					i2++;
					while (counter > 1) {
						if (currentPath.charAt(i2) == '/')
							counter--;
						i2++;

					}
				}
				shownPath += currentPath.charAt(i2);
			}
		} else {
			shownPath = currentPath;
		}
		// This is a reference comparison. When shownPath was assigned from currentPath, the result
		// depends on whether currentPath is the same instance as the literal "/".
		if (shownPath != "/")
			g.drawString(shownPath, screenWidth / 2, fontHeight + 4, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x800000);
		g.fillRect(0, 2 * fontHeight + 4, screenWidth, 2);
		g.setColor(0xFFFF00);

		if (thumbnailsLoading) {
			g.setColor(16777215);// sets the color to white
			g.drawString(Strings.texts[74], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			g.setColor(255);
			g.drawRect(progressX, progressY, progressWidth, progressHeight);
			// Once the fill reaches the bar's width it is capped two pixels short of the frame.
			if (progressFill < progressWidth)
				g.fillRect(progressX, progressY, progressFill, progressHeight);
			else
				g.fillRect(progressX, progressY, progressWidth - 2, progressHeight);
		} else if (subMenuOpen) {
			g.setColor(16777215);// sets the color to white
			g.drawString(Strings.texts[36], 0, screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			textWidth = font.charsWidth(Strings.texts[83].toCharArray(), 0, Strings.texts[83].length());
			lineHeight = font.getHeight();
			g.setColor(16777215);
			// A popup of three rows at the bottom right, lineHeight rows 5 pixels apart; the
			// yellow bar covers row menuChoice.
			g.fillRect(screenWidth - textWidth - 10, screenHeight - 3 * lineHeight - 15, textWidth + 10, 3 * lineHeight + 15);// x,y,width,height
			g.setColor(0xFFFF00);
			g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * (3 - menuChoice) - 5 * (3 - menuChoice), textWidth + 10, lineHeight);// x,y,width,height
			g.setColor(0);
			g.drawString(Strings.texts[82], screenWidth - textWidth - 5, screenHeight - 3 * lineHeight - 15, 20);
			if (entries.elementAt(listIndex * 4 + 1) != null)
				g.setColor(128, 128, 128);

			g.drawString(Strings.texts[83], screenWidth - textWidth - 5, screenHeight - 2 * lineHeight - 10, 20);
			g.setColor(0);
			g.drawString(Strings.texts[41], screenWidth - textWidth - 5, screenHeight - lineHeight - 5, 20);// LEFT TOP
			lineHeight = 12;
		} else {
			if (entries.elementAt(listIndex * 4 + 2) == "D") {
				g.setColor(16777215);// sets the color to white
				g.drawString(Strings.texts[40], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(Strings.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);// w,h,40
			} else {
				g.setColor(16777215);// sets the color to white
				g.drawString(Strings.texts[40], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(Strings.texts[30], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);// w,h,40
			}
			// The up/down arrows are hidden when the list holds exactly one item.
			if (entries.size() / 4 != 1) {
				g.drawImage(verticalArrows, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Loads all icons, counter frames, digit images and the loading sprite; one failure leaves
	 * every later image in the list null.
	 */
	public void loadImages() {
		try {

			resumeIcon = Image.createImage("/img/resume.png");

			newGameIcon = Image.createImage("/img/newgame.png");

			optionsIcon = Image.createImage("/img/options.png");

			bestScoreIcon = Image.createImage("/img/bestscore.png");

			helpIcon = Image.createImage("/img/help.png");

			quitIcon = Image.createImage("/img/quit.png");

			deviceMemoryIcon = Image.createImage("/img/devicememory.png");

			cameraIcon = Image.createImage("/img/camera.png");

			defaultPictureIcon = Image.createImage("/img/defaultpicturesource.png");

			numberIcon = Image.createImage("/img/number.png");

			soundOffIcon = Image.createImage("/img/soundoff.png");

			soundOnIcon = Image.createImage("/img/soundon.png");

			vibratorOnIcon = Image.createImage("/img/vibratoron.png");

			vibratorOffIcon = Image.createImage("/img/vibratoroff.png");

			backIcon = Image.createImage("/img/back.png");

			mmsIcon = Image.createImage("/img/mms.png");

			tiles9Icon = Image.createImage("/img/9.png");

			tiles16Icon = Image.createImage("/img/16.png");

			tiles25Icon = Image.createImage("/img/25.png");

			tiles36Icon = Image.createImage("/img/36.png");

			resumeMyGameIcon = Image.createImage("/img/resumemygame.png");

			resumeChallengeIcon = Image.createImage("/img/resumechallenge.png");

			difficultIcon = Image.createImage("/img/difficult.png");

			easyIcon = Image.createImage("/img/easy.png");

			cursorHorizontal = Image.createImage("/img/cursorh.png");

			cursorVertical = Image.createImage("/img/cursorv.png");

			whiteCursorVertical = Image.createImage("/img/whitecursorv.png");

			whiteCursorHorizontal = Image.createImage("/img/whitecursorh.png");

			blackCursorVertical = Image.createImage("/img/blackcursorv.png");

			blackCursorHorizontal = Image.createImage("/img/blackcursorh.png");

			verticalArrows = Image.createImage("/img/arrowsVer.png");

			horizontalArrows = Image.createImage("/img/arrowsHor.png");

			counterImages[0] = Image.createImage(Strings.counterImagePaths[0]);

			counterImages[1] = Image.createImage(Strings.counterImagePaths[1]);

			counterImages[2] = Image.createImage(Strings.counterImagePaths[2]);

			counterImages[3] = Image.createImage(Strings.counterImagePaths[3]);

			for (int i = 0; i < 10; i++)
				digitImages[i] = Image.createImage(Strings.digitImagePaths[i]);

			// The hourglass sheet is cut into 33x53 frames and placed with its centre near the
			// screen centre.
			loadingSprite = new Sprite(Image.createImage("/img/hourglass.png"), 33, 53);
			loadingSprite.setPosition(screenWidth / 2 - 16, screenHeight / 2 - 26);
		} catch (Exception localException) {
		}
	}

	public void loadSettings() {
		RecordStore recordstore = null;
		try {
			// Records 1 to 7 are read in the order seedSettings writes them. A missing or
			// unparsable record skips the rest, and those fields keep their current values.
			recordstore = RecordStore.openRecordStore("GameSettings", true);
			gameMode = Byte.parseByte(new String(recordstore.getRecord(1)));
			if (Integer.parseInt(new String(recordstore.getRecord(2))) == 0)
				soundEnabled = false;
			else
				soundEnabled = true;
			if (Integer.parseInt(new String(recordstore.getRecord(3))) == 0)
				vibrationEnabled = false;
			else
				vibrationEnabled = true;
			tileCount = Byte.parseByte(new String(recordstore.getRecord(4)));
			gridSize = Byte.parseByte(new String(recordstore.getRecord(5)));
			swapRuleOption = Byte.parseByte(new String(recordstore.getRecord(6)));
			languageIndex = Byte.parseByte(new String(recordstore.getRecord(7)));
			recordstore.closeRecordStore();
		} catch (Exception localException) {
			try {
				recordstore.closeRecordStore();
			} catch (Exception e) {
			}
		}
		// This runs even when reading the settings failed, so the current languageIndex is used.
		loadLanguage(languageIndex);
		try {
			// Opening with create set to false fails when the store is absent, so gameSaved reports
			// whether a saved game exists.
			recordstore = RecordStore.openRecordStore("GameData", false);
			gameSaved = true;
			recordstore.closeRecordStore();
		} catch (Exception localException1) {
			gameSaved = false;
		}
		try {
			// Also probes for existence only, and records the result in Settings.challengeSaved.
			recordstore = RecordStore.openRecordStore("RecievedGameData", false);
			Settings.challengeSaved = true;
			recordstore.closeRecordStore();
		} catch (Exception localException2) {
			Settings.challengeSaved = false;
		}
	}

	/**
	 * Loads the text file for a language id into Strings.texts, one line per index, with the
	 * constructor's line format: the first character is skipped and the character before each '\n'
	 * is dropped. An unknown id leaves isr null, so the read throws into the catch and the texts
	 * stay as they were.
	 */
	public void loadLanguage(byte languageIndex) {
		InputStreamReader isr = null;
		StringBuffer sb = new StringBuffer(1024);
		try {
			int k = 1;
			switch (languageIndex) {
			// ENGLISH_CH, ENGLISH_HK and ENGLISH_TW reuse the EU English file.
			case ENGLISH_CH:// eu en
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			case ENGLISH_EU:// eu en
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			case FRENCH:// eu fr
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_French.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case GERMAN:// eu de
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_German.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case ITALIAN:// eu it
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_Italian.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case SPANISH:// eu es
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_Spanish.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case CHINESE_CH:// ch zhcn
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/CH_Simplified_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case CHINESE_HK:// hk zh hk
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/HK_Traditional_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case CHINESE_TW:// tw zh tw
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/TW_Traditional_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case ENGLISH_HK:
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;

			case ENGLISH_TW:
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			default:

				break;
			}

			char temp[] = new char[1024]; // create a buffer to store the
											// characters. This is a char stream
											// not a byte stream.

			int count; // number of characters read. (not bytes)
			// The file is read in 1024-character chunks until the end of the stream.
			while ((count = isr.read(temp, 0, temp.length)) != -1) {
				sb.append(temp, 0, count);
			}
			isr.close(); // once done reading close the stream.
			String path = new String(sb);

			StringBuffer sb2 = new StringBuffer();
			int counter = 0;
			for (int i = k; i < path.length(); i++) {
				if (path.charAt(i) == '\n') {
					sb2.deleteCharAt(sb2.length() - 1);// deletes the character at the given index
					// Lines are stored in order from texts[0]; a file with fewer lines leaves the
					// higher slots unchanged.
					Strings.texts[counter] = null;
					Strings.texts[counter] = new String(sb2);
					counter++;
					sb2 = null;
					sb2 = new StringBuffer();
				} else {
					sb2.append(path.charAt(i));
				}
			}
		} catch (Exception ex) {
		}
	}

	public void seedSettings() {
		try {
			RecordStore rs = RecordStore.openRecordStore("GameSettings", true);
			// Only a brand-new store is seeded. The seven records are, in order: mode, sound,
			// haptic, difficulty 16, gridSize 4, swapRuleOption 1, language.
			if (rs.getNumRecords() == 0) {
				gameMode = DEFAULT_PICTURE;
				// The fields set below must match these seeded values, because loadSettings reads
				// them back by record number.
				rs.addRecord(("" + gameMode).getBytes(), 0, ("" + gameMode).getBytes().length);
				rs.addRecord("1".getBytes(), 0, "1".getBytes().length);
				rs.addRecord("1".getBytes(), 0, "1".getBytes().length);
				rs.addRecord("16".getBytes(), 0, "16".getBytes().length);
				rs.addRecord("4".getBytes(), 0, "4".getBytes().length);
				rs.addRecord("1".getBytes(), 0, "1".getBytes().length);
				rs.addRecord(("" + languageIndex).getBytes(), 0, ("" + languageIndex).getBytes().length);

				soundEnabled = true;
				vibrationEnabled = true;

				tileCount = 16;

				gridSize = 4;
				swapRuleOption = 1;
				loadLanguage(languageIndex);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Loads the picture of entryName: it reuses the stored bytes when present, otherwise reads the
	 * file with ImageUtils.readImage, stores the bytes, decodes them into pictureImage and stores
	 * a thumbnail of at most 20x30 pixels.
	 */
	public void loadThumbnail() {

		pictureImage = null;
		int indexOfLine = 0;
		// indexOf finds the first slot equal to the name, which is the item's name slot; the slots
		// after it hold its bytes and thumbnail.
		indexOfLine = entries.indexOf(entryName);// the selected file's index
													// bize lazim
		try {

			pictureImage = Image.createImage((byte[]) entries.elementAt(indexOfLine + 1), 0, ((byte[]) entries.elementAt(indexOfLine + 1)).length);// selected
																																					// image
																																					// in
																																					// byte[]

		} catch (Exception ex) {
		}

		if (pictureImage == null) {
			byte[] byteImage = ImageUtils.readImage(entryName, currentPath, this);
			if (byteImage != null) {

				entries.setElementAt(byteImage, indexOfLine + 1);

				try {
					pictureImage = Image.createImage(byteImage, 0, byteImage.length);
				} catch (Exception ex) {
				}
				if (pictureImage != null) {
					// The thumbnail keeps the picture's share of the screen, capped at 20x30.
					// Example: a 120x160 picture on a 240x320 screen gives 10x15; a full-screen or
					// larger picture gives 20x30.
					int w = (pictureImage.getWidth() * 20) / screenWidth;
					int h = (pictureImage.getHeight() * 30) / screenHeight;
					if (w > 20)
						w = 20;
					if (h > 30)
						h = 30;

					Image thumb = null;
					try {
						thumb = ImageUtils.scaleImage(pictureImage, w, h, Strings.scaleMode);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (thumb != null)
						entries.setElementAt(thumb, indexOfLine + 3);
					else {

						// If scaling failed, the bytes are dropped too, so the item counts as not
						// loaded.
						entries.setElementAt(null, indexOfLine + 1);
						pictureImage = null;
					}
				}

			}
		}

	}

	/**
	 * Starts a game with the selected file's bytes if they are loaded: the browser is released, a
	 * new board is built, and sources other than the default picture are shuffled at once.
	 */
	public void openPicture() {
		pictureImage = null;
		String URLWithSuffix = (String) entries.elementAt(listIndex * 4);
		// The text after the last '.' is kept as the extension.
		extension = URLWithSuffix.substring(URLWithSuffix.lastIndexOf('.') + 1, URLWithSuffix.length());
		URLWithSuffix = null;
		System.gc();

		if ((byte[]) entries.elementAt(listIndex * 4 + 1) != null) {
			imageData = null;

			imageData = (byte[]) entries.elementAt(listIndex * 4 + 1);

			releaseBrowser();
			newGame();

			state = 4;
			gamePaused = false;
			if (gameMode != 0x0f)
				handleGameKey(KEY_POUND);
		}
	}

	/**
	 * Fills bestScores from records 1 to 8, creating the eight records with "-1" on first use.
	 */
	public void loadBestScores() {
		try {
			RecordStore rs = RecordStore.openRecordStore("BestScores", true);
			if (rs.getNumRecords() == 0) {

				for (int i = 0; i < 8; i++) {
					rs.addRecord("-1".getBytes(), 0, "-1".getBytes().length);
					bestScores[i] = -1;
				}
			} else {
				for (int i = 0; i < 8; i++) {
					String temp = new String(rs.getRecord(i + 1));
					String st = "";
					// The record text is copied character by character into st, which ends up
					// equal to temp.
					for (int j = 0; j < temp.length(); j++) {
						st += temp.charAt(j);
					}
					bestScores[i] = Integer.parseInt(st);
				}
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Sets all eight records and slots back to -1; the records must already exist, as
	 * loadBestScores creates them.
	 */
	public void resetBestScores() {
		try {
			RecordStore rs = RecordStore.openRecordStore("BestScores", true);

			for (int i = 0; i < 8; i++) {
				rs.setRecord(i + 1, "-1".getBytes(), 0, "-1".getBytes().length);
				bestScores[i] = -1;
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Stops run() from calling any update method until resume.
	 */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Returns to play from the pause menu.
	 */
	public void resumeGame() {
		state = 4;
		gamePaused = false;
		animating = false;
	}

	/**
	 * Called when the canvas is shown again; the loop restarts its updates.
	 */
	public void showNotify() {
		if (paused) {
			resume();
		}
	}

	/**
	 * Called when the canvas is hidden; updates stop, and a running game opens its pause menu so
	 * it does not go on unseen.
	 */
	public void hideNotify() {

		pause();
		// Opens the pause menu when the app is hidden during play (state 4).
		if (state == 4) {
			pauseGame();
		}

	}

    // Draws the received-message screen and its dialogs
    public void drawReceivedMessage(Graphics graphics) {
        
        // The received board image fills the screen under the menu background; the screen then
        // shows the delete confirmation, the saved notice, the challenge text with its popup, or
        // the reply text.
        graphics.drawImage(this.midlet.settings.boardImage, 0, 0, 20);

        drawMenuBackground(graphics);
        
        graphics.setColor(0xFFFFFF);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        // The delete confirmation, the saved notice and the other boxes share one layout. The box runs from x=10 to
        // screenWidth-10 and is 80 px tall from screenHeight/2-30. An inner bevel sits 10 px
        // inside it: dark on the top and left, white on the right and bottom. For a 240x320 screen
        // the box is x 10..230, y 130..210, and the bevel is x 20..220, y 140..200.
        if (dropConfirmOpen) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            int dialogX = 10;
            int dialogY = this.screenHeight / 2 - 30;
            int availableWidth = this.screenWidth - 10;
            int dialogHeight = 80;

            graphics.setColor(147, 179, 238);
            graphics.fillRect(dialogX, dialogY, availableWidth - 10, dialogHeight);
            graphics.setColor(0x000000);

            graphics.drawLine(dialogX + 10, dialogY + 10, dialogX + 10, dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + 10, (availableWidth - 10), dialogY + 10);
            graphics.setColor(0xFFFFFF);
            graphics.drawLine((availableWidth - 10), dialogY + 10, (availableWidth - 10), dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + dialogHeight - 10, (availableWidth - 10), dialogY + dialogHeight - 10);

            graphics.setColor(0x000000);

            graphics.setFont(font);
            graphics.drawString(Strings.texts[120], this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);

            graphics.setColor(0xFFFFFF);

            graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(Strings.texts[49],  this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

            // The delete confirmation is drawn on its own, with no other dialog layered over it.
            return;
        } 

            // Draws the savedNoticeOpen state
        if (savedNoticeOpen) {
           
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(0xFFFFFF);

                Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
           
            int dialogX = 10;
            int dialogY = this.screenHeight / 2 - 30;
            int dialogWidth = this.screenWidth - 10;
            int dialogHeight = 80;

            
            graphics.setColor(147, 179, 238);
            graphics.fillRect(dialogX, dialogY, dialogWidth - 10, dialogHeight);
            graphics.setColor(0x000000);

            graphics.drawLine(dialogX + 10, dialogY + 10, dialogX + 10, dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + 10, (dialogWidth - 10), dialogY + 10);

            graphics.setColor(0xFFFFFF);
            graphics.drawLine((dialogWidth - 10), dialogY + 10, (dialogWidth - 10), dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + dialogHeight - 10, (dialogWidth - 10), dialogY + dialogHeight - 10);

            graphics.setColor(0x000000);

            graphics.setFont(font);

            // In rankSendState 1 the notice shows texts[118], and a -6 press is fed through
            // keyPressed as if the user had pressed it, before repainting.
            if (this.rankSendState == 1) {
                graphics.drawString(Strings.texts[118], this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                keyPressed(-6);
                this.refreshFrame();


            }   else {

                // textLines is expected to hold at least one line. One line is centred at +30, two
                // at +20 and +40, and three or more lines show only the first three, at +10, +30
                // and +50.
                if (this.textLines.size() == 1) {
                    graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                } else if (this.textLines.size() == 2) {
                    graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 20, 0 | 1 | 16);
                    graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, dialogY + 40, 0 | 1 | 16);
                    
                } else {
                    graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 10, 0 | 1 | 16);
                    graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                    graphics.drawString((String) this.textLines.elementAt(2), this.screenWidth / 2, dialogY + 50, 0 | 1 | 16);                    
                    
                }    

            graphics.setColor(0xFFFFFF);
            graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            }

        } else if (this.midlet.settings.flags[11] == 1) {
          
            // The list is rebuilt on every paint because splitFields fills textLines. Without a
            // fresh Vector, lines from the previous frame would stay in front of the new ones.
            this.textLines = null;
            this.textLines = new Vector();

            splitFields(Strings.texts[96]);

            if (this.textLines.size() == 1) {
                graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
            } else {
                graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
                graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, 30, 0 | 1 | 16);
            }

            if (this.subMenuOpen) {
            
            graphics.drawString(Strings.texts[36], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            // The popup width fits the longer of the two option texts.
            String longestOption = Strings.texts[98].length() > Strings.texts[90].length() ? Strings.texts[98] : Strings.texts[90];
            this.textWidth = font.charsWidth(longestOption.toCharArray(), 0, longestOption.length());
            this.lineHeight = font.getHeight();

            graphics.setColor(0xFFFFFF);
            // The popup has three rows stacked up from the bottom-right corner. Each row is
            // lineHeight tall with 5 px between rows, giving a total height of 3*h+15.
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - this.lineHeight * 3 - 15, this.textWidth + 10, this.lineHeight * 3 + 15);
            graphics.setColor(0xFFFF00);
            graphics.fillRect(this.screenWidth - this.textWidth - 10, this.screenHeight - this.lineHeight * (3 - this.menuChoice) - (3 - this.menuChoice) * 5, this.textWidth + 10, this.lineHeight);

            // The first two options are greyed once the challenge is kept. The third is always
            // drawn in black.
            if (this.midlet.settings.kept) {
                graphics.setColor(128, 128, 128);
            } else {
                graphics.setColor(0x000000);
            }

            graphics.drawString(Strings.texts[90], this.screenWidth - this.textWidth - 5, this.screenHeight - this.lineHeight * 3 - 15, 20);
            graphics.drawString(Strings.texts[98], this.screenWidth - this.textWidth - 5, this.screenHeight - this.lineHeight * 2 - 10, 20);
            graphics.setColor(0x000000);
            graphics.drawString(Strings.texts[41], this.screenWidth - this.textWidth - 5, this.screenHeight - this.lineHeight - 5, 20);
            // lineHeight goes back to its default of 12 after each popup paint, so the popup
            // row height applies only to this paint.
            this.lineHeight = 12;
                
            } else {

                graphics.setColor(0xFFFFFF);

                graphics.drawString(Strings.texts[72],3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    
                graphics.drawString(Strings.texts[30], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);


                                }

       } else {
           
            this.textLines = null;
            this.textLines = new Vector();
            splitFields(Strings.texts[99]);

            if (this.textLines.size() == 1) {
                graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
            } else {
                graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
                graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, 30, 0 | 1 | 16);
            }

            graphics.setColor(0xFFFFFF);
            graphics.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

        }
    }

    public void drawContactList(Graphics graphics) {

        // Draws the contact list with the highlight on row listIndex - scrollOffset, a title bar,
        // the soft keys and the scroll arrows.
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        int numContacts = this.contactNames.size();
        int displayRow = 0;
        graphics.setColor(147, 179, 238);
        // The highlight is 35 pixels tall on the 42-pixel row grid that starts at y 50.
        graphics.fillRect(0, (this.listIndex - this.scrollOffset) * LIST_ITEM_HEIGHT + 50, this.screenWidth, 35);

        graphics.setColor(0xFFFF00);
        // Each list item takes two entries: a title line and a smaller detail line.
        for (int i = this.scrollOffset * 2; i <= (this.scrollOffset + this.contactRows) * 2 && i < numContacts; i += 2) {

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // The y value here is displayRow, not i, because rows restart at the top of the
            // visible window. For example, with scrollOffset 1 and contactRows 3, i runs 2, 4, 6,
            // 8 and items 1..4 land on rows 0..3. Because the bound uses <=, up to contactRows+1
            // items are drawn.
            graphics.drawString((String) this.contactNames.elementAt(i), 30, displayRow * LIST_ITEM_HEIGHT + 50 - 3, 20);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString((String) this.contactNames.elementAt(i + 1), 30, displayRow * LIST_ITEM_HEIGHT + 50 + 17, 20);
            displayRow++;
        }

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        int headerHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
        graphics.setColor(128, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, 2);
        graphics.setColor(0xFFFF00);
        graphics.drawString(Strings.texts[122], this.screenWidth / 2, 7, 0 | 1 | 16);
        graphics.setColor(128, 0, 0);
        graphics.fillRect(0, headerHeight + 2 + 10, this.screenWidth, 2);

        graphics.setColor(0xFFFFFF);
        // When messageNoticeShown is set, no soft-key labels are drawn on these screens.
        if (!messageNoticeShown) {
            graphics.drawString(Strings.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(Strings.texts[41], this.screenWidth - 2, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

        graphics.drawImage(verticalArrows, this.screenWidth / 2, this.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void drawPauseMenu(Graphics graphics) {

        // While a send is running or its result is shown, this replaces the whole screen;
        // otherwise the board is drawn under the menu background with one of the dialogs or the
        // menu on top.
        if (sendStatusShown) {

            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

            // Action 4 loops the loading bubble. It moves 10 px per frame and wraps back to
            // loadingBarX once its right edge passes 10 px short of loadingBarImage's right edge.
            if (this.sendResult == 4) {
                this.loadingBubbleX += 10;
                if (this.loadingBubbleX + loadingBubbleImage.getWidth() > loadingBarX + loadingBarImage.getWidth() - 10) {
                    this.loadingBubbleX = loadingBarX;
                }
                graphics.setColor(0xFFFFFF);
                graphics.drawString(Strings.texts[94], this.screenWidth / 2, (this.screenHeight / 2) - 35, 0 | 1 | 16);

                graphics.drawString(new String(this.numberText), this.screenWidth / 2, this.screenHeight / 2 - 15, 0 | 1 | 16);
                graphics.drawImage(loadingBarImage, loadingBarX, this.loadingBarY, 20);
                graphics.drawImage(loadingBubbleImage, this.loadingBubbleX, this.loadingBubbleY, 20);
            } else if (this.loadingBubbleX + loadingBubbleImage.getWidth() < loadingBarX + loadingBarImage.getWidth() - 10) {

                // After sending, the bubble keeps moving 10 pixels per frame until it reaches the
                // end of the bar, and only then is the result text shown.
                this.loadingBubbleX += 10;
                graphics.setColor(0xFFFFFF);
                graphics.drawString(Strings.texts[94], this.screenWidth / 2, (this.screenHeight / 2) - 35, 0 | 1 | 16);
                graphics.drawString(new String(this.numberText), this.screenWidth / 2, this.screenHeight / 2 - 15, 0 | 1 | 16);
                graphics.drawImage(loadingBarImage, loadingBarX, this.loadingBarY, 20);
                graphics.drawImage(loadingBubbleImage, this.loadingBubbleX, this.loadingBubbleY, 20);

            } else {

                graphics.setColor(0xFFFFFF);

                // The result text depends on sendResult: 1 uses texts[95], 3 uses texts[110] and
                // anything else uses texts[116]. Each is split into one or two centred lines.
                if (this.sendResult == 1) {

                    this.textLines = null;
                    this.textLines = new Vector();
                    splitFields(Strings.texts[95]);

                    if (this.textLines.size() == 1) {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    }

                } else {
                    String message = null;

                    if (this.sendResult == 3) {
                        message = Strings.texts[110];
                    } else {
                        message = Strings.texts[116];
                    }

                    this.textLines = null;
                    this.textLines = new Vector();
                    splitFields(message);

                    if (this.textLines.size() == 1) {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    }
                }
                
                
                graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else {

            // Draws the board and the menu
            drawGame(graphics);
            drawMenuBackground(graphics);

            if (noContactsNoticeOpen) {

                Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
           
            int dialogX = 10;
            int dialogY = this.screenHeight / 2 - 30;
            int dialogWidth = this.screenWidth - 10;
            int dialogHeight = 80;

            
            graphics.setColor(147, 179, 238);
            graphics.fillRect(dialogX, dialogY, dialogWidth - 10, dialogHeight);
            graphics.setColor(0x000000);

            graphics.drawLine(dialogX + 10, dialogY + 10, dialogX + 10, dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + 10, (dialogWidth - 10), dialogY + 10);

            graphics.setColor(0xFFFFFF);
            graphics.drawLine((dialogWidth - 10), dialogY + 10, (dialogWidth - 10), dialogY + 10 + dialogHeight - 20);
            graphics.drawLine(dialogX + 10, dialogY + dialogHeight - 10, (dialogWidth - 10), dialogY + dialogHeight - 10);

            graphics.setColor(0x000000);

            graphics.setFont(font);

                //The two lines to show
                String dialogMessages = Strings.texts[122] + "$" + Strings.texts[106] + "$";
                this.textLines = null;
                this.textLines = new Vector();
                splitFields(dialogMessages);

                graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 20, 0 | 1 | 16);
                graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, dialogY + 40, 0 | 1 | 16);

            graphics.setColor(0xFFFFFF);

            graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                
                
                
            } else {

                if (this.saveBeforeChallengeOpen) {

                    graphics.setColor(0xFFFFFF);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                    this.textLines = null;
                    this.textLines = new Vector();
                    splitFields(Strings.texts[97]);

                    if (this.textLines.size() == 1) {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    
                    }
                
                graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

                } else { 
                    if (numberEntryOpen) {

                    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

                    int dialogX = 10;
                    int dialogY = this.screenHeight / 2 - 30;
                    int availableWidth = this.screenWidth - 10;
                    int dialogHeight = 70;

                    // The typed digits are right-aligned to entryFieldRightX, so new digits push
                    // the text left.
                    int entryFieldRightX = availableWidth - 14;
                    int entryFieldY = dialogY + 42;

                    graphics.setColor(147, 179, 238);
                    graphics.fillRect(dialogX, dialogY, availableWidth - 10, dialogHeight);
                    graphics.setColor(0x000000);

                    graphics.drawLine(dialogX + 10, dialogY + 40, dialogX + 10, dialogY + 40 + dialogHeight - 50);
                    graphics.drawLine(dialogX + 10, dialogY + 40, (availableWidth - 10), dialogY + 40);

                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine((availableWidth - 10), dialogY + 40, (availableWidth - 10), dialogY + 40 + dialogHeight - 50);
                    graphics.drawLine(dialogX + 10, dialogY + dialogHeight - 10, (availableWidth - 10), dialogY + dialogHeight - 10);

                    this.textLines = null;
                    this.textLines = new Vector();
                    splitFields(Strings.texts[92]);

                        if (this.textLines.size() == 1) {
                            graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 10, 0 | 1 | 16);
                        } else {
                            graphics.drawString((String) this.textLines.elementAt(0), this.screenWidth / 2, dialogY + 2, 0 | 1 | 16);
                            graphics.drawString((String) this.textLines.elementAt(1), this.screenWidth / 2, dialogY + 18, 0 | 1 | 16);
                        }

                    graphics.setColor(0x000000);

                    if (this.blinkOn) {

                        // Text is right-aligned, so the cursor moves left by one digit width per position.
                        int cursorX = entryFieldRightX - this.caretFromEnd * Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('5');
                        graphics.fillRect(cursorX, entryFieldY, 2, 16);
                    }

                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                    // Anchor 24 is TOP | RIGHT, which keeps the digits' right edge fixed.
                    graphics.drawString(new String(this.numberText), entryFieldRightX, entryFieldY - 2, 24);

                    if (!messageNoticeShown) {

                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.setColor(0xFFFFFF);

                        if (this.numberText.length() > 0) {
                            graphics.drawString(Strings.texts[93], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        graphics.drawString(Strings.texts[122], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    }

                    } else if (this.saveConfirmOpen) {

                        // This also uses the field font and leaves textWidth set for other
                        // code to read.
                        this.textWidth = font.charsWidth(Strings.texts[47].toCharArray(), 0, Strings.texts[47].length());

                        graphics.setColor(0xFFFFFF);
                        graphics.drawString(Strings.texts[47], this.screenWidth / 2, this.screenHeight / 2, 0 | 1 | 16);

                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                        if (!messageNoticeShown) {
                            graphics.setColor(0xFFFFFF);
                            graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                            graphics.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                    } else {          //menu


                        // The menu starts 60 pixels above the screen middle with five 25-pixel
                        // rows; the bar is at menuY + menuSelection * 25.
                        int baseY = this.screenHeight / 2 - 60;
                        menuY = baseY;
                        // Draws the selection background
                        graphics.setColor(128, 128, 255);
                        graphics.fillRect(2, menuY + menuSelection * 25, this.screenWidth, 22);
                        // Draws the selection arrow
                        graphics.drawImage(menuSelectorImage, 5, this.menuY + 3 + menuSelection * 25, 20);

                        graphics.setColor(0xFFFFFF);

                    // First row
                        graphics.drawString(Strings.texts[1], 15, menuY, 20);

                        graphics.drawImage(resumeIcon, this.screenWidth - 2, menuY + 3, 24);
                        menuY += 25;

                        if (this.soundEnabled) {
                            graphics.drawString(Strings.texts[8] + " <" + Strings.texts[10] + ">", 15, menuY, 20);
                            graphics.drawImage(soundOnIcon, this.screenWidth - 2, menuY + 3, 24);
                        } else {
                            graphics.drawString(Strings.texts[8] + " <" + Strings.texts[11] + ">", 15, menuY, 20);
                            graphics.drawImage(soundOffIcon, this.screenWidth - 2, menuY + 3, 24);
                        }

                        menuY += 25;

                        if (this.vibrationEnabled) {
                            graphics.drawString(Strings.texts[9] + " <" + Strings.texts[10] + ">", 15, menuY, 20);
                            graphics.drawImage(vibratorOnIcon, this.screenWidth - 2, menuY + 3, 24);
                        } else {
                            graphics.drawString(Strings.texts[9] + " <" + Strings.texts[11] + ">", 15, menuY, 20);
                            graphics.drawImage(vibratorOffIcon, this.screenWidth - 2, menuY + 3, 24);
                        }

                        menuY += 25;

                        // The send row places texts[91] right after texts[93], at its width plus
                        // the 15-pixel margin and 2 pixels.
                        int iconOffsetX = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).stringWidth(Strings.texts[93]) + 15 + 2;
                        graphics.drawString(Strings.texts[93], 15, menuY, 20);
                        graphics.drawString(Strings.texts[91], iconOffsetX, menuY, 20);
                        graphics.drawImage(mmsIcon, this.screenWidth - 2, menuY + 6, 24);
                        menuY += 25;

                        graphics.drawString(Strings.texts[41], 15, menuY, 20);
                        graphics.drawImage(backIcon, this.screenWidth - 2, menuY + 4, 24);
                        menuY += 25;

                        if (!messageNoticeShown) {

                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            graphics.setColor(0xFFFFFF);
                            graphics.drawString(Strings.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        }

                    }
                }        
            }
        }
    }
}
