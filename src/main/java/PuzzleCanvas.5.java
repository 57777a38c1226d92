import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class PuzzleCanvas extends GameCanvas
implements Runnable {

    public int lineHeight = 12;
    public int textWidth;
    public Font font = null;
    public GameMIDlet midlet;
    public int screenWidth;
    public int screenHeight;
    public int boardX,  boardY;
    public int cellWidth,  cellHeight;
    public byte gridCols;
    public byte cellCount;
    public byte menuSelection;
    public int menuY;
    public byte[] board = null;
    public byte cursorCell, cursorY;
    public boolean dirty;
    public int hiddenIndex;
    public int hoverCell;
    public int animX, animY;
    public int moveCount;
    public int displayIndex;
    public byte animationMode;
    public byte gameMode;
    public boolean gameOver;
    public boolean frozen;
    public boolean gridHidden;
    public boolean autoPlay;
    public byte state;
    public byte configValue;

    /**
     * Maps each cell's tile to a slice of the full picture. The cell loop starts at row -1 so that
     * the first cell (i = 0, which is a multiple of gridCols) moves it to row 0.
     */
    public void drawBoard(Graphics g) {
        int x,  y;
        byte row = -1, col = -1;
        g.setFont(Font.getFont(0, 1, 0));
        for (byte i = 0; i < cellCount; i++) {
            if (i % gridCols == 0) {
                row++;
                col = 0;
            }
            // Only the hidden cell and the hovered cell get the animation treatment. With any
            // other animationMode, those two cells are left undrawn here.
            if ((hiddenIndex == i) || (hoverCell == i)) {
                // the moving tiles are drawn shrunk inside a black cell
                if (animationMode == 1) {
                    g.setClip(boardX + col * cellWidth, boardY + row * cellHeight,
                            cellWidth, cellHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + col * cellWidth, boardY + row * cellHeight,
                            cellWidth, cellHeight);
                    // The clip shrinks by animX/animY on every side, so a moving tile shows as an
                    // inset picture on the black cell. Width is cellWidth - 2*animX, so animX must
                    // stay below cellWidth/2 for anything to show.
                    g.setClip(boardX + col * cellWidth + animX, boardY + row * cellHeight + animY,
                            cellWidth - animX * 2, cellHeight - animY * 2);
                    // The whole picture is shifted so that tile board[i]'s source area lands in
                    // this cell, and the clip above crops it to one cell. For example, with
                    // gridCols 3 and board[i] = 5 (source column 2, row 1) drawn in cell (0,0), x
                    // = boardX - 2*cellWidth and y = boardY - cellHeight.
                    x = boardX + (col - board[i] % gridCols) * cellWidth;
                    y = boardY + (row - board[i] / gridCols) * cellHeight;
                    if (gameMode == 14 && state != 2 && state != 9) {
                        g.drawImage(numberTileImage, boardX + col * cellWidth + animX, boardY + row * cellHeight + animY, 20);
                    } else {
                        g.drawImage(this.cachedFrame, x, y, 20);
                    }
                } else if (animationMode == 2) {
                    g.setClip(boardX + col * cellWidth, boardY + row * cellHeight,
                            cellWidth, cellHeight);
                    g.setColor(0, 0, 0);
                    g.fillRect(boardX + col * cellWidth, boardY + row * cellHeight,
                            cellWidth, cellHeight);
                    g.setClip(boardX + col * cellWidth + animX, boardY + row * cellHeight + animY,
                            cellWidth - animX * 2, cellHeight - animY * 2);
                    x = boardX + (col - board[i] % gridCols) * cellWidth;
                    y = boardY + (row - board[i] / gridCols) * cellHeight;
                    // Drawing errors are swallowed so one bad tile does not stop the loop. The
                    // number overlay below is still drawn.
                    try {
                        if (gameMode == 14 && state != 2 && state != 9) {
                            g.drawImage(numberTileImage, boardX + col * cellWidth + animX, boardY + row * cellHeight + animY, 20);
                        } else {
                            g.drawImage(this.cachedFrame, x, y, 20);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                g.setClip(boardX + col * cellWidth, boardY + row * cellHeight,
                        cellWidth, cellHeight);
                x = boardX + (col - board[i] % gridCols) * cellWidth;
                y = boardY + (row - board[i] / gridCols) * cellHeight;
                try {
                    if (gameMode == 14 && state != 2 && state != 9) {
                        g.drawImage(numberTileImage, boardX + col * cellWidth, boardY + row * cellHeight, 20);
                    } else {
                        g.drawImage(this.cachedFrame, x, y, 20);
                    }
                } catch (Exception e) {
                }
            }
            if ((state != 2 && state != 9) && (configValue == 0 || gameMode == 14 || state == 9)) {
                // Anchor 17 is TOP|HCENTER, so the digit is centred horizontally and lifted by
                // half its height to sit mid-cell.
                int hpic = digitImages[0].getHeight() / 2;
                // Labels are 1-based, so tile value 0 shows "1". Values of 10 and up are split
                // into two digit images, for example 12 gives k1 = 1 and k2 = 2. digitImages has
                // 10 entries, so labels must stay below 100.
                int ind = board[i] + 1;
                if (ind < 10) {
                    g.drawImage(digitImages[ind], boardX + col * cellWidth + cellWidth / 2,
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                } else {
                    int k1 = ind / 10;
                    int k2 = ind % 10;
                    int wpic = digitImages[k1].getWidth() / 2;
                    // A leading "1" gets its pair shifted 2 px further left, so that the two
                    // digits stay visually centred.
                    if (k1 == 1) {
                        wpic += 2;
                    }
                    g.drawImage(digitImages[k1], boardX + col * cellWidth + (cellWidth / 2 - wpic),
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                    g.drawImage(digitImages[k2], boardX + col * cellWidth + cellWidth / 2 - wpic + digitImages[k1].getWidth(),
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                }
            }
            col++;
        }
        // The clip is reset first, otherwise the grid lines would be cut to the last tile's cell.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (!gameOver && !dirty && !gridHidden) {
            g.setColor(0, 0, 0);
            // Draws gridCols + 1 lines each way, which closes the outer border. The same count is
            // used for rows and columns, so the grid is assumed square.
            for (byte i = 0; i <= gridCols; i++) {
                g.drawLine(boardX + i * cellWidth, 0, boardX + i * cellWidth, screenHeight);
                g.drawLine(0, boardY + i * cellHeight, screenWidth, boardY + i * cellHeight);
            }
        }

        if (state != 2 && state != 9) {
            boolean flag = true;
            g.setColor(255);
            // While the moving tile is in the last column (or last row in mode 2), the counter
            // backdrop image is skipped and only the number is drawn. Auto-play, dirty or
            // game-over states force the full counter back.
            if (this.animationMode == 1 && gridCols - cursorCell - 1 == 0) {
                flag = false;
                g.drawString(this.moveCount + "", screenWidth - counterDigits[this.displayIndex].getWidth() - 2, 2, 24);
            } else if (this.animationMode == 2 && gridCols - cursorY - 1 == 0) {
                flag = false;
                g.drawString(this.moveCount + "", screenWidth - counterDigits[this.displayIndex].getWidth() - 2, 2, 24);
            }
            if (autoPlay || dirty || gameOver) {
                flag = true;
            }
            if (flag) {
                // Anchor 24 is TOP|RIGHT, so the backdrop hugs the right edge and the number is
                // placed just left of its width.
                g.drawImage(counterDigits[this.displayIndex], screenWidth - 2, 2, 24);
                g.drawString(this.moveCount + "", screenWidth - counterDigits[this.displayIndex].getWidth() - 2, 2, 24);
            }
        }
    }

    /**
     * Renders a board from the saved settings rather than from the live fields. The locals shadow
     * the fields of the same name, so nothing here alters the live game.
     */
    public void drawTiles(Graphics g, Image picture) {
        byte row = -1, col = -1;
        byte mode = this.midlet.settings.tileMode;
        byte moves = this.midlet.settings.moveCount;
        byte cellCount = this.midlet.settings.cellCount;
        byte gridCols = this.midlet.settings.gridSize;
        byte hiddenIndex = this.midlet.settings.numberMode;

        // Cell size comes from the picture divided by the grid size. The results are narrowed to
        // byte, so they hold only when they stay within -128..127.
        int cellWidth = (byte) (picture.getWidth() / gridCols);
        int cellHeight = (byte) (picture.getHeight() / gridCols);

        int boardX = (byte) ((screenWidth - cellWidth * gridCols) / 2);
        int boardY = (byte) ((screenHeight - cellHeight * gridCols) / 2);

        // The tile order is copied so that drawing never writes into settings.tileOrder.
        byte[] board = new byte[this.midlet.settings.tileOrder.length];

        for (int i = 0; i < board.length; i++) {
            board[i] = this.midlet.settings.tileOrder[i];
        }

        for (byte i = 0; i < cellCount; i++) {
            if (i % gridCols == 0) {
                row++;
                col = 0;
            }

            g.setClip(boardX + col * cellWidth, boardY + row * cellHeight,
                    cellWidth, cellHeight);

            int x = boardX + (col - board[i] % gridCols) * cellWidth;
            int y = boardY + (row - board[i] / gridCols) * cellHeight;

            try {
                if (mode == 14) {
                    // The number-tile image is loaded on first use and then reused. If loading
                    // fails, the exception is swallowed, no tile is drawn, and the digits still
                    // appear.
                    if (numberTileImage == null) {
                        numberTileImage = Image.createImage("/img/numberTile.png");
                    }
                    g.drawImage(numberTileImage, boardX + col * cellWidth, boardY + row * cellHeight, 20);
                } else {
                    g.drawImage(picture, x, y, 20);
                }
            } catch (Exception e) {
            }

            if (hiddenIndex == 0 || mode == 14) {
                int hpic = digitImages[0].getHeight() / 2;
                int ind = board[i] + 1;
                if (ind < 10) {
                    g.drawImage(digitImages[ind], boardX + col * cellWidth + cellWidth / 2,
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                } else {
                    int k1 = ind / 10;
                    int k2 = ind % 10;
                    int wpic = digitImages[k1].getWidth() / 2;
                    if (k1 == 1) {
                        wpic += 2;
                    }
                    g.drawImage(digitImages[k1], boardX + col * cellWidth + (cellWidth / 2 - wpic),
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                    g.drawImage(digitImages[k2], boardX + col * cellWidth + cellWidth / 2 - wpic + digitImages[k1].getWidth(),
                            boardY + row * cellHeight + (cellHeight / 2 - hpic),
                            17);
                }
            }
            col++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        // The move counter is drawn only when flags[11] is 2.
        if (this.midlet.settings.flags[11] == 2) {
            g.drawImage(this.counterDigits[0], screenWidth - 7, 2, 24);
            g.drawString(this.midlet.settings.moveCount + "", screenWidth - this.counterDigits[0].getWidth() - 7, 2, 24);
        }
    }

    public int[] bestScores = new int[8];

    public Vector entries2;

    public boolean helpVisible,  isPaused = false;

    public Image logoImage = null;
    public Image iconPlay = null;
    public Image panelImage = null;
    public Image backgroundImage = null;
    public Image helperImage = null;
    public Image cursorImage2 = null;
    public Image[] counterDigits = new Image[4];
    public Image[] digitImages = new Image[10];
    public Image optionAImage = null;
    public Image optionBImage = null;

    /**
     * Draws the help text followed by a table of best scores, taken two per row (bestScores[j] and
     * [j+1]) across four rows.
     */
    public void drawHelpScreen(Graphics g) {

        int count = 0;
        drawSplash(g);
        drawMenuBackground(g);

        g.setFont(Font.getFont(0, 1, 0));
        menuY = 30;

        g.setColor(0xFFFFFF);
        // splitFields appends into entries2, so the vector is replaced first to avoid repeating
        // earlier lines.
        entries2 = null;
        entries2 = new Vector();
        splitFields(Strings.texts[51]);
        // lineHeight is taken from the current font only while this text is drawn, then restored
        // from z so that other screens keep their own spacing.
        int z = lineHeight;
        for (int gg = 0; gg < entries2.size(); gg++) {
            String _tmpms = new String((String) this.entries2.elementAt(gg));
            this.textWidth = this.font.charsWidth(_tmpms.toCharArray(), 0, _tmpms.length());
            this.lineHeight = g.getFont().getHeight();
            g.setColor(255, 255, 255);
            g.drawString(_tmpms, screenWidth / 2, menuY + gg * lineHeight, 17);
        }
        lineHeight = z;

        menuY += 45;
        g.drawString(Strings.texts[18], 45, menuY, 17);
        g.drawString(Strings.texts[14], 125, menuY, 17);
        g.drawString(Strings.texts[13], 200, menuY, 17);
        menuY += 30;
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
            // A score of -1 means no score and shows "-". count tallies these, and if all 8 are
            // empty the left soft key (texts[78]) is left out.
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

        g.setFont(Font.getFont(0, 1, 0));
        if (!softKeysHidden) {
            if (this.helpVisible) {
                Font f;
                int gap,
                 _dif;

                if (screenWidth <= 128) {
                    f = Font.getFont(0, 1, 8);
                    gap = 5;
                    _dif = 3;

                } else {
                    if (screenWidth == 176) {
                        f = Font.getFont(0, 1, 0);
                        gap = 7;
                        _dif = 4;
                    } else {
                        f = Font.getFont(0, 1, 0);
                        gap = 10;
                        _dif = 4;
                    }
                }

                // Side margin of the dialog: one third of the space left after the text and both
                // gaps. For example, screenWidth 176, text 100 and gap 7 give w = (176-100-14)/3 =
                // 20, so the box is 136 wide.
                int w = (screenWidth - f.stringWidth(Strings.texts[121]) - 2 * gap) / 3;
                int h = f.getHeight();

                int z1 = screenHeight / 2 - h / 2 - _dif - gap;

                int _width = screenWidth - 2 * w;
                int _height = h + 2 * _dif + 2 * gap;
                g.setColor(147, 179, 238);
                g.fillRect(w, z1, _width, _height);
                g.setColor(0x000000);

                // Dark top/left lines and white bottom/right lines inside the gap give a sunken
                // bevel.
                g.drawLine(w + gap, z1 + gap, w + gap, z1 + gap + _height - 2 * gap);
                g.drawLine(w + gap, z1 + gap, w + _width - gap, z1 + gap);

                g.setColor(0XFFFFFF);
                g.drawLine(w + _width - gap, z1 + gap, w + _width - gap, z1 + gap + _height - 2 * gap);
                g.drawLine(w + gap, z1 + _height - gap, w + _width - gap, z1 + _height - gap);

                g.setColor(0x000000);
                g.setFont(f);
                g.drawString(Strings.texts[121], screenWidth / 2, screenHeight / 2 - (h / 2), 17);

                g.setColor(255, 255, 255);
                // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, placing the soft-key labels in
                // the screen corners.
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

    public Image numberTileImage = null;

    public Image cachedFrame = null;

    public void drawCredits(Graphics g) {
        drawSplash(g);
        drawMenuBackground(g);
        g.setFont(Font.getFont(0, 1, 0));
        menuY = screenWidth / 2;

        // The highlight bar and cursor follow menuSelection in 30 px steps, the same step used
        // between the two option rows below.
        g.setColor(128, 128, 255);
        g.fillRect(2, menuY + menuSelection * 30, screenWidth, 22);
        g.drawImage(cursorImage2, 3, menuY + 3 + menuSelection * 30, 20);

        // Each option's label is white when its flag is on and grey when it is off.
        if (this.frozen) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(100, 100, 100);
        }

        g.drawString(Strings.texts[104], 15, menuY, 20);

        g.drawImage(this.optionAImage, screenWidth - 2, menuY + 3, 24);

        if (this.midlet.settings.muted) {
            g.setColor(255, 255, 255);
        } else {
            g.setColor(100, 100, 100);
        }

        menuY += 30;
        g.drawString(Strings.texts[105], 15, menuY, 20);
        g.drawImage(this.optionBImage, screenWidth - 2, menuY + 3, 24);

        if (!softKeysHidden) {

            // While the confirmation is open, it replaces the normal soft-key labels.
            if (confirmOpen) {
                drawMessage(g);
            } else {
                g.setFont(Font.getFont(0, 1, 0));
                g.setColor(255, 255, 255);
                g.drawString(Strings.texts[36], 2, screenHeight, 36);
                g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, 40);
            }
        }

    }

    public static boolean softKeysHidden;
    public static boolean confirmOpen;

    public void drawMessage(Graphics g) {
        Font f = Font.getFont(0, 1, 0);
        int x = 10;
        int y = this.screenHeight / 2 - 30;
        int w = this.screenWidth - 10;

        int h = 80;

        String str = null;

        // Chooses the message from the frozen and muted flags. If both are set, str stays null.
        if (!this.frozen) {
            str = Strings.texts[113];
        } else if (!this.midlet.settings.muted) {
            str = Strings.texts[114];
        }

        g.setColor(147, 179, 238);
        g.fillRect(x, y, w - 10, h);
        g.setColor(0x000000);

        // Same sunken bevel as the help dialog, with a fixed 10 px inset.
        g.drawLine(x + 10, y + 10, x + 10, y + 10 + h - 20);
        g.drawLine(x + 10, y + 10, w - 10, y + 10);

        g.setColor(0XFFFFFF);
        g.drawLine(w - 10, y + 10, w - 10, y + 10 + h - 20);
        g.drawLine(x + 10, y + h - 10, w - 10, y + h - 10);

        g.setColor(0x000000);

        g.setFont(f);
        entries2 = null;
        entries2 = new Vector();
        splitFields(str);
        // Only one or two split lines are shown. Any further entries are not drawn.
        if (entries2.size() == 1) {
            g.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, y + 30, 17);
        } else {
            g.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, y + 20, 17);
            g.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, y + 40, 17);

        }

        g.setFont(Font.getFont(0, 1, 0));
        g.setColor(255, 255, 255);
        g.drawString(Strings.texts[115], 0, screenHeight, 36);
    }
}
