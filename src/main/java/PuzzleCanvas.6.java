import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {
    public int textWidth;
    public int ballY = 0;
    public long lastKeyTime;
    public boolean confirmed;
    public Font font = null;
    public Image bgImage = null;
    public Image iconImage = null;
    public Image cursorImage = null;
    public Image buttonImage = null;
    public Image logoImage2 = null;
    public Image panelImage = null;
    public Image arrowImage = null;
    public Image backgroundImage = null;
    public Image arrowImage3 = null;
    public Image arrowImage2 = null;
    public Image bufferImage = null;
    public Image iconImage2 = null;
    public Image chFlag = null;
    public Image boxImage = null;
    public Image easyIcon = null;
    public Image gemImage = null;
    public Image bannerImage = null;
    public Image logoImage = null;
    public Image horizontalArrows = null;
    public Image cachedImage2 = null;
    public Image optionAImage = null;
    public byte emptyIndex;
    public boolean infoVisible;
    public int bannerWidth;
    public int scrollX;
    public boolean scrolledToEnd;
    public int scrollX2;
    public int currentItem = 0;
    public int lineLimit = 0;
    public int linesPerPage = 0;
    public int maxScroll = 0;
    public int animationTick = 0;
    public int choice = -1;
    public int bufferLength;
    public int lineHeight2;
    public boolean atBottom = false;
    public boolean isPaused = false;
    public byte scrollHint = 0;
    public char[] wrapBuffer;
    public char[] textChars;
    public GameMIDlet midlet;
    public Random random;
    public int screenWidth;
    public int screenHeight;
    public int frameCounter;
    public int swapA;
    public int swapB;
    public byte state;
    public byte defaultState;
    public byte gameMode;
    public byte cellCount;
    public byte menuSelection;
    public byte[] board = null;
    public byte cursorCell;
    public byte cursorY;
    public byte animationMode;
    public byte languageId;
    public boolean busy;
    public boolean gameOver;
    public boolean dirty;
    public boolean frozen;
    public boolean hasSelection;
    public boolean menuBusy;
    public boolean animating;
    public float scaleFactor;
    public int inputWidth;
    public int visibleRows2;
    public int inputFill;
    public int scrollOffset;
    public int fileCount;
    public boolean hasSprite;
    public boolean inputMode;
    public String currentLine;
    public Vector entries;
    public Vector entries2;
    public byte captureState;
    public static boolean languageChosen;
    public String variant;
    private long lastDigitTime = 0L;
    public static boolean backgroundMusic;
    public boolean blinkOn;
    public boolean aboutOpen;
    public StringBuffer entryText;
    public byte cursorOffset = 0;
    public Image measuredImage = null;
    public Graphics measureGraphics = null;

    public void drawDialog2(Graphics g) {
        if (this.infoVisible) {
            drawGame(g);
            g.setColor(16777215);
            g.setFont(Font.getFont(0, 1, 0));
            g.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, 40);
            return;
        }
        drawSplash(g);
        drawMenuBackground(g);
        g.setColor(128, 128, 255);
        g.fillRect(7, 7, this.screenWidth - 15, this.screenHeight - 30);
        g.setColor(0);
        g.drawRect(7, 7, this.screenWidth - 15, this.screenHeight - 30);
        Font f = Font.getFont(0, 1, 0);
        if (!this.isPaused) {
            this.textWidth = f.stringWidth(Strings.texts[53]);
            this.lineHeight2 = f.getHeight();
            // The buffer is padded with '~' past the text, so '~' marks end-of-text for the
            // wrapping loops below; the 500 spare slots let those loops read past the last
            // character without leaving the array.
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
            // The width of each '~' in the source text is subtracted, since those characters are
            // treated as line breaks and never drawn.
            this.textWidth -= tildeCount * f.stringWidth("~");
            // linesPerPage counts whole font lines on the screen; a zero font height would throw
            // here.
            this.linesPerPage = this.screenHeight / this.lineHeight2;
            // maxScroll estimates the line count as total text width over usable line width; for
            // example, a text 2400 pixels wide on a 240-pixel screen gives 2400 / 220 = 10.
            this.maxScroll = this.textWidth / (this.screenWidth - 20);
            // lineLimit is always kept equal to currentItem plus linesPerPage, so paging moves
            // both by the same step.
            this.lineLimit = this.currentItem + this.linesPerPage;
        }
        // choice is a one-shot command: 0 pages up, 1 pages down, 2 returns to the first text, 3
        // switches to the second text; every branch resets it to -1 so it runs once.
        switch (this.choice) {
            case 0:
                if (this.currentItem > 0) {
                    // Pages overlap by four lines, so the step is linesPerPage - 4; with 12 lines
                    // per page, a step is 8 lines.
                    this.currentItem -= this.linesPerPage - 4;
                    this.lineLimit -= this.linesPerPage - 4;
                    this.atBottom = false;
                }
                this.choice = -1;
                break;
            case 1:
                // The bottom is reached once lineLimit is at least maxScroll + 15, which gives
                // slack for lines shortened by word wrapping.
                if (this.lineLimit < this.maxScroll + 15) {
                    this.currentItem += this.linesPerPage - 4;
                    this.lineLimit += this.linesPerPage - 4;
                }
                if (this.lineLimit >= this.maxScroll + 15) {
                    this.atBottom = true;
                } else {
                    this.atBottom = false;
                }
                this.choice = -1;
                break;
            case 2:
                // Switching back from the second text restarts at the top; otherwise the current
                // scroll position is kept.
                if (this.isPaused) {
                    this.currentItem = 0;
                    this.lineLimit = this.currentItem + this.linesPerPage;
                }
                this.isPaused = false;
                this.choice = -1;
                break;
            case 3:
                // The second text is loaded only when it is not already shown, so repeated presses
                // do not reset its scroll position.
                if (!this.isPaused) {
                    try {
                        this.textWidth = f.stringWidth(Strings.texts[54]);
                        this.lineHeight2 = f.getHeight();
                        // A 1000-slot '~' pad is used here; unlike the first text, tildes are not
                        // counted, so textWidth includes their width.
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
                    this.linesPerPage = this.screenHeight / this.lineHeight2;
                    this.maxScroll = this.textWidth / (this.screenWidth - 20);
                    this.currentItem = 0;
                    this.lineLimit = this.currentItem + this.linesPerPage;
                }
                this.isPaused = true;
                this.choice = -1;
                break;
        }
        int y = 0;
        int w = 0;
        int tempLen = 0;
        // Scratch line buffer; 15000 chars caps the longest single line that can be collected.
        char[] tempBuffer = new char[15000];
        // skip the lines that are scrolled above the page
        try {
            if (this.currentItem != 0) {
                // Skipping replays the same wrapping rules as the drawing loop so the first
                // visible line starts where it would if every line had been drawn.
                for (int skipped = 0; skipped < this.currentItem; skipped++) {
                    while (w < this.screenWidth - 20 && this.wrapBuffer[y] != '~') {
                        w += f.charWidth(this.wrapBuffer[y]);
                        y++;
                        tempLen++;
                    }
                    if (this.wrapBuffer[y] != '~') {
                        // A double space at the break is kept as a break point; otherwise the
                        // index steps back to the previous space so no word is split.
                        if (this.wrapBuffer[y] != ' ' || this.wrapBuffer[y + 1] != ' ') {
                            do {
                                tempBuffer[tempLen] = ' ';
                                tempLen--;
                                y--;
                            } while (this.wrapBuffer[y] != ' ');
                        }
                    } else {
                        // The '~' is consumed so the next line starts after the break marker.
                        y++;
                    }
                    w = 0;
                    // animationTick counts skipped lines as a side effect of each skip.
                    this.animationTick++;
                }
            }
        } catch (Exception e5) {
        }
        try {
            // Text rows start at row 2 and stop two rows short of the bottom, leaving room for the
            // title area and soft-key labels.
            for (int row = 2; row < this.screenHeight / this.lineHeight2 - 2; row++) {
                int lineLen = 0;
                // The '~' test runs before the bounds test, so the bounds check cannot stop an
                // index that is already past the end; the exception handler ends drawing instead.
                while (w < this.screenWidth - 20 && this.wrapBuffer[y] != '~' && y < this.wrapBuffer.length) {
                    tempBuffer[lineLen] = this.wrapBuffer[y];
                    w += f.charWidth(this.wrapBuffer[y]);
                    y++;
                    lineLen++;
                }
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
                // Any exception in the wrapping stops the remaining rows but leaves rows already
                // drawn on screen.
                String line = String.valueOf(tempBuffer, 0, lineLen);
                line = line.trim();
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 0));
                g.drawString(line, this.screenWidth / 2, row * this.lineHeight2, 17);
                g.setFont(Font.getFont(0, 1, 0));
                if (!backgroundMusic) {
                    g.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, 40);
                    g.drawString(Strings.texts[79], 0, this.screenHeight, 36);
                    if (this.isPaused) {
                        // The clip selects one half of the horizontal-arrow strip: the left half
                        // on the second text and the right half on the first, pointing to the
                        // other text.
                        g.setClip(0, this.screenHeight / 2, (this.horizontalArrows.getWidth() / 2) - 1, this.horizontalArrows.getHeight());
                        g.drawImage(this.horizontalArrows, 0, this.screenHeight / 2, 20);
                    } else {
                        g.setClip(this.screenWidth - ((this.horizontalArrows.getWidth() / 2) - 1), this.screenHeight / 2, this.horizontalArrows.getWidth() / 2, this.horizontalArrows.getHeight());
                        g.drawImage(this.horizontalArrows, this.screenWidth - this.horizontalArrows.getWidth(), this.screenHeight / 2, 20);
                    }
                    // scrollHint picks which half of the logo strip is shown: 0 shows both halves,
                    // 1 only the upper half, 2 only the lower half, matching top, bottom or middle
                    // of the text.
                    if (this.scrollHint == 0) {
                        g.setClip((this.screenWidth / 2) - (this.logoImage.getWidth() / 2), this.screenHeight - this.logoImage.getHeight(), this.logoImage.getWidth(), (this.logoImage.getHeight() / 2) - 1);
                        g.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight, 33);
                        g.setClip((this.screenWidth / 2) - (this.logoImage.getWidth() / 2), (this.screenHeight - (this.logoImage.getHeight() / 2)) + 1, this.logoImage.getWidth(), this.logoImage.getHeight() / 2);
                        g.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight, 33);
                    } else if (this.scrollHint == 1) {
                        g.setClip((this.screenWidth / 2) - (this.logoImage.getWidth() / 2), this.screenHeight - this.logoImage.getHeight(), this.logoImage.getWidth(), (this.logoImage.getHeight() / 2) - 1);
                        g.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight, 33);
                    } else if (this.scrollHint == 2) {
                        g.setClip((this.screenWidth / 2) - (this.logoImage.getWidth() / 2), (this.screenHeight - (this.logoImage.getHeight() / 2)) + 1, this.logoImage.getWidth(), this.logoImage.getHeight() / 2);
                        g.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight, 33);
                    }
                    // The clip is reset to full screen so later drawing is not cut to the last
                    // arrow region.
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                }
            }
        } catch (Exception e6) {
        }
    }

    public void drawOverlay(Graphics g) {
        Font font2 = Font.getFont(0, 1, 0);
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
        if (!this.aboutOpen) {
            String temp;
            // Flag 11 picks which of two message texts is shown; splitFields fills entries2, and
            // one or two lines are laid out differently.
            if (this.midlet.settings.flags[11] == 1) {
                temp = Strings.texts[96];
            } else {
                temp = Strings.texts[99];
            }
            this.entries2 = null;
            this.entries2 = new Vector();
            splitFields(temp);
            // entries2 must hold at least one element; two or more lines use a higher baseline to
            // fit the second line.
            if (this.entries2.size() == 1) {
                g.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, y + 20, 17);
            } else {
                g.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, y + 10, 17);
                g.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, y + 10 + 20, 17);
            }
        }
        if (this.aboutOpen) {
            g.drawString(Strings.texts[120], this.screenWidth / 2, y + 20 + 10, 17);
        } else {
            Font f = Font.getFont(0, 0, 0);
            String temp2 = new StringBuffer().append(Strings.texts[101]).append(": ").toString();
            String temp3 = new StringBuffer().append("").append(this.midlet.settings.playerName).toString();
            int strLen1 = this.font.charsWidth(temp2.toCharArray(), 0, temp2.length());
            // The label and player name are drawn into a temporary image sized to their combined
            // width, so that two fonts can be centred together as one unit.
            this.measuredImage = Image.createImage(strLen1 + f.charsWidth(temp3.toCharArray(), 0, temp3.length()), this.font.getHeight());
            this.measureGraphics = this.measuredImage.getGraphics();
            this.measureGraphics.setColor(147, 179, 238);
            this.measureGraphics.fillRect(0, 0, this.measuredImage.getWidth(), this.measuredImage.getHeight());
            this.measureGraphics.setColor(0);
            this.measureGraphics.setFont(this.font);
            this.measureGraphics.drawString(temp2, 0, 0, 20);
            this.measureGraphics.setFont(f);
            this.measureGraphics.drawString(temp3, strLen1, 0, 20);
            if (this.entries2.size() == 1) {
                g.drawImage(this.measuredImage, this.screenWidth / 2, y + 20 + 20, 17);
            } else {
                g.drawImage(this.measuredImage, this.screenWidth / 2, y + 10 + 20 + 20, 17);
            }
            // The temporary image is dropped and gc requested right away to limit heap use on
            // small devices.
            this.measuredImage = null;
            this.measureGraphics = null;
            System.gc();
        }
        g.setColor(16777215);
        if (this.aboutOpen) {
            g.drawString(Strings.texts[48], 3, this.screenHeight, 36);
            g.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, 40);
            return;
        }
        g.drawString(Strings.texts[40], 3, this.screenHeight, 36);
        g.drawString(Strings.texts[98], this.screenWidth, this.screenHeight, 40);
    }

    public void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    public void returnToMenu() {
        refreshFrame();
        pause(100L);
    }

    public void scrollBanner() {
        try {
            refreshFrame();
            if (languageChosen) {
                this.scrollX += 5;
                this.scrolledToEnd = false;
                // The banner stops once the button edge passes the banner width plus the cursor
                // width, then clamps and moves to state 2.
                if (this.scrollX + this.buttonImage.getWidth() > this.bannerWidth + this.cursorImage.getWidth()) {
                    this.scrollX = this.bannerWidth;
                    this.scrolledToEnd = true;
                    this.state = (byte) 2;
                }
            }
        } catch (Exception e) {
        }
    }

    public void advanceIntro() {
        // Values 0 to 3 each perform one fixed swap and value 4 only redraws, so the intro takes
        // five frames before the mode is chosen.
        if (this.emptyIndex < 5) {
            refreshFrame();
            if (this.emptyIndex < 4) {
                switch (this.emptyIndex) {
                    case 0:
                        // The four swaps pair cells mirrored through the centre of a 3x3 board, so
                        // the board must hold at least nine cells.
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
            this.emptyIndex++;
            return;
        }
        pause(600L);
        // A frozen game or a prior choice selects pending kind 0; otherwise kind 1 is set so the
        // choice is asked first.
        if (this.frozen) {
            setPendingKind((byte) 0);
        } else {
            if (!Settings.chosen) {
                setPendingKind((byte) 1);
            } else {
                setPendingKind((byte) 0);
            }
        }
        this.state = (byte) 3;
    }

    public void repaintFrame() {
        refreshFrame();
    }

    public void checkLoading() {
        // Cached images are freed unless gameMode 15 still needs them.
        if ((this.bgImage != null || this.cachedImage2 != null) && this.gameMode != 15) {
            this.bgImage = null;
            this.cachedImage2 = null;
            System.gc();
        }
        if (this.dirty) {
            refreshFrame();
            pause(3000L);
        } else if (this.gameOver) {
            refreshFrame();
            pause(3000L);
            if (this.state == 4) {
                // Key code 35 is sent automatically after the game-over delay, but only while
                // still in state 4.
                handleGameKey(35);
            }
        } else if (!this.busy && !this.animating) {
            refreshFrame();
            if (this.animationMode == 2 && this.cursorCell == this.cursorY && !this.animating) {
                pause(500L);
            }
            this.animating = false;
        }
    }

    public void scrambleTiles() {
        if (!this.busy) {
            if (this.frameCounter < this.cellCount) {
                this.animationMode = (byte) 2;
                do {
                    // Two distinct random cells are swapped per frame, cellCount swaps in all;
                    // Math.abs of Integer.MIN_VALUE stays negative and would give a negative
                    // index.
                    this.swapA = Math.abs(this.random.nextInt()) % this.cellCount;
                    this.swapB = Math.abs(this.random.nextInt()) % this.cellCount;
                } while (this.swapA == this.swapB);
                swapTiles(this.board, this.swapA, this.swapB);
                this.frameCounter++;
            } else {
                for (byte i = 0; i < this.cellCount; i = (byte) (i + 1)) {
                    // The cell holding value cellCount - 1 is the blank tile; the cursor starts
                    // there after scrambling.
                    if (this.board[i] == this.cellCount - 1) {
                        this.cursorCell = i;
                        this.animationMode = (byte) 1;
                    }
                }
                this.state = (byte) 4;
                this.animating = false;
            }
        }
        if (this.hasSelection) {
            refreshFrame();
        }
    }

    public void renderTextPages() {
        if (this.bgImage != null || this.cachedImage2 != null) {
            this.bgImage = null;
            this.cachedImage2 = null;
            System.gc();
        }
        refreshFrame();
        if (this.inputMode) {
            int size = this.entries.size();
            // scaleFactor is progress per shown file; for example 100 / 8 + 0.5 gives 13.0.
            this.scaleFactor = (float) this.inputWidth / this.visibleRows2 + 0.5f;
            boolean pageNotShown = true;
            this.inputFill = 0;
            // entries are stored in groups of four
            int index = this.scrollOffset * 4;
            while (index < size && this.inputMode) {
                if (pageNotShown) {
                    // Each group of four holds the line at offset 0 and a type flag at offset 2;
                    // only entries flagged "F" are processed.
                    if (((String) this.entries.elementAt(index + 2)).equals("F")) {
                        this.currentLine = (String) this.entries.elementAt(index);
                        processCurrentLine();
                        this.inputFill += (int) (this.scaleFactor + 0.5d);
                        refreshFrame();
                        pageNotShown = true;
                    }
                    index += 4;
                }
                // The loop stops one page past scrollOffset, with visibleRows2 groups per page.
                if (index > (this.scrollOffset + this.visibleRows2) * 4) {
                    break;
                }
            }
            this.inputMode = false;
            this.lastKeyTime = System.currentTimeMillis();
            this.fileCount = 0;
            return;
        }
        if (this.hasSprite) {
            refreshFrame();
            processCurrentLine();
            this.hasSprite = false;
        }
    }

    public void updateIdle() {
        if (this.bgImage != null || this.cachedImage2 != null) {
            this.bgImage = null;
            this.cachedImage2 = null;
            System.gc();
        }
        if (this.captureState == 1) {
            refreshFrame();
        }
    }

    public void pauseAndRefresh() {
        refreshFrame();
        pause(100L);
    }

    public void delayAndRefresh() {
        refreshFrame();
        pause(100L);
    }

    public void toggleBlink() {
        // A digit left unchanged for over a second is committed: a trailing '0' at the cursor
        // turns into '+'.
        if (this.lastDigitTime != 0L && System.currentTimeMillis() - this.lastDigitTime > 1000L) {
            replaceTrailingZero();
        }
        refreshFrame();
        this.blinkOn = !this.blinkOn;
        pause(100L);
    }

    private void replaceTrailingZero() {
        // cursorOffset counts characters from the end, so the checked character is the one just
        // before the cursor.
        if (this.entryText.charAt((this.entryText.length() - this.cursorOffset) - 1) == '0') {
            this.entryText.deleteCharAt((this.entryText.length() - 1) - this.cursorOffset);
            this.entryText.insert(this.entryText.length() - this.cursorOffset, '+');
        }
    }

    public void refreshScreen() {
        refreshFrame();
    }

    public void refreshDisplay() {
        refreshFrame();
    }

    public void animateStep() {
        if (this.menuBusy || this.animating) {
            return;
        }
        if (this.infoVisible) {
            if (this.emptyIndex < 5) {
                refreshFrame();
                if (this.emptyIndex < 4) {
                    switch (this.emptyIndex) {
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
                this.emptyIndex++;
            } else {
                pause(1500L);
                this.infoVisible = false;
                refreshFrame();
            }
        } else {
            this.infoVisible = false;
            refreshFrame();
            // The hint follows the scroll position: the top shows the lower half, the bottom the
            // upper half, and anything between shows both.
            if (this.currentItem == 0) {
                this.scrollHint = (byte) 2;
            } else if (this.atBottom) {
                this.scrollHint = (byte) 1;
            } else {
                this.scrollHint = (byte) 0;
            }
        }
        pause(100L);
    }

    public void resetState(int keyCode) {
        this.state = this.defaultState;
    }

    public void handleKey2(int keyCode2) {
        int keyCode = keyCode2;
        // Key codes -7 and -11 exit the application at any time, before the language check.
        if (keyCode == -7 || keyCode == -11) {
            this.midlet.destroyApp(true);
        }
        if (languageChosen) {
            return;
        }
        if (keyCode == -6) {
            // Key -6 is handled the same way as the FIRE game action.
            handleKey2(getKeyCode(8));
            return;
        }
        if (getGameAction(keyCode) == 8) {
            if (this.variant.equals("EU_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageId = (byte) 1;
                    this.confirmed = true;
                } else if (this.menuSelection == 1) {
                    this.languageId = (byte) 2;
                    this.confirmed = true;
                } else if (this.menuSelection == 2) {
                    this.languageId = (byte) 3;
                    this.confirmed = true;
                } else if (this.menuSelection == 3) {
                    this.languageId = (byte) 4;
                    this.confirmed = true;
                } else if (this.menuSelection == 4) {
                    this.languageId = (byte) 5;
                    this.confirmed = true;
                }
            } else if (this.variant.equals("CH_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageId = (byte) 6;
                    this.confirmed = true;
                } else if (this.menuSelection == 1) {
                    this.languageId = (byte) 7;
                    this.confirmed = false;
                }
            } else if (this.variant.equals("HK_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageId = (byte) 8;
                    this.confirmed = true;
                } else if (this.menuSelection == 1) {
                    this.languageId = (byte) 9;
                    this.confirmed = false;
                }
            } else if (this.variant.equals("TW_VERSION")) {
                if (this.menuSelection == 0) {
                    this.languageId = (byte) 10;
                    this.confirmed = true;
                } else if (this.menuSelection == 1) {
                    this.languageId = (byte) 11;
                    this.confirmed = false;
                }
            }
            clearSelection();
            try {
                // Writing any record to "Language" marks the choice as made; a new record is added
                // each time and storage errors are ignored.
                RecordStore rs = RecordStore.openRecordStore("Language", true);
                String temp_name = new String("1");
                rs.addRecord(temp_name.getBytes(), 0, temp_name.getBytes().length);
                rs.closeRecordStore();
            } catch (Exception e) {
            }
            languageChosen = true;
            return;
        }
        if (getGameAction(keyCode) == 6) {
            if (this.variant.equals("EU_VERSION")) {
                // The EU list wraps over five entries; other variants wrap over two and also set
                // languageId on movement.
                if (this.menuSelection == 4) {
                    this.menuSelection = (byte) 0;
                    return;
                } else {
                    this.menuSelection = (byte) (this.menuSelection + 1);
                    return;
                }
            }
            if (this.menuSelection == 1) {
                this.menuSelection = (byte) 0;
                this.languageId = (byte) 1;
                return;
            } else {
                this.menuSelection = (byte) (this.menuSelection + 1);
                this.languageId = (byte) 7;
                return;
            }
        }
        if (getGameAction(keyCode) == 1) {
            if (this.variant.equals("EU_VERSION")) {
                if (this.menuSelection == 0) {
                    this.menuSelection = (byte) 4;
                    return;
                } else {
                    this.menuSelection = (byte) (this.menuSelection - 1);
                    return;
                }
            }
            if (this.menuSelection == 0) {
                this.menuSelection = (byte) 1;
                this.languageId = (byte) 7;
                return;
            } else {
                this.menuSelection = (byte) (this.menuSelection - 1);
                this.languageId = (byte) 1;
                return;
            }
        }
    }

    public void skipIntro(int keyCode) {
        // Skipping jumps to the last intro step and chooses the mode exactly as advanceIntro does
        // when it ends.
        this.emptyIndex = (byte) 4;
        if (this.frozen) {
            setPendingKind((byte) 0);
        } else {
            if (!Settings.chosen) {
                setPendingKind((byte) 1);
            } else {
                setPendingKind((byte) 0);
            }
        }
        this.state = (byte) 3;
    }

    public void requestRepaint(int keyCode) {
        this.hasSelection = true;
    }
}
