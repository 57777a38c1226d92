import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class PuzzleCanvas extends GameCanvas implements Runnable 
{
    public long lastActivityTime;
    public Font font= null;
	public Image backgroundImage2=null;
	public Image altTileImage=null;
	public Image cursorImage=null;
	public Image buttonImage=null;
	public Image panelImage=null;
	public Image backgroundImage=null;
	public Image iconImage=null;
	public Image arrowImage3=null;
	public Image bufferImage=null;
	public Image englandFlagImage=null;
	public Image euIcon1=null;
	public Image euIcon2=null;
	public Image euIcon3=null;
	public Image euIcon4=null;
	public Image chFlag=null;
	public Image boxImage=null;
	public Image dialogImage=null;
	public Image cursorImage2=null;
	public Image checkImage=null;
	public Image bannerImage=null;
	public int bannerWidth;
    public int scrollX;
    public int dialogY;
    public int dialogTextY;
    public int ballX;
    public int ballY;
    public byte ballDirection;
    public int animationTick=0;
    public int choice=-1;
    public GameMIDlet midlet;
    public Image cachedFrame=null;
    public int screenWidth;
    public int screenHeight;
    public int menuY;
    public int cellWidth;
    public int cellHeight;
    public int boardX;
    public int boardY;
    public byte state;
    public byte cellCount;
    public byte gridCols;
    public byte menuSelection;
    public byte pageIndex;
    public byte[] board = null;
    public byte languageId;
    public boolean inGame;
    public boolean frozen;
    public boolean animating;
    public boolean restarting;
    public int visibleRows2;
    public int scrollOffset;
    public int listIndex;
    public byte menuChoice;
    public byte cursorIndex;
    public boolean busyLoading;
    public boolean subMenuOpen;
    public Vector entries;
    public static String[] languageStrings=new String[6];
    public static boolean languageChosen=false;
    public String variant;
    public static String[] pageTexts=new String[22];

    public void keyRepeated(int a_intKey){
		if (state==13){
			if (getGameAction(a_intKey) == DOWN){ //down
				// The EU menu cycles through five rows (0-4), one per listed language. Other
				// variants cycle through two rows (0-1).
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
			if (getGameAction(a_intKey) == DOWN){ //down
				menuSelection++;
				if (inGame){
					// In game, moving past row 11 switches the pending kind to 6 and resets to the
					// first page. Moving down from row 10 onward also advances the page, but not
					// beyond 2.
					if(menuSelection>11){
						setPendingKind((byte)6);
						pageIndex=(byte)0;
					}
					if (menuSelection>9 || menuSelection>10){
						if (pageIndex<2){
							pageIndex++;
						}
					}
				}else{
					if (menuSelection>5){
						if (frozen==false && midlet.settings.introSeen==false){
							menuSelection=(byte)1;
						}else{
							menuSelection=(byte)0;
						}
					}
				}
			}else if (getGameAction(a_intKey) == UP){ //up
				menuSelection--;
				if (inGame){
					// Going up below row 6 switches the pending kind to 11 and jumps to page 2.
					// The page then steps back while the row is below 8, but never below 0.
					if(menuSelection<6){
						setPendingKind((byte)11);
						pageIndex=(byte)2;
					}
					if (menuSelection<7 || menuSelection<8){
						if (pageIndex>0){
							pageIndex--;
						}
					}
				}else{
					// The lowest reachable row is 1 while not frozen and the intro has not been
					// seen; otherwise it is 0. Going up past it wraps to 5, and going down past 5
					// wraps back to it.
					if (menuSelection<((frozen==false && midlet.settings.introSeen==false) ? 1 : 0)){
						menuSelection=5;
					}
				}
			}
		}else if(state==10){
			if (!busyLoading){
				if (subMenuOpen){
					if (getGameAction(a_intKey) == UP){ //up
						menuChoice--;
						if (menuChoice==1){
							// Choice 1 is skipped in both directions when slot 1 of the selected
							// entry's four-slot group is non-null.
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
							// Moving above the first visible row drags the scroll window up with
							// it, so the selection stays on screen.
							if (listIndex==scrollOffset){
								scrollOffset--;
							}
							listIndex--;
						}else{
							// wrap to the last entry (four vector slots per entry)
							listIndex=(entries.size()/4)-1;
							scrollOffset=listIndex;
							// The scroll window is pulled back by visibleRows2 from the last
							// entry. When the list is shorter than the window, it is pinned to the
							// top instead.
							if (scrollOffset>=visibleRows2-1){
								for(int z=0; z<visibleRows2; z++){
									scrollOffset--;
								}
							}else{
								scrollOffset=0;
							}
						}
						cursorIndex=0;
					}else if (getGameAction(a_intKey) == DOWN){
						if (listIndex < (entries.size()/4)-1){
							// The window scrolls only when the selection is already visibleRows2
							// rows below its top. Otherwise only the selection moves.
							if ((listIndex-scrollOffset)==visibleRows2){
								scrollOffset++;
							}
							listIndex++;
						}else{
							listIndex=0;
							scrollOffset=0;
						}
						cursorIndex=0;
					}
				}
			}
		}else if(state==9){
			if (getGameAction(a_intKey) == UP){
				choice=0;
			}else if (getGameAction(a_intKey) == DOWN){
				choice=1;
			}
		}else if(state==12){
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
				restarting=false;
				animating=false;
				refreshFrame();
			}
		}else if(state==12){
			if (getGameAction(a_intKey) == UP){ //-
				if (subMenuOpen){
					menuChoice--;
					if (menuChoice==0 && midlet.settings.singleLanguage || menuChoice<0){
						menuChoice=2;
					}
				}
			}else if (getGameAction(a_intKey) == DOWN){ //-
				if (subMenuOpen){
					menuChoice++;
					if (menuChoice>2){
						if (midlet.settings.singleLanguage){
							menuChoice=1;
						}else{
							menuChoice=0;
						}
					}
				}
			}
		}
		// Any repeated key counts as activity, including keys that matched no branch above.
		lastActivityTime=System.currentTimeMillis();
	}
	public void drawBouncer(Graphics a_g){
		// Languages 7, 9 and 11 use altTileImage. All others use backgroundImage2.
		if (languageId==7 || languageId==9 || languageId==11){
			// The ball moves 2 pixels per call. Direction flips when the image's bottom reaches
			// screenHeight or its top reaches 0, so the ball may overshoot by up to 2 pixels
			// before turning.
			ballY+=(ballDirection*2);
			a_g.drawImage(altTileImage, ballX, ballY, Graphics.TOP|Graphics.HCENTER);
			if (ballY+altTileImage.getHeight()>=screenHeight){
				ballDirection=-1;
			}else if (ballY<=0){
				ballDirection=1;
			}
		}else{ // all other languages
			ballY+=(ballDirection*2);
			a_g.drawImage(backgroundImage2, ballX, ballY, Graphics.TOP|Graphics.HCENTER);
			if (ballY+backgroundImage2.getHeight()>=screenHeight){
				ballDirection=-1;
			}else if (ballY<=0){
				ballDirection=1;
			}
		}
	}
	
	public void drawMenu(Graphics a_g){
	    clearScreen(a_g);
		// The full picture is rendered once into an off-screen image and reused for every tile on
		// later calls. Setting cachedFrame to null forces a rebuild.
		if (cachedFrame==null){
			final int l_w = screenWidth;
			final int l_h = screenHeight;
			Image l_img = Image.createImage(l_w,l_h);
			Graphics l_g = l_img.getGraphics();
			drawSplash(l_g);
			if (languageId==7 || languageId==9 || languageId==11){
				l_g.drawImage(altTileImage, screenWidth/2+10, screenHeight/2+30, Graphics.VCENTER|Graphics.HCENTER);
			}else{ // all other languages
				l_g.drawImage(backgroundImage2, screenWidth/2+10, screenHeight/2+30, Graphics.VCENTER|Graphics.HCENTER);
			}
		    cachedFrame = l_img;
		    l_img=null;
		    l_g=null;
		    // The temporary references are dropped before collecting, so that only cachedFrame
		    // keeps the image.
		    System.gc();
		}
		byte line = -1, col = -1;
		// draw each tile as the part of the cached frame its board entry points to
		for (byte lI = 0; lI < cellCount; lI++){
			
			// A new row starts every gridCols tiles. line starts at -1, so the first pass brings
			// it to row 0.
			if(lI % gridCols == 0){
				line++;
				col = 0;
			}
			a_g.setClip( boardX + col * cellWidth, boardY + line * cellHeight, cellWidth, cellHeight);
			// Each tile is clipped to its own cell, and the cached frame is shifted so that source
			// cell board[lI] lands there. With gridCols=3 and board[lI]=5, the source is column 2,
			// row 1. In cell (0,0) the frame is drawn at boardX-2*cellWidth, boardY-1*cellHeight.
			a_g.drawImage( cachedFrame, boardX + ( col  - (board[lI] % ( gridCols  ) ) ) * cellWidth, boardY + ( line  - (board[lI] / ( gridCols  ) ) ) * cellHeight , Graphics.TOP | Graphics.LEFT);
			col++;
		}
		// The clip is restored to the full screen, so the grid lines and menu are not cut to the
		// last tile's cell.
		a_g.setClip(0, 0, screenWidth, screenHeight);
		a_g.setColor(0,0,0);
		// gridCols+1 lines are drawn each way to close the outer border. The same count is used
		// for rows, so the grid assumes a square board.
		for (byte i=0; i<=gridCols;i++){
			a_g.drawLine(boardX+i*cellWidth, 0, boardX+i*cellWidth, screenHeight);
			a_g.drawLine(0, boardY+i*cellHeight, screenWidth, boardY+i*cellHeight);
		}
		if (languageChosen){
			a_g.drawImage(cursorImage, bannerWidth, dialogY, Graphics.TOP|Graphics.LEFT);
			a_g.drawImage(buttonImage, scrollX, dialogTextY, Graphics.TOP|Graphics.LEFT);
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// Each language owns two consecutive pageTexts slots. Language 1 uses slots 0-1, so
			// its right-hand text is slot 1.
			a_g.drawString(pageTexts[((languageId-1)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
		}else{
			drawMenuBackground(a_g);
			//draw selected menu option's rectangle
			if (variant.equals("EU_VERSION")){
				// The highlight row is 30 pixels per selection, starting 35 pixels below menuY.
				menuY=(screenWidth/2)-(80-20)+3;
			}else{
				menuY=(screenWidth/2)-30+3;
			}
			a_g.setColor(0x8080ff);
			a_g.fillRect(5, menuY+((menuSelection-0)*30)+35-2, screenWidth, 20);
			//draw selected menu option's cursor
			a_g.drawImage(cursorImage2, 3, menuY+((menuSelection-0)*30)+35, Graphics.TOP|Graphics.LEFT);
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			menuY+=35;
			a_g.drawString(languageStrings[0], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
			a_g.drawImage(englandFlagImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
			// other languages
			menuY+=30;
			a_g.setColor(0xffffff);
			a_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// Any exception raised while drawing the variant-specific rows is swallowed, and the
			// rest of the menu stays as already drawn.
			try{
				if (variant.equals("EU_VERSION")){
					a_g.drawString(languageStrings[1], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(euIcon1, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageStrings[2], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(euIcon2, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageStrings[3], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(euIcon3, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(languageStrings[4], 15, menuY-2, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(euIcon4, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					// Footer texts are indexed two per row. The offsets 0, +5, +7 and +9 give each
					// variant its own block of pageTexts.
					a_g.drawString(pageTexts[(menuSelection*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(pageTexts[(menuSelection*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("CH_VERSION")){
					a_g.drawString(languageStrings[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(chFlag, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(pageTexts[((menuSelection+5)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(pageTexts[((menuSelection+5)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("HK_VERSION")){
					a_g.drawString(languageStrings[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(boxImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(pageTexts[((menuSelection+7)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(pageTexts[((menuSelection+7)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}else if (variant.equals("TW_VERSION")){
					a_g.drawString(languageStrings[5], 15, menuY-1, Graphics.TOP|Graphics.LEFT);
					a_g.drawImage(dialogImage, screenWidth-2, menuY+1, Graphics.TOP|Graphics.RIGHT);
					menuY+=30;
					a_g.drawString(pageTexts[((menuSelection+9)*2)+0], 2, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
					a_g.drawString(pageTexts[((menuSelection+9)*2)+1], screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
				}
			}catch(Exception e){
				
			}
		}
	}
	public void drawScreen(Graphics a_g){
		drawBoard(a_g);
	}
}
