import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Game canvas that paints the puzzle board, its message boxes and the picture and camera screens
 * from public state fields. Anchor 20 is Graphics.TOP | Graphics.LEFT and 17 is Graphics.TOP |
 * Graphics.HCENTER.
 */
public class PuzzleCanvas
    extends GameCanvas
    implements Runnable
{
    public int lineHeight = 12;
    public int textWidth;
    public long lastKeyTime;
    public Font font = null;
    public Image logoImage = null;
    public Image panelImage = null;
    public Image iconImage = null;
    public Image frameImage = null;
    public Image boxImage = null;
    public Image cursorHorizontal = null;
    public Image cursorVertical = null;
    public Image bufferImage = null;
    public Image gemImage = null;
    public Image borderImage = null;
    public Image checkImage = null;
    public Image[] digits = new Image[10];
    public Image cachedFrame = null;
    public Image numberTileImage = null;
    public int canvasWidth;
    public int canvasHeight;
    public int tileWidth;
    public int tileHeight;
    public int boardX;
    public int spacer;
    public int moveCount;
    public int hiddenTileIndex;
    public int hoverCell;
    public int animS;
    public int animZ;
    public int animationX;
    public int animationY;
    public byte state;
    public byte gameMode;
    public byte noOfTiles;
    public byte noOfCols;
    public byte cursorCell;
    public byte cursorY;
    public byte caret;
    public boolean busy;
    public boolean inGame2;
    public boolean gameOver;
    public boolean dirty;
    public boolean hasSaved;
    public boolean gridHidden;
    public boolean animating;
    public boolean drawPending;
    public int sIndex;
    public byte subIndex;
    public boolean hasSprite;
    public String currentLine;
    public Vector vector;
    public Vector entries2;
    public Image picture;
    public Image cameraImage;
    public byte captureState;
    public boolean captureDone;
    public boolean active;
    public boolean cameraStarted;
    public Sprite sprite;
    public static boolean backgroundMusic;
    public boolean autoPlay;

    public void drawBoard(Graphics graphics)
    {
        if(hasSaved)
        {
            graphics.setFont(Font.getFont(0, 1, 0));
            byte row = -1;
            byte col = -1;
            for(byte tile = 0; tile < noOfTiles; tile++)
            {
                if(tile % noOfCols == 0)
                {
                    // row starts at -1 so the first tile (tile 0 % noOfCols == 0) moves it to 0.
                    // For noOfCols 4, tile 6 lands on row 1, col 2.
                    row++;
                    col = 0;
                }
                if(hiddenTileIndex == tile || hoverCell == tile)
                {
                    // highlighted cell: black frame with the picture drawn inset
                    graphics.setClip(boardX + (col * tileWidth), spacer + (row * tileHeight), tileWidth, tileHeight);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(boardX + (col * tileWidth), spacer + (row * tileHeight), tileWidth, tileHeight);
                    // The second clip shrinks the cell by animS on the left and right and by animZ
                    // on the top and bottom. The black fill from the first clip stays visible as a
                    // frame around the inset picture.
                    graphics.setClip(boardX + (col * tileWidth) + animS, spacer + (row * tileHeight) + animZ, tileWidth - (animS * 2), tileHeight - (animZ * 2));
                    // col always equals tile % noOfCols and row equals tile / noOfCols here, so
                    // imageX is boardX and imageY is spacer. The whole picture sits at the board
                    // origin, and the clip exposes only this cell's part of it.
                    int imageX = boardX + ((col - tile % noOfCols) * tileWidth);
                    int imageY = spacer + ((row - tile / noOfCols) * tileHeight);
                    if(gameMode != 14)
                        graphics.drawImage(cachedFrame, imageX, imageY, 20);
                    else
                        graphics.drawImage(numberTileImage, boardX + (col * tileWidth) + animS, spacer + (row * tileHeight) + animZ, 20);
                } else
                {
                    // the whole picture is shifted so that this cell shows its own part of it
                    graphics.setClip(boardX + (col * tileWidth), spacer + (row * tileHeight), tileWidth, tileHeight);
                    int imageX = boardX + ((col - tile % noOfCols) * tileWidth);
                    int imageY = spacer + ((row - tile / noOfCols) * tileHeight);
                    if(gameMode != 14)
                        graphics.drawImage(cachedFrame, imageX, imageY, 20);
                    else
                        graphics.drawImage(numberTileImage, boardX + (col * tileWidth), spacer + (row * tileHeight), 20);
                }
                // Every digit is centred vertically with the height of digits[0], so all digit
                // images are expected to share one height.
                int halfDigitHeight = digits[0].getHeight() / 2;
                // Labels are 1-based. digits holds only 0..9, so noOfTiles above 99 would index
                // past the array.
                int number = tile + 1;
                if(number < 10)
                {
                    graphics.drawImage(digits[number], boardX + (col * tileWidth) + (tileWidth / 2), spacer + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                } else
                {
                    // Two-digit labels are split into separate images. For 12, tens = 1 and ones =
                    // 2.
                    int tens = number / 10;
                    int ones = number % 10;
                    int tensHalfWidth = digits[tens].getWidth() / 2;
                    if(tens == 1)
                        tensHalfWidth += 2;
                    graphics.drawImage(digits[tens], boardX + (col * tileWidth) + ((tileWidth / 2) - tensHalfWidth), spacer + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                    graphics.drawImage(digits[ones], boardX + (col * tileWidth) + (tileWidth / 2) - tensHalfWidth + digits[tens].getWidth(), spacer + (row * tileHeight) + ((tileHeight / 2) - halfDigitHeight), 17);
                }
                col++;
            }

            // Restore the full clip so later painting is not limited to the last cell.
            graphics.setClip(0, 0, canvasWidth, canvasHeight);
        } else
        {
            drawBackground(graphics);

            // With the grid hidden only the background is painted, and no text box or cursor is
            // drawn.
            if(gridHidden)
                return;
            graphics.setFont(Font.getFont(0, 1, 0));
            if(!inGame2 && state != 12)
            {
                // entries2 is rebuilt before each splitFields call. The width loop reads
                // elementAt(0), so splitFields must leave at least one line or Vector throws
                // ArrayIndexOutOfBoundsException.
                entries2 = null;
                entries2 = new Vector();
                splitFields(Strings.texts[32]);
                // lineHeight is switched to the current font's height only while the box is laid
                // out, then restored below. Other code keeps seeing its own value.
                int savedLineHeight = lineHeight;
                String line = new String((String)entries2.elementAt(0));
                textWidth = font.charsWidth(line.toCharArray(), 0, line.length());
                for(int lineIndex = 0; lineIndex < entries2.size(); lineIndex++)
                {
                    line = new String((String)entries2.elementAt(lineIndex));
                    int width = font.charsWidth(line.toCharArray(), 0, line.length());
                    if(textWidth < width)
                        textWidth = width;
                }

                lineHeight = graphics.getFont().getHeight();
                graphics.setClip((canvasWidth / 2) - (textWidth / 2) - 4, (canvasHeight / 2) - ((entries2.size() / 2) * lineHeight) - 2, textWidth + 8, (entries2.size() * lineHeight) + 4);
                drawMenuBackgroundAt(graphics, (canvasWidth / 2) - (textWidth / 2) - 4, (canvasHeight / 2) - ((entries2.size() * lineHeight) / 2) - 2, 0x14);
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                for(int lineIndex = 0; lineIndex < entries2.size(); lineIndex++)
                {
                    String s = new String((String)entries2.elementAt(lineIndex));
                    graphics.setColor(0xffffff);
                    // The text block starts (size / 2) * lineHeight above the centre, with integer
                    // division. For 3 lines of height 14 the first line is at canvasHeight / 2 -
                    // 14.
                    graphics.drawString(s, canvasWidth / 2, canvasHeight / 2 - (entries2.size() / 2) * lineHeight + (lineIndex * lineHeight), 17);
                }

                lineHeight = savedLineHeight;
                graphics.setColor(0xffffff);
                // The right-hand soft-key label is shown only while backgroundMusic is off.
                if(!backgroundMusic)
                    graphics.drawString(Strings.texts[41], canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else
            if(gameOver == false && (dirty == false || autoPlay))
            {
                // No cursor is painted while a move animates or the board is dirty. Only the
                // background and tiles show.
                if(animating || dirty == true)
                    return;
                int rowOffset = 0;
                int colOffset = 0;
                int edgeOffsetX = 1;
                int edgeOffsetY = 1;
                switch(noOfTiles)
                {
                case 9: // '\t'
                case 16: // '\020'
                    {
                        int offsetX = 1;
                        int offsetY = 1;
                        break;
                    }

                case 25: // '\031'
                    {
                        int offsetX = 1;
                        int offsetY = 1;
                        break;
                    }

                case 36: // '$'
                    {
                        int offsetX = 2;
                        int offsetY = 2;
                        break;
                    }

                default:
                    break;
                }
                // the selection frame is drawn every second frame
                if(drawPending)
                {
                    // The frame drawn on this pass clears drawPending. Only the caret 2 path below
                    // sets it again, so a caret 1 cursor is drawn from both branches on every
                    // frame.
                    if(caret == 1)
                    {
                        // A cell's position is column cursorCell % noOfCols and row cursorCell /
                        // noOfCols. For noOfCols 3, cell 7 is column 1, row 2. The clip is one
                        // pixel larger than the tile so the right and bottom frame edges are kept.
                        graphics.setClip(animationX + boardX + (cursorCell % noOfCols) * tileWidth, animationY + spacer + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        // The moving cursor follows animationX and animationY, while the caret 2
                        // marker below sits at the cell's fixed position.
                        graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorCell % noOfCols) * tileWidth, animationY + spacer + (cursorCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, animationX + boardX + (cursorCell % noOfCols) * tileWidth - edgeOffsetX, animationY + spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorCell % noOfCols) * tileWidth + 3, (animationY + (tileHeight - 4)) + spacer + (cursorCell / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, (animationX + (tileWidth - 4)) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + edgeOffsetX, animationY + spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                    } else
                    if(caret == 2)
                    {
                        // With caret 2, cursorCell is the selected cell, marked with the check,
                        // border, gem and buffer images. cursorY is the second cursor that moves.
                        graphics.setClip(boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(checkImage, boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight, 20);
                        graphics.drawImage(borderImage, boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(gemImage, boardX + (cursorCell % noOfCols) * tileWidth + 3, (tileHeight - 4) + spacer + (cursorCell / noOfCols) * tileHeight + 1 + 1, 20);
                        graphics.drawImage(bufferImage, (tileWidth - 4) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + 1, spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        // When both cursors are on the same cell, only the marker is drawn on this
                        // pass.
                        if(cursorCell != cursorY)
                        {
                            graphics.setClip(animationX + boardX + (cursorY % noOfCols) * tileWidth, animationY + spacer + (cursorY / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth, animationY + spacer + (cursorY / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, animationX + boardX + (cursorY % noOfCols) * tileWidth - edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth + 3, (animationY + (tileHeight - 4)) + spacer + (cursorY / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (animationX + (tileWidth - 4)) + boardX + (cursorY % noOfCols) * tileWidth + 1 + edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                        }
                    }
                    graphics.setClip(0, 0, canvasWidth, canvasHeight);
                    drawPending = false;
                } else
                {
                    if(caret == 1)
                    {
                        graphics.setClip(animationX + boardX + (cursorCell % noOfCols) * tileWidth, animationY + spacer + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorCell % noOfCols) * tileWidth, animationY + spacer + (cursorCell / noOfCols) * tileHeight - edgeOffsetY, 20);
                        graphics.drawImage(cursorVertical, animationX + boardX + (cursorCell % noOfCols) * tileWidth - edgeOffsetX, animationY + spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorCell % noOfCols) * tileWidth + 3, (animationY + (tileHeight - 4)) + spacer + (cursorCell / noOfCols) * tileHeight + 1 + edgeOffsetX, 20);
                        graphics.drawImage(cursorVertical, (animationX + (tileWidth - 4)) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + edgeOffsetX, animationY + spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                    } else
                    if(caret == 2)
                    {
                        graphics.setClip(boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        graphics.drawImage(checkImage, boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight, 20);
                        graphics.drawImage(borderImage, boardX + (cursorCell % noOfCols) * tileWidth, spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.drawImage(gemImage, boardX + (cursorCell % noOfCols) * tileWidth + 3, (tileHeight - 4) + spacer + (cursorCell / noOfCols) * tileHeight + 1 + 1, 20);
                        graphics.drawImage(bufferImage, (tileWidth - 4) + boardX + (cursorCell % noOfCols) * tileWidth + 1 + 1, spacer + (cursorCell / noOfCols) * tileHeight + 3, 20);
                        graphics.setClip(animationX + boardX + (cursorY % noOfCols) * tileWidth, animationY + spacer + (cursorY / noOfCols) * tileHeight, tileWidth + 1, tileHeight + 1);
                        // When not busy, the moving cursor is drawn even on top of the selected
                        // cell. When busy, it is drawn only where it differs from cursorCell.
                        if(!busy)
                        {
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth, animationY + spacer + (cursorY / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, animationX + boardX + (cursorY % noOfCols) * tileWidth - edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth + 3, (animationY + (tileHeight - 4)) + spacer + (cursorY / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (animationX + (tileWidth - 4)) + boardX + (cursorY % noOfCols) * tileWidth + 1 + edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                        } else
                        if(cursorCell != cursorY)
                        {
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth, animationY + spacer + (cursorY / noOfCols) * tileHeight - edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, animationX + boardX + (cursorY % noOfCols) * tileWidth - edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                            graphics.drawImage(cursorHorizontal, animationX + boardX + (cursorY % noOfCols) * tileWidth + 3, (animationY + (tileHeight - 4)) + spacer + (cursorY / noOfCols) * tileHeight + 1 + edgeOffsetY, 20);
                            graphics.drawImage(cursorVertical, (animationX + (tileWidth - 4)) + boardX + (cursorY % noOfCols) * tileWidth + 1 + edgeOffsetX, animationY + spacer + (cursorY / noOfCols) * tileHeight + 3, 20);
                        }
                        // Set so the next frame takes the drawPending branch.
                        drawPending = true;
                    }
                    graphics.setClip(0, 0, canvasWidth, canvasHeight);
                }
            } else
            {
                entries2 = null;
                entries2 = new Vector();

                // The title joins texts 50 and 51 with "$". deleteCharAt then removes the last
                // character of texts[51].
                StringBuffer temp = new StringBuffer(Strings.texts[50] + "$" + Strings.texts[51]);
                temp.deleteCharAt(temp.length()-1);
                String title = new String(temp);

                // The move count is appended. For moveCount 23 the text passed on is title + " :
                // 23$".
                splitFields(title + " : " + moveCount + "$");
                int savedLineHeight = lineHeight;
                String line = new String((String)entries2.elementAt(0));
                textWidth = font.charsWidth(line.toCharArray(), 0, line.length());
                for(int lineIndex = 0; lineIndex < entries2.size(); lineIndex++)
                {
                    line = new String((String)entries2.elementAt(lineIndex));
                    int width = font.charsWidth(line.toCharArray(), 0, line.length());
                    if(textWidth < width)
                        textWidth = width;
                }

                lineHeight = graphics.getFont().getHeight();
                graphics.setClip((canvasWidth / 2) - (textWidth / 2) - 4, (canvasHeight / 2) - ((entries2.size() / 2) * lineHeight) - 2, textWidth + 8, (entries2.size() * lineHeight) + 4);
                drawMenuBackgroundAt(graphics, (canvasWidth / 2) - (textWidth / 2) - 4, (canvasHeight / 2) - ((entries2.size() * lineHeight) / 2) - 2, 0x14);
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                for(int lineIndex = 0; lineIndex < entries2.size(); lineIndex++)
                {
                    String s = new String((String)entries2.elementAt(lineIndex));
                    graphics.setColor(0xffffff);
                    graphics.drawString(s, canvasWidth / 2, canvasHeight / 2 - (entries2.size() / 2) * lineHeight + (lineIndex * lineHeight), 17);
                }

                lineHeight = savedLineHeight;

                // The two soft-key labels under the result box appear only when the board is
                // dirty, autoPlay is off and backgroundMusic is off.
                if(!backgroundMusic && dirty && !autoPlay)
                {
                    graphics.drawString(Strings.texts[93], 2, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], canvasWidth-2, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
        }
    }

    /**
     * This screen paints only the background.
     */
    public void drawLanguageIntro(Graphics graphics)
    {
        drawBackground(graphics);
    }

    public void drawScoreEntry(Graphics graphics)
    {
        switch(subIndex)
        {
        case 0: // '\0'
            // vector holds four entries per record, and sIndex * 4 picks the first entry of record
            // sIndex.
            currentLine = (String)vector.elementAt(sIndex * 4);
            drawBrowser(graphics);
            break;

        case 1: // '\001'
            // While hasSprite is set, the animated sprite and the text of texts[75] are shown
            // instead of the picture.
            if(hasSprite)
            {
                currentLine = (String)vector.elementAt(sIndex * 4);
                clearScreen(graphics);
                graphics.setColor(0xffffff);
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.drawString(Strings.texts[75], canvasWidth / 2, canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
                sprite.paint(graphics);
            } else
            {
                clearScreen(graphics);
                if(picture != null)
                {
                    // Only a picture larger than the canvas in either dimension is scaled. The
                    // result replaces picture, so the scaling runs once and not on every repaint.
                    if(picture.getWidth() > canvasWidth || picture.getHeight() > canvasHeight)
                        try
                        {
                            picture = ImageScaler.scale(picture, 100, 100, Strings.PRESERVE_ASPECT_RATIO_AND_DIMENSION);
                        }
                        catch(Throwable _ex) { }
                    // Centred using the size after any scaling.
                    graphics.drawImage(picture, canvasWidth / 2 - picture.getWidth() / 2, canvasHeight / 2 - picture.getHeight() / 2, 20);
                    graphics.setFont(Font.getFont(0, 1, 0));
                    int savedLineHeight = lineHeight;
                    lineHeight = graphics.getFont().getHeight();
                    graphics.setColor(0);
                    // A black strip one line plus 2 px high behind the soft-key labels keeps them
                    // readable over the picture.
                    graphics.fillRect(0, canvasHeight - lineHeight - 2, canvasWidth, canvasHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                    lineHeight = savedLineHeight;
                } else
                {
                    // With no picture loaded, a centred message and the right-hand label are shown
                    // instead.
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[85], canvasWidth / 2, canvasHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[41], canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
            break;
        }
    }

    public void drawLoading(Graphics graphics)
    {
        // Once capture is done, the two result lines sit 10 px above and 10 px below the centre,
        // and the other states are ignored.
        if(captureDone)
        {
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(0xffffff);
            graphics.drawString(Strings.texts[88], canvasWidth / 2, canvasHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(0xffffff);
            graphics.drawString(Strings.texts[89], canvasWidth / 2, canvasHeight / 2 + 10, Graphics.TOP | Graphics.HCENTER);
        } else
        if(captureState == 0)
        {
            graphics.setColor(0xffffff);
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.drawString(Strings.texts[75], canvasWidth / 2, canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
            sprite.paint(graphics);
        } else
        if(captureState == 1)
        {
            clearScreen(graphics);
            if(cameraImage == null)
            {
                graphics.setColor(0xffffff);
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.drawString(Strings.texts[75], canvasWidth / 2, canvasHeight, Graphics.BOTTOM | Graphics.HCENTER);
                sprite.paint(graphics);
            } else
            {
                int savedLineHeight = lineHeight;
                // The camera frame is drawn unscaled from the top-left corner.
                graphics.drawImage(cameraImage, 0, 0, 20);
                graphics.setFont(Font.getFont(0, 1, 0));
                lineHeight = graphics.getFont().getHeight();
                graphics.setColor(0);
                graphics.fillRect(0, canvasHeight - lineHeight - 2, canvasWidth, lineHeight + 2);
                // The right-hand label depends on whether the camera has started.
                if(cameraStarted)
                {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 2, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[90], canvasWidth - 2, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                } else
                {
                    graphics.setColor(0xffffff);
                    graphics.drawString(Strings.texts[36], 2, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
                    graphics.drawString(Strings.texts[41], canvasWidth - 2, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
                // active is set only after a camera frame has actually been painted.
                active = true;
                lineHeight = savedLineHeight;
            }
        }
    }

}
