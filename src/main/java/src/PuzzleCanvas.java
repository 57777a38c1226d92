import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

// Drawing code for the dialog, list, game and menu screens of PuzzleCanvas, plus the
// fields those screens use. Members it calls but does not declare are in other parts
// of the class, namely:
//   private void drawMenuBackground(Graphics graphics)
//   public void refreshFrame()
//   public void keyPressed(int keyCode)
//   public void splitFields(String text)
//   public void paintBoard(Graphics graphics)
public class PuzzleCanvas extends GameCanvas implements Runnable {

    private final int LIST_ITEM_HEIGHT = 42;

    public int dialogLineHeight = 12;
    public int dialogTextWidth;
    public Font font = null;

    public Image cursorImage = null;
    public Image buttonImage = null;
    public Image arrowIcon = null;
    public Image backIcon = null;

    public Image iconOff = null;
    public Image iconOn = null;

    public Image arrowImage = null;
    public Image backgroundImage = null;

    public Image panelImage = null;
    public Image iconImage2 = null;
    public Image frameImage = null;
    public Image badgeImage = null;
    public Image sideImage = null;
    public Image cursorImage2 = null;
    public Image logoImage = null;

    public int bannerWidth;
    public int scrollX;
    public int dialogY;
    public int dialogTextY;
    public GameMIDlet midlet;
    public int screenWidth;
    public int screenHeight;

    public int menuY;
    public byte menuSelection;
    public boolean soundOn;
    public boolean hapticOn;
    public boolean inSettings;

    public int scrollOffset;
    public int listIndex;
    public byte menuChoice;
    public boolean subMenuOpen;

    public Vector entries2;
    public static boolean backgroundMusic;

    public boolean autoPlay;
    public boolean entryCursorVisible;
    public boolean confirmMode;
    public boolean isSubmitting;
    public boolean helpOpen;
    public boolean aboutOpen;
    public boolean infoDialogOpen;

    public StringBuffer entryText;
    public Vector contactNames = null;
    public int visibleRows;

    public byte activeAction = 0;
    public byte rankSendState = 0;
    public byte entryCursorFill = 0;

