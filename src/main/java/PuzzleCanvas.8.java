import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {
    public int lineSpacing = 12;
    public int selectedItem;
    public boolean running;
    public Font myFont = null;
    public Image backgroundImage = null;
    public Image cursorImage = null;
    public Image buttonImage = null;
    public Image headerImage = null;
    public Image iconImage = null;
    public Image signImage = null;
    public Image arrowImage = null;
    public Image checkImage = null;
    public Image easyIcon = null;
    public Image hardIcon = null;
    public Image backIcon = null;
    public Image settingsIcon = null;
    public Image buttonImage2 = null;
    public Image buttonImage3 = null;
    public Image buttonImage4 = null;
    public Image[] arrowImages = new Image[4];
    public Image[] digitImages = new Image[10];
    public boolean confirmPending;
    public boolean optionsSaved;
    public int progressX;
    public int progressFillX;
    public int progressY;
    public int progressFillY;
    public int frameIndex = 0;
    public int direction = -1;
    public boolean optionsOpen = false;
    public int[] r_t_score = new int[8];
    public byte[] imageData = null;
    public GameMIDlet midlet;
    public int screenWidth;
    public int screenHeight;
    public int moveCount;
    public int hintChances;
    public int elapsedTime;
    public byte gameState;
    public byte imageType;
    public byte prevImageType;
    public byte totalCharacters;
    public byte colRow;
    public byte regularRate;
    public byte menuOption;
    public byte[] tileOrder = null;
    public byte rowCol;
    public byte lastRowCol;
    public byte animationState;
    public boolean soundsAreOn;
    public boolean vibrateIsOn;
    public boolean gameStarted;
    public boolean INTROgamePlayState;
    public boolean gamePlayState;
    public boolean scoreHistoryRequestExit;
    public boolean mediaLoaded;
    public boolean showSettings;
    public boolean timerPaused;
    public boolean freezeGame;
    public boolean savingOptions;
    public boolean playColoredSlide;
    public int pageLength;
    public int startIndex;
    public int slow_ckz;
    public Vector md;
    public boolean saveMessage;
    public static long lastKeyTime = 0L;
    private long lastProcessedKeyTime = 0L;
    public static boolean gameLoaded;
    public static boolean receivedSolved;
    public static boolean gameInProgress;
    public static byte gameMode;
    public static byte pendingKind;
    public boolean showOutro;
    public boolean confirmExit;
    public boolean showSendStatus;
    public boolean isPaused;
    public StringBuffer str;
    public byte pendingMode = 0;
    public byte str_ptr = 0;
    public long lastZeroKeyClick = 0L;
    public boolean scoreBeatedSignAnimvisible = false;

    public void handleKeyInput(int keyPressed) {
        if (isPaused) {
            if (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE) {
                isPaused = false;
            }
        } else if (showSendStatus) {
            if (pendingMode != 4
                    && (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE)) {
                showSendStatus = false;
                showOutro = false;
                if (gamePlayState) {
                    resetGame();
                }
            }
        } else if (confirmExit) {
            if (keyPressed == -6) { // save
                saveMessage = true;
                drawGameScreen();
                saveGame();
                prevImageType = imageType;
                gameInProgress = false;
                gameLoaded = false;
                midlet.settings.save();
                gameState = 4;
                playColoredSlide = false;
                saveMessage = false;
                confirmExit = false;
            } else if (keyPressed == -7) { // dont save
                saveMessage = true;
                drawGameScreen();
                prevImageType = imageType;
                gameInProgress = false;
                gameLoaded = false;
                midlet.settings.save();
                gameState = 4;
                playColoredSlide = false;
                saveMessage = false;
                confirmExit = false;
            }
        } else if (showOutro) {
            if (keyPressed == -11) {
                showOutro = false;
                if (gamePlayState) {
                    resetGame();
                }
            }
            if (keyPressed == -8) {
                if (str.length() > 0) {
                    if (str_ptr == str.length()) {
                        return;
                    }
                    // Deletes the character just left of the cursor. str_ptr counts positions back
                    // from the end of str, so with "12345" and str_ptr 2 it removes index 2 ('3').
                    // When str_ptr equals the length the cursor is at the very start, nothing lies
                    // to its left, and the return avoids a negative index.
                    str.deleteCharAt(str.length() - 1 - str_ptr);
                } else {
                    showOutro = false;
                    if (gamePlayState) {
                        resetGame();
                    }
                }
            } else if (keyPressed == -7) {
                saveMessage = true;
                drawGameScreen();
                pickContact();
                saveMessage = false;
            } else if ((keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE)
                    && keyPressed != 53) {
                if (str.length() == 0) {
                    return;
                }
                try {
                    showSendStatus = true;
                    // pendingMode 4 marks a send in progress. While it holds, handleKeyInput will
                    // not dismiss the send status screen.
                    pendingMode = 4;
                    // The progress bar and its fill both start centred on cursorImage, 20 pixels
                    // above the bottom edge. The fill sits one pixel lower so it shows inside the
                    // frame.
                    progressX = screenWidth / 2
                            - cursorImage.getWidth() / 2;
                    progressFillX = screenWidth / 2
                            - cursorImage.getWidth() / 2;
                    progressY = screenHeight - cursorImage.getHeight() - 20;
                    progressFillY = screenHeight - cursorImage.getHeight()
                            - 20 + 1;
                    midlet.mediaStream.title = "Hello";
                    midlet.mediaStream.url = "mms://" + new String(str);
                    // Only a valid address starts the stream. Otherwise pendingMode 3 is left for
                    // the status screen, and an exception gives mode 2.
                    if (MediaStream.isValid(midlet.mediaStream.url)) {
                        if (gameMode == 1 && gamePlayState) {
                            pendingKind = 2;
                        } else {
                            pendingKind = 1;
                        }
                        midlet.mediaStream.start();
                    } else
                        pendingMode = 3;
                    if (progressFillX + buttonImage.getWidth() >= progressX
                            + cursorImage.getWidth()) {
                        showSendStatus = false;
                    }
                } catch (Exception e) {
                    pendingMode = 2;
                }
            } else if (getGameAction(keyPressed) == LEFT
                    && keyPressed != 52) {
                // LEFT moves the cursor one place further from the end of str. It wraps to 0 (end
                // of text) after passing the start, so str_ptr stays in 0..str.length().
                str_ptr++;
                if (str_ptr > str.length()) {
                    str_ptr = 0;
                }
            } else if (getGameAction(keyPressed) == RIGHT
                    && keyPressed != 54) {
                // RIGHT moves the cursor toward the end of str. Going below 0 wraps it to
                // str.length(), the start of the text.
                str_ptr--;
                if (str_ptr < 0) {
                    str_ptr = (byte) str.length();
                }
            } else if (str.length() < 15) {
                switch (keyPressed) {
                    case Canvas.KEY_NUM0:
                        // The digit goes at index length - str_ptr, which is where the cursor
                        // sits. With "123" and str_ptr 1, '0' lands at index 2 and gives "1203".
                        str.insert(str.length() - str_ptr, '0');
                        lastZeroKeyClick = System.currentTimeMillis();
                        lastProcessedKeyTime = System.currentTimeMillis();
                        break;
                    case Canvas.KEY_NUM1:
                        str.insert(str.length() - str_ptr, '1');
                        break;
                    case Canvas.KEY_NUM2:
                        str.insert(str.length() - str_ptr, '2');
                        break;
                    case Canvas.KEY_NUM3:
                        str.insert(str.length() - str_ptr, '3');
                        break;
                    case Canvas.KEY_NUM4:
                        str.insert(str.length() - str_ptr, '4');
                        break;
                    case Canvas.KEY_NUM5:
                        str.insert(str.length() - str_ptr, '5');
                        break;
                    case Canvas.KEY_NUM6:
                        str.insert(str.length() - str_ptr, '6');
                        break;
                    case Canvas.KEY_NUM7:
                        str.insert(str.length() - str_ptr, '7');
                        break;
                    case Canvas.KEY_NUM8:
                        str.insert(str.length() - str_ptr, '8');
                        break;
                    case Canvas.KEY_NUM9:
                        str.insert(str.length() - str_ptr, '9');
                        break;
                }
            }
        } else if (showSettings) {
            if (keyPressed == -11) {
                showSettings = false;
                resetGame();
            } else if (keyPressed == -7) {
                showSettings = false;
                gameState = 3;
                if (!mediaLoaded) {
                    if (!Settings.databaseFileFound) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = prevImageType;
            } else if (keyPressed == -6 || getGameAction(keyPressed) == Canvas.FIRE) {
                showSettings = false;
                saveGame();
                gameState = 3;
                if (!mediaLoaded) {
                    if (!Settings.databaseFileFound) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = prevImageType;
            }
        } else if (keyPressed == -11 || keyPressed == -7) {
            resetGame();
        } else if (keyPressed == -6) {
            // The right soft key (-6) is replayed as the FIRE key code, so both keys run the same
            // menu action.
            handleKeyInput(getKeyCode(Canvas.FIRE));
        } else if (getGameAction(keyPressed) == Canvas.FIRE) {
            if (menuOption == 0) {
                resetGame();
            } else if (menuOption == 1) {
                if (soundsAreOn) {
                    soundsAreOn = false;
                    SoundPlayer.pauseMusic();
                } else {
                    soundsAreOn = true;
                    SoundPlayer.playAudio("/snd/cursorSelection.mid", midlet);
                }
            } else if (menuOption == 2) {
                if (vibrateIsOn) {
                    vibrateIsOn = false;
                } else {
                    vibrateIsOn = true;
                    midlet.vibrate(1000);
                }
            } else if (menuOption == 3) {
                showSendStatus = false;
                showOutro = true;
                str_ptr = 0;
                str = new StringBuffer();
            } else if (menuOption == 4) {
                showSettings = true;
            }
        } else if (getGameAction(keyPressed) == DOWN) {
            // menuOption cycles through 0..4 in both directions and wraps at either end. Any new
            // menu entry has to widen both bounds.
            menuOption++;
            if (menuOption > 4) {
                menuOption = 0;
            }
        } else if (getGameAction(keyPressed) == UP) {
            menuOption--;
            if (menuOption < 0) {
                menuOption = 4;
            }
        }
    }

    /**
     * Rewrites the whole saved game. The store for the current gameMode is deleted first, so
     * records start at id 1 again and the loader can read them by position. A failure leaves a
     * partial or missing save, and it fails silently.
     */
    public void saveGame() {
        String gameStoreName;
        String movesStoreName;
        if (gameMode == 0) {
            gameStoreName = "GameData";
            movesStoreName = "PuzzleMoves";
            mediaLoaded = true;
        } else {
            gameStoreName = "RecievedGameData";
            movesStoreName = "RecievedPuzzleMoves";
            Settings.databaseFileFound = true;
        }
        try {
            try {
                RecordStore.deleteRecordStore(gameStoreName);
            } catch (Exception e) {}
            RecordStore store = RecordStore.openRecordStore(gameStoreName, true);
            // records: image type, image, moves, tiles, columns, mode,
            // cursor, selection, selection state, tile order, then the moves
            byte[] data = ("" + imageType).getBytes();
            store.addRecord(data, 0, data.length);
            // Image types 15 and 14 are built-in pictures and are saved by name, not as pixel
            // data. An empty imageData also falls back to "Default". A null imageData would throw,
            // and the outer catch would swallow it.
            if (imageType == 15) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else if (imageType == 14) {
                store.addRecord("Number".getBytes(), 0, "Number".getBytes().length);
            } else if (imageData.length == 0) {
                store.addRecord("Default".getBytes(), 0, "Default".getBytes().length);
            } else {
                store.addRecord(imageData, 0, imageData.length);
            }
            data = ("" + moveCount).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + totalCharacters).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + colRow).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + regularRate).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + rowCol).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + lastRowCol).getBytes();
            store.addRecord(data, 0, data.length);
            data = ("" + animationState).getBytes();
            store.addRecord(data, 0, data.length);
            // tileOrder must not be null here. A null would throw, and the save would end after
            // the header records with no moves.
            store.addRecord(tileOrder, 0, tileOrder.length);
            // The move history is copied after tileOrder, in the order the enumeration returns it.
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
     * It takes two presses of -6 to run confirmAction: the first only sets confirmPending. -7 or
     * -11 cancels a pending confirm, or returns to menu 3 if nothing is pending.
     */
    public void handleConfirmKey(int keyPressed) {
        if (confirmPending) {
            if (keyPressed != -7 && keyPressed != -11) {
                if (keyPressed == -6) {
                    confirmAction();
                    confirmPending = false;
                }
            } else {
                confirmPending = false;
            }
        } else if (keyPressed != -7 && keyPressed != -11) {
            if (keyPressed == -6) {
                confirmPending = true;
            }
        } else {
            gameState = 3;
            showMenu((byte) 3);
        }
    }

    public void handleOptionsKey(int keyPressed) {
        // This drops keys that arrive while saveOptions is still running. Without it,
        // drawGameScreen could show the save message again in the middle of a save.
        if (savingOptions) {
            return;
        }
        if (optionsSaved) {
            if (keyPressed == -7 || keyPressed == -11) {
                optionsSaved = false;
            }
        } else if (keyPressed != -7 && keyPressed != -11) {
            if (keyPressed == -6) {
                saveMessage = true;
                savingOptions = true;
                drawGameScreen();
                saveOptions();
                saveMessage = false;
                savingOptions = false;
                optionsSaved = true;
            } else if (getGameAction(keyPressed) == UP) {
                direction = 0;
            } else if (getGameAction(keyPressed) == DOWN) {
                direction = 1;
            } else if (getGameAction(keyPressed) == LEFT) {
                direction = 2;
            } else if (getGameAction(keyPressed) == RIGHT) {
                direction = 3;
            }
        } else {
            optionsOpen = false;
            showMenu((byte) 4);
            gameState = 3;
        }
    }

    public void handleHelpKey(int keyPressed) {
        // ignore keys repeated within 250 ms
        if (System.currentTimeMillis() - lastKeyTime < 250L) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();
        if (scoreHistoryRequestExit) {
            scoreHistoryRequestExit = false;
        } else if (!gameStarted) {
            if (keyPressed != -7 && keyPressed != -11) {
                elapsedTime = 0;
                timerPaused = false;
                gameState = 1;
                gameStarted = true;
            } else {
                gameState = 3;
                if (!mediaLoaded) {
                    if (!Settings.databaseFileFound) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                imageType = prevImageType;
            }
        } else if (INTROgamePlayState) {
            endGame();
            if (scoreBeatedSignAnimvisible) {
                bestScoresRefresh();
                gameState = 7;
            } else {
                if (!mediaLoaded) {
                    if (!Settings.databaseFileFound) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                gameState = 3;
            }
            imageType = prevImageType;
            drawGameScreen();
        } else if (gamePlayState) {
            if (keyPressed != -7 && keyPressed != -11) {
                if (getGameAction(keyPressed) == FIRE || keyPressed == -6) {
                    saveMessage = true;
                    drawGameScreen();
                    pendingKind = 2;
                    pauseGame();
                    showOutro = true;
                    str_ptr = 0;
                    str = new StringBuffer();
                    saveMessage = false;
                }
            } else {
                endGame();
                if (!mediaLoaded) {
                    if (!Settings.databaseFileFound) {
                        showMenu((byte) 1);
                    } else {
                        showMenu((byte) 0);
                    }
                } else {
                    showMenu((byte) 0);
                }
                gameState = 3;
                gamePlayState = false;
                imageType = prevImageType;
                drawGameScreen();
            }
        } else if (keyPressed == -11) {
            pauseGame();
            showSettings = true;
        } else if (keyPressed == -7) {
            pauseGame();
        } else if (keyPressed == -6) {
            if (animationState == 2) {
                animationState = 1;
                SoundPlayer.playAudio("/snd/cursorSelection.mid", midlet);
                updateFrame();
            }
        } else if (keyPressed == 35) {
            if (regularRate == 0)
                scoreHistoryRequestExit = true;
        } else if (keyPressed == 42) {
            if (hintChances != 0) {
                callToUndo();
            }
        } else if (getGameAction(keyPressed) == DOWN) {
            if (animationState == 1) {
                // Tiles are a row-major grid colRow wide. One row down is +colRow, and the move is
                // allowed only while the index stays below totalCharacters. In a 4x4 grid, 13 + 4
                // = 17 is not below 16, so it is refused.
                if (rowCol + colRow < totalCharacters) {
                    slideChars(rowCol, (byte) (rowCol + colRow));
                }
            } else if (animationState == 2 && lastRowCol + colRow < totalCharacters) {
                slideChars(lastRowCol, (byte) (lastRowCol + colRow));
            }
        } else if (getGameAction(keyPressed) == UP) {
            if (animationState == 1) {
                if (rowCol - colRow >= 0) {
                    slideChars(rowCol, (byte) (rowCol - colRow));
                }
            } else if (animationState == 2 && lastRowCol - colRow >= 0) {
                slideChars(lastRowCol, (byte) (lastRowCol - colRow));
            }
        } else if (getGameAction(keyPressed) == RIGHT) {
            if (animationState == 1) {
                // Moving right stays on the same row only when (index + 1) is not a multiple of
                // colRow. In a 3x3 grid, index 2 → 3 % 3 = 0, so it is blocked.
                if ((rowCol + 1) % colRow != 0) {
                    slideChars(rowCol, (byte) (rowCol + 1));
                }
            } else if (animationState == 2 && (lastRowCol + 1) % colRow != 0) {
                slideChars(lastRowCol, (byte) (lastRowCol + 1));
            }
        } else if (getGameAction(keyPressed) == LEFT) {
            if (animationState == 1) {
                // Moving left is blocked at a left edge, where index % colRow == 0.
                if (rowCol % colRow != 0) {
                    slideChars(rowCol, (byte) (rowCol - 1));
                }
            } else if (animationState == 2 && lastRowCol % colRow != 0) {
                slideChars(lastRowCol, (byte) (lastRowCol - 1));
            }
        } else if (getGameAction(keyPressed) == FIRE) {
            if (animationState == 1) {
                SoundPlayer.playAudio("/snd/cursorSelection.mid", midlet);
                selectTile();
                lastRowCol = rowCol;
                animationState = 2;
            } else if (animationState == 2) {
                if (rowCol == lastRowCol) {
                    animationState = 1;
                    SoundPlayer.playAudio("/snd/cursorSelection.mid", midlet);
                    updateFrame();
                } else if (regularRate == 0) {
                    if (rowCol != lastRowCol) {
                        callToSwapSquares();
                    }
                } else if (regularRate == 1 && rowCol != lastRowCol) {
                    // only neighbouring tiles may be swapped
                    if (rowCol + 1 == lastRowCol && (rowCol + 1) % colRow != 0) {
                        callToSwapSquares();
                    } else if (rowCol - 1 == lastRowCol && (lastRowCol + 1) % colRow != 0) {
                        callToSwapSquares();
                    } else if (rowCol + colRow == lastRowCol) {
                        callToSwapSquares();
                    } else if (rowCol - colRow == lastRowCol) {
                        callToSwapSquares();
                    } else {
                        SoundPlayer.playAudio("/snd/cursorMovement.mid", midlet);
                        midlet.vibrate(500);
                    }
                }

                if (isSolved()) {
                    try {
                        freezeGame = true;
                        drawGameScreen();
                        bestScoresRefresh();
                        // save best score in recordStore
                        RecordStore store = RecordStore.openRecordStore("BestScores", true);
                        byte[] scoreData = ("" + moveCount).getBytes();
                        // Best scores are stored in records 1..8 of "BestScores": odd records for
                        // regularRate 0, even ones for rate 1, and sizes 9/16/25/36 in pairs.
                        // r_t_score is the same table with indexes 0..7, so slot i pairs with
                        // record i + 1. A value of -1 means no score yet. setRecord assumes the
                        // eight records already exist; if one is missing it throws, and the catch
                        // ends the update.
                        if (regularRate == 0) {
                            if (totalCharacters == 9) {
                                if (r_t_score[0] > moveCount || r_t_score[0] == -1) {
                                    store.setRecord(1, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 16) {
                                if (r_t_score[2] > moveCount || r_t_score[2] == -1) {
                                    store.setRecord(3, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 25) {
                                if (r_t_score[4] > moveCount || r_t_score[4] == -1) {
                                    store.setRecord(5, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 36
                                    && (r_t_score[6] > moveCount || r_t_score[6] == -1)) {
                                store.setRecord(7, scoreData, 0, scoreData.length);
                                scoreBeatedSignAnimvisible = true;
                            }
                        } else if (regularRate == 1) {
                            if (totalCharacters == 9) {
                                if (r_t_score[1] > moveCount || r_t_score[1] == -1) {
                                    store.setRecord(2, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 16) {
                                if (r_t_score[3] > moveCount || r_t_score[3] == -1) {
                                    store.setRecord(4, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 25) {
                                if (r_t_score[5] > moveCount || r_t_score[5] == -1) {
                                    store.setRecord(6, scoreData, 0, scoreData.length);
                                    scoreBeatedSignAnimvisible = true;
                                }
                            } else if (totalCharacters == 36
                                    && (r_t_score[7] > moveCount || r_t_score[7] == -1)) {
                                store.setRecord(8, scoreData, 0, scoreData.length);
                                scoreBeatedSignAnimvisible = true;
                            }
                        }
                        store.closeRecordStore();
                    } catch (Exception e) {

                    }
                    // This holds the solved board on screen for a second before the win state and
                    // sound take over.
                    pause(1000L);

                    if (gameMode == 0) {
                        INTROgamePlayState = true;
                    } else {
                        gamePlayState = true;
                        receivedSolved = true;
                    }
                    freezeGame = false;
                    SoundPlayer.playAudio("/snd/win.mid", midlet);
                    drawGameScreen();
                }
            }
        }
    }

    /**
     * This works out a window of md covering pageLength entries from startIndex, four elements per
     * entry. With 40 elements and pageLength 3, the first page is elements 0..12. The last page
     * (slow_ckz == size / 4 - 1) is anchored to the end. The computed bounds are not used after
     * this point.
     */
    public void updateList() {
        int istart_index = 0;
        int iend_index = 0;
        int irange_size = md.size();
        if (startIndex == 0) {
            istart_index = 0;
            if (pageLength < irange_size / 4) {
                iend_index = pageLength * 4;
            } else {
                iend_index = irange_size;
            }
        } else if (slow_ckz == (irange_size / 4) - 1) {
            if (pageLength < irange_size / 4) {
                istart_index = (slow_ckz * 4) - pageLength * 4;
            } else {
                istart_index = 0;
            }
            iend_index = irange_size;
        } else if (startIndex == slow_ckz) {
            istart_index = startIndex * 4;
            if (pageLength < irange_size / 4) {
                iend_index = (startIndex + pageLength) * 4;
            } else {
                iend_index = irange_size;
            }
        } else {
            istart_index = startIndex * 4;
            iend_index = (startIndex + pageLength) * 4;

        }

        // clear elements
        clearMd();

    }

    private void clearMd() {
        if (md != null && md.size() > 0) {
            // entries come in groups of four; drop the second and fourth of each
            for (int i = 0; i < md.size(); i += 4) {
                md.setElementAt(null, i + 1);
                md.setElementAt(null, i + 3);
            }
            System.gc();
            return;
        }
    }
}
