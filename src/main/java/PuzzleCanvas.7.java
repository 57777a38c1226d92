import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.pim.PIMList;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {
    public int handledKeyStamp = 0;
    public long clearPressTime;
    public Font font = null;
    public Image titleImage = null;
    public Image backgroundImage = null;
    public Image logoImage = null;
    public Image frameImage = null;
    public Image cursorImage = null;
    public Image arrowImage = null;
    public Image buttonImage = null;
    public Image previewImage = null;
    public Image iconImage = null;
    public Image panelImage = null;
    public int menuScroll = 0;
    public int animationFrame = 0;
    public boolean repaintPending = false;
    public byte loadingStep = 0;
    public GameMIDlet midlet;
    public int keyStamp;
    public byte screen;
    public byte gameMode;
    public byte previousGameMode;
    public byte tileCount;
    public byte gridSize;
    public byte savedSetting;
    public byte extraOption;
    public byte menuIndex;
    public byte optionsScroll;
    public byte languageIndex;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean inOptions;
    public boolean typeZeroUnlocked;
    public boolean screenReady;
    public int listTop;
    public int listSelection;
    public byte pauseMenuIndex;
    public boolean pauseMenuOpen;
    public boolean firstModeAvailable;
    public boolean loading;
    public static boolean timerPaused;
    public static boolean gamePaused;
    public static boolean lockedNoticeVisible;
    public static boolean restoring;
    public static boolean puzzleSolved;
    public static byte puzzleType;
    public boolean returnedFromGame;
    public boolean savedNoticeVisible;
    public boolean quitConfirmVisible;
    public StringBuffer recipientText;
    public PIMList contactList = null;
    public Vector contactEntries = null;
    public int visibleRows;
    public byte returnScreen = 0;
    public byte submitMode = 0;
    public byte inputCursor = 0;

    // Soft keys: -6 left, -7 right, -11 clear/back
    public void handleMainMenuKey(int keyCode) {
        // A new key press is first only recorded: the stamp is taken and the press ignored, so a
        // handler runs on a press only when the stamp already matches.
        if (handledKeyStamp != keyStamp) {
            handledKeyStamp = keyStamp;
            return;
        }
        // The right soft key and clear only leave the options page; outside options they fall into
        // the normal key handling below.
        if (keyCode != -7 && keyCode != -11 || !inOptions) {
            if (keyCode == -11) {
                // Clear on the main menu only records when it was pressed.
                clearPressTime = System.currentTimeMillis();
            } else if (keyCode == -6) {
                if (!inOptions) {
                    // The left soft key acts as FIRE on the main menu but does nothing inside
                    // options.
                    handleMainMenuKey(getKeyCode(FIRE));
                }
            } else if (getGameAction(keyCode) == FIRE) {
                switch (this.menuIndex) {
                    case 0:
                        unloadMenu();
                        menuScroll = 0;
                        loadingStep = 2;
                        screen = 16;
                        startLoader();
                        break;
                    case 1:
                        // Kept so the puzzle type screen can restore the mode when backed out of.
                        previousGameMode = gameMode;
                        puzzleType = 0;
                        if (gameMode == 12) {
                            unloadMenu();
                            startCaptureMode();
                            startLoader();
                            break;
                        }
                        if (gameMode == 13) {
                            unloadMenu();
                            startBrowseMode();
                            startLoader();
                            break;
                        }
                        if (gameMode == 14) {
                            loading = true;
                            prepareGame();
                            startQuickGame();
                            screen = 4;
                            screenReady = false;
                            if (gameMode != 15) {
                                // Scrambles the new board with 35 moves; the check inside the mode
                                // 14 branch always passes.
                                shuffleTiles(35);
                            }
                            loading = false;
                            break;
                        }
                        if (gameMode == 15) {
                            loading = true;
                            prepareGame();
                            startQuickGame();
                            screen = 4;
                            screenReady = false;
                            loading = false;
                        }
                        break;
                    case 2:
                        // Options items are indexes 6 to 11 of the same menuIndex range; the main
                        // menu uses 0 to 5.
                        setMenuIndex((byte) 6);
                        optionsScroll = 0;
                        inOptions = true;
                        break;
                    case 3:
                        loadHelpText();
                        screen = 7;
                        break;
                    case 4:
                        unloadMenu();
                        menuScroll = 0;
                        loadingStep = 2;
                        screen = 9;
                        startLoader();
                        break;
                    case 5:
                        midlet.destroyApp(true);
                        break;
                    case 6:
                        // Cycles the mode 12, 13, 14, 15, then back to 12, or to 13 when
                        // firstModeAvailable is false, so mode 12 is skipped while it is
                        // unavailable.
                        if (gameMode == 12) {
                            gameMode = 13;
                            break;
                        }
                        if (gameMode == 13) {
                            gameMode = 14;
                            break;
                        }
                        if (gameMode == 14) {
                            gameMode = 15;
                            break;
                        }
                        if (gameMode == 15) {
                            if (firstModeAvailable) {
                                gameMode = 12;
                                break;
                            }
                            gameMode = 13;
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
                        if (extraOption == 0) {
                            extraOption = 1;
                            break;
                        }
                        extraOption = 0;
                        break;
                    case 10:
                        // Tile count and grid side change together: 9 tiles is 3 by 3, 16 is 4 by
                        // 4, 25 is 5 by 5, 36 is 6 by 6, then back to 9.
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
                        // Languages cycle inside their own groups: 1 to 5 as one ring, 6 and 7, 8
                        // and 9, 10 and 11 as pairs; any other value is left unchanged.
                        if (languageIndex == 5) {
                            languageIndex = 4;
                        } else if (languageIndex == 4) {
                            languageIndex = 3;
                        } else if (languageIndex == 3) {
                            languageIndex = 2;
                        } else if (languageIndex == 2) {
                            languageIndex = 1;
                        } else if (languageIndex == 1) {
                            languageIndex = 5;
                        } else if (languageIndex == 7) {
                            languageIndex = 6;
                        } else if (languageIndex == 6) {
                            languageIndex = 7;
                        } else if (languageIndex == 9) {
                            languageIndex = 8;
                        } else if (languageIndex == 8) {
                            languageIndex = 9;
                        } else if (languageIndex == 11) {
                            languageIndex = 10;
                        } else if (languageIndex == 10) {
                            languageIndex = 11;
                        }
                        // The new language index is passed on as if it were a key code.
                        handlePauseMenuKey(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == RIGHT) {
                switch (this.menuIndex) {
                    case 6:
                        if (gameMode == 12) {
                            gameMode = 13;
                            break;
                        }
                        if (gameMode == 13) {
                            gameMode = 14;
                            break;
                        }
                        if (gameMode == 14) {
                            gameMode = 15;
                            break;
                        }
                        if (gameMode == 15) {
                            if (firstModeAvailable) {
                                gameMode = 12;
                                break;
                            }
                            gameMode = 13;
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
                        if (extraOption == 0) {
                            extraOption = 1;
                            break;
                        }
                        extraOption = 0;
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
                        if (languageIndex == 5) {
                            languageIndex = 4;
                        } else if (languageIndex == 4) {
                            languageIndex = 3;
                        } else if (languageIndex == 3) {
                            languageIndex = 2;
                        } else if (languageIndex == 2) {
                            languageIndex = 1;
                        } else if (languageIndex == 1) {
                            languageIndex = 5;
                        } else if (languageIndex == 7) {
                            languageIndex = 6;
                        } else if (languageIndex == 6) {
                            languageIndex = 7;
                        } else if (languageIndex == 9) {
                            languageIndex = 8;
                        } else if (languageIndex == 8) {
                            languageIndex = 9;
                        } else if (languageIndex == 11) {
                            languageIndex = 10;
                        } else if (languageIndex == 10) {
                            languageIndex = 11;
                        }
                        handlePauseMenuKey(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == LEFT) {
                switch (this.menuIndex) {
                    case 6:
                        // Left runs the mode cycle in reverse; from 13 it goes to 12 only when
                        // firstModeAvailable is true, otherwise it wraps to 15.
                        if (gameMode == 13) {
                            if (firstModeAvailable) {
                                gameMode = 12;
                                break;
                            }
                            gameMode = 15;
                            break;
                        }
                        if (gameMode == 14) {
                            gameMode = 13;
                            break;
                        }
                        if (gameMode == 15) {
                            gameMode = 14;
                            break;
                        }
                        if (gameMode == 12) {
                            gameMode = 15;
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
                        // Left vibrates for 1000 ms when turning vibration on, while FIRE and
                        // right use 500 ms.
                        midlet.vibrate(1000);
                        break;
                    case 9:
                        if (extraOption == 0) {
                            extraOption = 1;
                            break;
                        }
                        extraOption = 0;
                        break;
                    case 10:
                        // Reverse of the tile cycle: 36, 25, 16, 9, then back to 36.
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
                        // Left steps the 1 to 5 ring upward, the opposite of FIRE and right; the
                        // two-member pairs simply swap either way.
                        if (languageIndex == 4) {
                            languageIndex = 5;
                        } else if (languageIndex == 3) {
                            languageIndex = 4;
                        } else if (languageIndex == 2) {
                            languageIndex = 3;
                        } else if (languageIndex == 1) {
                            languageIndex = 2;
                        } else if (languageIndex == 5) {
                            languageIndex = 1;
                        } else if (languageIndex == 7) {
                            languageIndex = 6;
                        } else if (languageIndex == 6) {
                            languageIndex = 7;
                        } else if (languageIndex == 9) {
                            languageIndex = 8;
                        } else if (languageIndex == 8) {
                            languageIndex = 9;
                        } else if (languageIndex == 11) {
                            languageIndex = 10;
                        } else if (languageIndex == 10) {
                            languageIndex = 11;
                        }
                        handlePauseMenuKey(languageIndex);
                        break;
                    default:
                        break;
                }
            } else if (getGameAction(keyCode) == DOWN) {
                this.menuIndex++;
                if (inOptions) {
                    // Moving down past item 11 wraps to the first options item and resets the
                    // scroll.
                    if (this.menuIndex > 11) {
                        setMenuIndex((byte) 6);
                        optionsScroll = 0;
                    }
                    // From item 10 onward the options list scrolls down, at most two steps.
                    if ((this.menuIndex > 9 || this.menuIndex > 10) && optionsScroll < 2) {
                        optionsScroll++;
                    }
                } else if (this.menuIndex > 5) {
                    byte firstItem;
                    // Main menu wrap target: item 0 is skipped only when both unlock flags are
                    // false, so the list then starts at 1.
                    if (!typeZeroUnlocked) {
                        PuzzleGame game = midlet.game;
                        if (!PuzzleGame.typeOneUnlocked) {
                            firstItem = 1;
                        } else {
                            firstItem = 0;
                        }
                    } else {
                        firstItem = 0;
                    }
                    this.menuIndex = firstItem;
                }
            } else if (getGameAction(keyCode) == UP) {
                this.menuIndex--;
                if (inOptions) {
                    if (this.menuIndex < 6) {
                        // Moving up past item 6 wraps to the last options item with the list
                        // scrolled fully down.
                        setMenuIndex((byte) 11);
                        optionsScroll = 2;
                    }
                    if ((this.menuIndex < 7 || this.menuIndex < 8) && optionsScroll > 0) {
                        optionsScroll--;
                    }
                } else {
                    byte current = this.menuIndex;
                    int firstItem;
                    if (!typeZeroUnlocked) {
                        PuzzleGame game = midlet.game;
                        if (!PuzzleGame.typeOneUnlocked) {
                            firstItem = 1;
                        } else {
                            firstItem = 0;
                        }
                    } else {
                        firstItem = 0;
                    }
                    // Wraps from above the first reachable item to the last main menu item, 5.
                    if (current < firstItem) {
                        this.menuIndex = 5;
                    }
                }
            }
        } else {
            // Leaving the options page stores the settings
            try {
                RecordStore store = RecordStore.openRecordStore("GameSettings", true);
                if (store.getNumRecords() == 0) {
                    // First save: records are added in a fixed order, so record IDs 1 to 7 map to
                    // mode, sound, vibration, tile count, grid size, the sixth value and language,
                    // as the setRecord branch below expects.
                    store.addRecord(new String(new StringBuffer().append("").append(gameMode).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(gameMode).toString()).getBytes().length);
                    if (soundEnabled) {
                        store.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
                    } else {
                        store.addRecord(new String("0").getBytes(), 0, new String("0").getBytes().length);
                    }
                    if (vibrationEnabled) {
                        store.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
                    } else {
                        store.addRecord(new String("0").getBytes(), 0, new String("0").getBytes().length);
                    }
                    store.addRecord(new String(new StringBuffer().append("").append(tileCount).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(tileCount).toString()).getBytes().length);
                    store.addRecord(new String(new StringBuffer().append("").append(gridSize).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(gridSize).toString()).getBytes().length);
                    // The first save writes savedSetting as record 6, while later saves write
                    // extraOption there.
                    store.addRecord(new String(new StringBuffer().append("").append(savedSetting).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(savedSetting).toString()).getBytes().length);
                    store.addRecord(new String(new StringBuffer().append("").append(languageIndex).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(languageIndex).toString()).getBytes().length);
                } else {
                    // Later saves overwrite the records by their fixed IDs 1 to 7; this relies on
                    // the store having been filled by the branch above.
                    store.setRecord(1, new String(new StringBuffer().append("").append(gameMode).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(gameMode).toString()).getBytes().length);
                    if (soundEnabled) {
                        store.setRecord(2, new String("1").getBytes(), 0, new String("1").getBytes().length);
                    } else {
                        store.setRecord(2, new String("0").getBytes(), 0, new String("0").getBytes().length);
                    }
                    if (vibrationEnabled) {
                        store.setRecord(3, new String("1").getBytes(), 0, new String("1").getBytes().length);
                    } else {
                        store.setRecord(3, new String("0").getBytes(), 0, new String("0").getBytes().length);
                    }
                    store.setRecord(4, new String(new StringBuffer().append("").append(tileCount).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(tileCount).toString()).getBytes().length);
                    store.setRecord(5, new String(new StringBuffer().append("").append(gridSize).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(gridSize).toString()).getBytes().length);
                    store.setRecord(6, new String(new StringBuffer().append("").append(extraOption).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(extraOption).toString()).getBytes().length);
                    store.setRecord(7, new String(new StringBuffer().append("").append(languageIndex).toString()).getBytes(), 0,
                            new String(new StringBuffer().append("").append(languageIndex).toString()).getBytes().length);
                }
                store.closeRecordStore();
            } catch (Exception e1) {}
            inOptions = false;
            // Returns the cursor to the options entry of the main menu.
            setMenuIndex((byte) 2);
        }
    }

    public void handlePuzzleTypeKey(int keyCode) {
        if (lockedNoticeVisible) {
            // While the locked notice shows, only the left soft key or FIRE dismisses it; every
            // other key is swallowed.
            if (keyCode == -6 || getGameAction(keyCode) == FIRE) {
                lockedNoticeVisible = false;
            }
            return;
        }
        if (keyCode != -7 && keyCode != -11) {
            if (keyCode == -6) {
                handlePuzzleTypeKey(getKeyCode(FIRE));
            } else if (getGameAction(keyCode) == FIRE) {
                // A locked type shows the notice instead of starting a puzzle.
                if (menuIndex == 0 && !typeZeroUnlocked) {
                    lockedNoticeVisible = true;
                    return;
                }
                if (menuIndex == 1) {
                    PuzzleGame game = midlet.game;
                    if (!PuzzleGame.typeOneUnlocked) {
                        lockedNoticeVisible = true;
                        return;
                    }
                }
                loading = true;
                previousGameMode = gameMode;
                prepareGame();
                if (menuIndex == 0) {
                    puzzleType = 0;
                } else if (menuIndex == 1) {
                    puzzleType = 1;
                }
                // Clears restoring so the puzzle starts fresh rather than from saved state.
                restoring = false;
                startPuzzle();
                screen = 4;
                screenReady = false;
                loading = false;
            } else if (getGameAction(keyCode) == DOWN) {
                menuIndex++;
                if (menuIndex > 1) {
                    menuIndex = 0;
                }
            } else if (getGameAction(keyCode) == UP) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 1;
                }
            }
        } else {
            screen = 3;
            // Back returns to the main menu with the cursor on its first reachable item and
            // restores the mode saved on entry.
            if (!typeZeroUnlocked) {
                PuzzleGame game = midlet.game;
                if (!PuzzleGame.typeOneUnlocked) {
                    setMenuIndex((byte) 1);
                } else {
                    setMenuIndex((byte) 0);
                }
            } else {
                setMenuIndex((byte) 0);
            }
            gameMode = previousGameMode;
        }
    }

    // Entries are stored as pairs; the second of each pair is copied on selection
    public void handleContactListKey(int keyCode) {
        if (keyCode != -7 && keyCode != -11) {
            if (keyCode != -6 && getGameAction(keyCode) != FIRE) {
                if (getGameAction(keyCode) == UP) {
                    if (listSelection == 0) {
                        // contactEntries holds two elements per contact, so the last selectable
                        // row is size / 2 - 1; for 10 elements it is row 4.
                        int lastEntry = contactEntries.size() / 2 - 1;
                        listSelection = lastEntry;
                        listTop = listSelection;
                        // Wrapping to the bottom moves the top row up by visibleRows so the last
                        // rows are shown, never below row 0.
                        if (visibleRows < lastEntry) {
                            listTop -= visibleRows;
                            if (listTop < 0) {
                                listTop = 0;
                            }
                        } else {
                            listTop = 0;
                        }
                    } else if (listSelection == listTop) {
                        listTop--;
                        listSelection = listTop;
                    } else {
                        listSelection--;
                    }
                } else if (getGameAction(keyCode) == DOWN) {
                    if (listSelection < contactEntries.size() / 2 - 1) {
                        // The window scrolls once the selection is visibleRows rows below the top.
                        if (listSelection - listTop == visibleRows) {
                            listTop++;
                        }
                        listSelection++;
                    } else {
                        listSelection = 0;
                        listTop = 0;
                    }
                }
            } else {
                // The second element of the selected pair, at index selection * 2 + 1, becomes the
                // recipient text; for row 2 that is element 5.
                recipientText = new StringBuffer((String) contactEntries.elementAt(listSelection * 2 + 1));
                inputCursor = 0;
                screen = 12;
                // Both exits drop the contact data and return to screen 12.
                contactEntries = null;
                contactList = null;
            }
        } else {
            screen = 12;
            contactEntries = null;
            contactList = null;
        }
    }

    public void handlePauseMenuKey(int keyCode) {
        // The quit confirmation takes priority: left confirms and returns to the saved screen,
        // right cancels, and all other keys are ignored.
        if (quitConfirmVisible) {
            if (keyCode == -6) {
                gamePaused = false;
                timerPaused = false;
                midlet.game.finishPause();
                screen = returnScreen;
                quitConfirmVisible = false;
            } else if (keyCode == -7) {
                quitConfirmVisible = false;
            }
            return;
        }
        if (savedNoticeVisible) {
            if (keyCode == -6) {
                savedNoticeVisible = false;
            }
            return;
        }
        // Full pause handling applies only when flag 11 is 1; otherwise right or clear just
        // removes the overlay and resumes.
        if (midlet.game.flags[11] == 1) {
            if (keyCode == -7) {
                if (!pauseMenuOpen) {
                    pauseMenuOpen = true;
                    // After submission the pause menu starts on, and stays on, item 2, the resume
                    // entry.
                    if (midlet.game.submitted) {
                        pauseMenuIndex = 2;
                    } else {
                        pauseMenuIndex = 0;
                    }
                } else {
                    pauseMenuOpen = false;
                }
            } else if (keyCode == -6) {
                if (pauseMenuOpen) {
                    handlePauseMenuKey(getKeyCode(FIRE));
                } else if (returnScreen == 12) {
                    returnedFromGame = true;
                    gamePaused = false;
                    timerPaused = false;
                    midlet.game.finishPause();
                    screen = 12;
                } else {
                    loading = true;
                    prepareGame();
                    previousGameMode = gameMode;
                    puzzleSolved = false;
                    gamePaused = false;
                    midlet.game.reset();
                    screen = 4;
                    screenReady = false;
                    loading = false;
                    midlet.game.finishPause();
                }
            } else if (keyCode == -11) {
                if (pauseMenuOpen) {
                    pauseMenuOpen = false;
                } else {
                    // Clear resumes play fully only after submission; before it the pause flags
                    // stay as they are.
                    if (midlet.game.submitted) {
                        gamePaused = false;
                        timerPaused = false;
                    }
                    midlet.game.finishPause();
                    screen = returnScreen;
                }
            } else if (getGameAction(keyCode) == UP) {
                if (pauseMenuOpen) {
                    if (midlet.game.submitted) {
                        pauseMenuIndex = 2;
                    } else {
                        pauseMenuIndex--;
                        if (pauseMenuIndex < 0) {
                            pauseMenuIndex = 2;
                        }
                    }
                }
            } else if (getGameAction(keyCode) == DOWN) {
                if (pauseMenuOpen) {
                    if (midlet.game.submitted) {
                        pauseMenuIndex = 2;
                    } else {
                        pauseMenuIndex++;
                        if (pauseMenuIndex > 2) {
                            pauseMenuIndex = 0;
                        }
                    }
                }
            } else if (getGameAction(keyCode) == FIRE && pauseMenuOpen) {
                pauseMenuOpen = false;
                switch (pauseMenuIndex) {
                    case 0:
                        midlet.game.save();
                        // In submit mode 1 saving also marks the game as submitted.
                        if (submitMode == 1) {
                            midlet.game.submitted = true;
                        }
                        savedNoticeVisible = true;
                        break;
                    case 1:
                        quitConfirmVisible = true;
                        break;
                    case 2:
                        // Resuming before submission keeps both pause flags set; after submission
                        // both are cleared.
                        if (!midlet.game.submitted) {
                            gamePaused = true;
                            timerPaused = true;
                        } else {
                            gamePaused = false;
                            timerPaused = false;
                        }
                        midlet.game.finishPause();
                        screen = returnScreen;
                        break;
                    default:
                        break;
                }
            }
        } else if (keyCode == -7 || keyCode == -11) {
            midlet.game.overlay = null;
            screen = returnScreen;
            gamePaused = false;
            timerPaused = false;
        }
    }
}