    // Xử lý hiển thị dialog
    public void drawDialog(Graphics graphics) {
        
        graphics.drawImage(this.midlet.print.backgroundTile, 0, 0, 20);

        drawMenuBackground(graphics);
        
        graphics.setColor(0xFFFFFF);
        graphics.setFont(Font.getFont(0, 1, 0));

        // The about, help and info boxes share one layout. The box runs from x=10 to
        // screenWidth-10 and is 80 px tall from screenHeight/2-30. An inner bevel sits 10 px
        // inside it: dark on the top and left, white on the right and bottom. For a 240x320 screen
        // the box is x 10..230, y 130..210, and the bevel is x 20..220, y 140..200.
        if (aboutOpen) {
            Font font = Font.getFont(0, 1, 0);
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
            // Anchor 0|1|16 is HCENTER|TOP, so each string is centred on screenWidth/2 with its
            // top at the given y.
            graphics.drawString(Strings.texts[120], this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);

            graphics.setColor(0xFFFFFF);

            // BOTTOM|LEFT and BOTTOM|RIGHT anchors pin the soft-key labels to the bottom corners
            // whatever the font height.
            graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(Strings.texts[49],  this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

            // The about box is drawn on its own, with no other dialog layered over it.
            return;
        } 

            // Vẽ trạng thái helpOpen
        if (helpOpen) {
           
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(0xFFFFFF);

                Font font = Font.getFont(0, 1, 0);
           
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

            // While rankSendState is 1, every paint injects key code -6 and asks for another
            // frame, so this state lasts only until that key handling changes it.
            if (this.rankSendState == 1) {
                graphics.drawString(Strings.texts[118], this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                keyPressed(-6);
                this.refreshFrame();


            }   else {

                // entries2 is expected to hold at least one line. One line is centred at +30, two
                // at +20 and +40, and three or more lines show only the first three, at +10, +30
                // and +50.
                if (this.entries2.size() == 1) {
                    graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                } else if (this.entries2.size() == 2) {
                    graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 20, 0 | 1 | 16);
                    graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, dialogY + 40, 0 | 1 | 16);
                    
                } else {
                    graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 10, 0 | 1 | 16);
                    graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, dialogY + 30, 0 | 1 | 16);
                    graphics.drawString((String) this.entries2.elementAt(2), this.screenWidth / 2, dialogY + 50, 0 | 1 | 16);                    
                    
                }    

            graphics.setColor(0xFFFFFF);
            graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            }

        } else if (this.midlet.print.settings[11] == 1) {
          
            // The list is rebuilt on every paint because splitFields fills entries2. Without a
            // fresh Vector, lines from the previous frame would stay in front of the new ones.
            this.entries2 = null;
            this.entries2 = new Vector();

            splitFields(Strings.texts[96]);

            // Any entry after the second is not drawn here.
            if (this.entries2.size() == 1) {
                graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
            } else {
                graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
                graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, 30, 0 | 1 | 16);
            }

            if (this.subMenuOpen) {
            
            graphics.drawString(Strings.texts[36], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            // The popup is sized to the wider of its two option labels. The field font, not a
            // local one, is used here, so it must already be set before this branch is painted.
            String longestOption = Strings.texts[98].length() > Strings.texts[90].length() ? Strings.texts[98] : Strings.texts[90];
            this.dialogTextWidth = font.charsWidth(longestOption.toCharArray(), 0, longestOption.length());
            this.dialogLineHeight = font.getHeight();

            graphics.setColor(0xFFFFFF);
            // The popup has three rows stacked up from the bottom-right corner. Each row is
            // dialogLineHeight tall with 5 px between rows, giving a total height of 3*h+15.
            graphics.fillRect(this.screenWidth - this.dialogTextWidth - 10, this.screenHeight - this.dialogLineHeight * 3 - 15, this.dialogTextWidth + 10, this.dialogLineHeight * 3 + 15);
            graphics.setColor(0xFFFF00);
            // The highlight tracks menuChoice 0..2. With h=12, menuChoice 0 starts at
            // screenHeight-51 (row of texts[90]), 1 at screenHeight-34 (texts[98]) and 2 at
            // screenHeight-17 (texts[41]). These match the label y values below.
            graphics.fillRect(this.screenWidth - this.dialogTextWidth - 10, this.screenHeight - this.dialogLineHeight * (3 - this.menuChoice) - (3 - this.menuChoice) * 5, this.dialogTextWidth + 10, this.dialogLineHeight);

            // Only the first two options change colour with the theme. The third is always drawn
            // in black.
            if (this.midlet.print.darkTheme) {
                graphics.setColor(128, 128, 128);
            } else {
                graphics.setColor(0x000000);
            }

            graphics.drawString(Strings.texts[90], this.screenWidth - this.dialogTextWidth - 5, this.screenHeight - this.dialogLineHeight * 3 - 15, 20);
            graphics.drawString(Strings.texts[98], this.screenWidth - this.dialogTextWidth - 5, this.screenHeight - this.dialogLineHeight * 2 - 10, 20);
            graphics.setColor(0x000000);
            graphics.drawString(Strings.texts[41], this.screenWidth - this.dialogTextWidth - 5, this.screenHeight - this.dialogLineHeight - 5, 20);
            // dialogLineHeight goes back to its default of 12 after each popup paint, so the popup
            // row height applies only to this paint.
            this.dialogLineHeight = 12;
                
            } else {

                graphics.setColor(0xFFFFFF);

                graphics.drawString(Strings.texts[72],3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    
                graphics.drawString(Strings.texts[30], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);


                                }

       } else {
           
            this.entries2 = null;
            this.entries2 = new Vector();
            splitFields(Strings.texts[99]);

            if (this.entries2.size() == 1) {
                graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
            } else {
                graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, 10, 0 | 1 | 16);
                graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, 30, 0 | 1 | 16);
            }

            graphics.setColor(0xFFFFFF);
            graphics.drawString(Strings.texts[41], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

        }
    }

    public void drawList(Graphics graphics) {

        graphics.setFont(Font.getFont(0, 1, 0));

        // contactNames holds flat pairs, a title at an even index and a detail at the odd index
        // after it. An odd size would make the elementAt(i + 1) call run past the end.
        int numContacts = this.contactNames.size();
        int displayRow = 0;
        graphics.setColor(147, 179, 238);
        // The highlight bar is drawn before the text so the labels stay on top. Its row is
        // listIndex relative to scrollOffset, at 42 px per item starting at y=50, and it is 35 px
        // tall.
        graphics.fillRect(0, (this.listIndex - this.scrollOffset) * LIST_ITEM_HEIGHT + 50, this.screenWidth, 35);

        graphics.setColor(0xFFFF00);
        // Each list item takes two entries: a title line and a smaller detail line.
        for (int i = this.scrollOffset * 2; i <= (this.scrollOffset + this.visibleRows) * 2 && i < numContacts; i += 2) {

            graphics.setFont(Font.getFont(0, 1, 0));
            // The y value here is displayRow, not i, because rows restart at the top of the
            // visible window. For example, with scrollOffset 1 and visibleRows 3, i runs 2, 4, 6,
            // 8 and items 1..4 land on rows 0..3. Because the bound uses <=, up to visibleRows+1
            // items are drawn.
            graphics.drawString((String) this.contactNames.elementAt(i), 30, displayRow * LIST_ITEM_HEIGHT + 50 - 3, 20);
            // Style 0 and size 8 is a plain small font, which sets the detail line apart from the
            // bold title.
            graphics.setFont(Font.getFont(0, 0, 8));
            graphics.drawString((String) this.contactNames.elementAt(i + 1), 30, displayRow * LIST_ITEM_HEIGHT + 50 + 17, 20);
            displayRow++;
        }

        graphics.setFont(Font.getFont(0, 1, 0));
        int headerHeight = Font.getFont(0, 1, 0).getHeight();
        graphics.setColor(128, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, 2);
        graphics.setColor(0xFFFF00);
        graphics.drawString(Strings.texts[122], this.screenWidth / 2, 7, 0 | 1 | 16);
        graphics.setColor(128, 0, 0);
        // The second rule sits just under the bold title: its height plus the 7 px top offset plus
        // a 5 px gap.
        graphics.fillRect(0, headerHeight + 2 + 10, this.screenWidth, 2);

        graphics.setColor(0xFFFFFF);
        // When backgroundMusic is set, no soft-key labels are drawn on these screens.
        if (!backgroundMusic) {
            graphics.drawString(Strings.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString(Strings.texts[41], this.screenWidth - 2, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

        graphics.drawImage(logoImage, this.screenWidth / 2, this.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void drawGame(Graphics graphics) {

        if (isSubmitting) {

            graphics.setFont(Font.getFont(0, 1, 0));

            // Action 4 loops the sliding button. It moves 10 px per frame and wraps back to
            // bannerWidth once its right edge passes 10 px short of cursorImage's right edge.
            if (this.activeAction == 4) {
                this.scrollX += 10;
                if (this.scrollX + buttonImage.getWidth() > bannerWidth + cursorImage.getWidth() - 10) {
                    this.scrollX = bannerWidth;
                }
                graphics.setColor(0xFFFFFF);
                graphics.drawString(Strings.texts[94], this.screenWidth / 2, (this.screenHeight / 2) - 35, 0 | 1 | 16);

                graphics.drawString(new String(this.entryText), this.screenWidth / 2, this.screenHeight / 2 - 15, 0 | 1 | 16);
                graphics.drawImage(cursorImage, bannerWidth, this.dialogY, 20);
                graphics.drawImage(buttonImage, this.scrollX, this.dialogTextY, 20);
            } else if (this.scrollX + buttonImage.getWidth() < bannerWidth + cursorImage.getWidth() - 10) {

                this.scrollX += 10;
                graphics.setColor(0xFFFFFF);
                graphics.drawString(Strings.texts[94], this.screenWidth / 2, (this.screenHeight / 2) - 35, 0 | 1 | 16);
                graphics.drawString(new String(this.entryText), this.screenWidth / 2, this.screenHeight / 2 - 15, 0 | 1 | 16);
                graphics.drawImage(cursorImage, bannerWidth, this.dialogY, 20);
                graphics.drawImage(buttonImage, this.scrollX, this.dialogTextY, 20);

            } else {

                graphics.setColor(0xFFFFFF);

                // The result text depends on activeAction: 1 uses texts[95], 3 uses texts[110] and
                // anything else uses texts[116]. Each is split into one or two centred lines.
                if (this.activeAction == 1) {

                    this.entries2 = null;
                    this.entries2 = new Vector();
                    splitFields(Strings.texts[95]);

                    if (this.entries2.size() == 1) {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    }

                } else {
                    String message = null;

                    if (this.activeAction == 3) {
                        message = Strings.texts[110];
                    } else {
                        message = Strings.texts[116];
                    }

                    this.entries2 = null;
                    this.entries2 = new Vector();
                    splitFields(message);

                    if (this.entries2.size() == 1) {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    }
                }
                
                
                graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
        } else {

            // Vẽ bàn cờ và menu
            paintBoard(graphics);
            // The board and menu background are painted first, so every overlay below covers them.
            drawMenuBackground(graphics);

            if (infoDialogOpen) {

                Font font = Font.getFont(0, 1, 0);
           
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

                //Lấy nội dung 2 dòng để hiển thị
                String dialogMessages = Strings.texts[122] + "$" + Strings.texts[106] + "$";
                // Both strings are joined with "$" before splitting, so the code relies on
                // splitFields treating "$" as its separator to yield exactly the two lines read
                // below.
                this.entries2 = null;
                this.entries2 = new Vector();
                splitFields(dialogMessages);

                graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 20, 0 | 1 | 16);
                graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, dialogY + 40, 0 | 1 | 16);

            graphics.setColor(0xFFFFFF);

            graphics.drawString(Strings.texts[115], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                
                
                
            } else {

                // The confirmation prompt takes priority over the entry field, the settings notice
                // and the menu.
                if (this.confirmMode) {

                    graphics.setColor(0xFFFFFF);
                    graphics.setFont(Font.getFont(0, 1, 0));

                    this.entries2 = null;
                    this.entries2 = new Vector();
                    splitFields(Strings.texts[97]);

                    if (this.entries2.size() == 1) {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 10, 0 | 1 | 16);
                    } else {
                        graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, (this.screenHeight / 2) - 20, 0 | 1 | 16);
                        graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, (this.screenHeight / 2), 0 | 1 | 16);
                    
                    }
                
                graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

                } else { 
                    if (autoPlay) {

                    Font font = Font.getFont(0, 1, 0);

                    int dialogX = 10;
                    int dialogY = this.screenHeight / 2 - 30;
                    int availableWidth = this.screenWidth - 10;
                    // This box is 70 px tall rather than 80. The bevel starts 40 px down, so it
                    // frames only the entry field, and the prompt lines sit above it.
                    int dialogHeight = 70;

                    // The entry text is right-aligned at screenWidth-24, which is 4 px inside the
                    // bevel's right edge.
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

                    this.entries2 = null;
                    this.entries2 = new Vector();
                    splitFields(Strings.texts[92]);

                        if (this.entries2.size() == 1) {
                            graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 10, 0 | 1 | 16);
                        } else {
                            graphics.drawString((String) this.entries2.elementAt(0), this.screenWidth / 2, dialogY + 2, 0 | 1 | 16);
                            graphics.drawString((String) this.entries2.elementAt(1), this.screenWidth / 2, dialogY + 18, 0 | 1 | 16);
                        }

                    graphics.setColor(0x000000);

                    if (this.entryCursorVisible) {

                        // Text is right-aligned, so the cursor moves left by one digit width per position.
                        int cursorX = entryFieldRightX - this.entryCursorFill * Font.getFont(0, 0, 0).charWidth('5');
                        graphics.fillRect(cursorX, entryFieldY, 2, 16);
                    }

                    graphics.setFont(Font.getFont(0, 0, 0));
                    // Anchor 24 is TOP|RIGHT, which makes new characters grow the text leftwards
                    // from entryFieldRightX.
                    graphics.drawString(new String(this.entryText), entryFieldRightX, entryFieldY - 2, 24);

                    if (!backgroundMusic) {

                        graphics.setFont(Font.getFont(0, 1, 0));
                        graphics.setColor(0xFFFFFF);

                        // The left soft-key label appears only once something has been typed.
                        if (this.entryText.length() > 0) {
                            graphics.drawString(Strings.texts[93], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        graphics.drawString(Strings.texts[122], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    }

                    } else if (this.inSettings) {

                        // This also uses the field font and leaves dialogTextWidth set for other
                        // code to read.
                        this.dialogTextWidth = font.charsWidth(Strings.texts[47].toCharArray(), 0, Strings.texts[47].length());

                        graphics.setColor(0xFFFFFF);
                        graphics.drawString(Strings.texts[47], this.screenWidth / 2, this.screenHeight / 2, 0 | 1 | 16);

                        graphics.setFont(Font.getFont(0, 1, 0));

                        if (!backgroundMusic) {
                            graphics.setColor(0xFFFFFF);
                            graphics.drawString(Strings.texts[48], 3, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                            graphics.drawString(Strings.texts[49], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                    } else {          //menu


                        // The menu has five rows, 25 px apart, starting at screenHeight/2-60, so
                        // menuSelection is expected to be 0..4. On a 320-px screen the rows sit at
                        // y 100, 125, 150, 175 and 200.
                        int baseY = this.screenHeight / 2 - 60;
                        // menuY is reset on each paint and ends 125 px below baseY once all rows
                        // are drawn. Other code reads the field at that advanced value.
                        menuY = baseY;
                        // Vẽ nền ô chọn
                        graphics.setColor(128, 128, 255);
                        graphics.fillRect(2, menuY + menuSelection * 25, this.screenWidth, 22);
                        // Vẽ mũi tên chọn
                        graphics.drawImage(cursorImage2, 5, this.menuY + 3 + menuSelection * 25, 20);

                        graphics.setColor(0xFFFFFF);

                    // Dòng đầu tiên
                        graphics.drawString(Strings.texts[1], 15, menuY, 20);

                        // Anchor 24 right-aligns each row icon to 2 px from the right screen edge.
                        graphics.drawImage(arrowIcon, this.screenWidth - 2, menuY + 3, 24);
                        menuY += 25;

                        if (this.soundOn) {
                            graphics.drawString(Strings.texts[8] + " <" + Strings.texts[10] + ">", 15, menuY, 20);
                            graphics.drawImage(iconOn, this.screenWidth - 2, menuY + 3, 24);
                        } else {
                            graphics.drawString(Strings.texts[8] + " <" + Strings.texts[11] + ">", 15, menuY, 20);
                            graphics.drawImage(iconOff, this.screenWidth - 2, menuY + 3, 24);
                        }

                        menuY += 25;

                        if (this.hapticOn) {
                            graphics.drawString(Strings.texts[9] + " <" + Strings.texts[10] + ">", 15, menuY, 20);
                            graphics.drawImage(arrowImage, this.screenWidth - 2, menuY + 3, 24);
                        } else {
                            graphics.drawString(Strings.texts[9] + " <" + Strings.texts[11] + ">", 15, menuY, 20);
                            graphics.drawImage(backgroundImage, this.screenWidth - 2, menuY + 3, 24);
                        }

                        menuY += 25;

                        // texts[91] starts right after texts[93] measured in the bold font, with a
                        // 2 px gap. This holds only while the current font is that bold font.
                        int iconOffsetX = Font.getFont(0, 1, 0).stringWidth(Strings.texts[93]) + 15 + 2;
                        graphics.drawString(Strings.texts[93], 15, menuY, 20);
                        graphics.drawString(Strings.texts[91], iconOffsetX, menuY, 20);
                        graphics.drawImage(iconImage2, this.screenWidth - 2, menuY + 6, 24);
                        menuY += 25;

                        graphics.drawString(Strings.texts[41], 15, menuY, 20);
                        graphics.drawImage(panelImage, this.screenWidth - 2, menuY + 4, 24);
                        menuY += 25;

                        if (!backgroundMusic) {

                            graphics.setFont(Font.getFont(0, 1, 0));
                            graphics.setColor(0xFFFFFF);
                            graphics.drawString(Strings.texts[36], 2, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        }

                    }
                }        
            }
        }
    }
}
