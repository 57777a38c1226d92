import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class PuzzleCanvas extends GameCanvas implements Runnable {
	public static boolean backgroundMusic;
	
	public GameMIDlet midlet;

	// Language ids
	private static final byte ENGLISH_UK1 = (byte) 1;
	private static final byte ENGLISH_UK2 = (byte) 6;
	private static final byte ENGLISH_UK3 = (byte) 8;
	private static final byte ENGLISH_UK4 = (byte) 10;
	private static final byte ENGLISH_USA = (byte) 2;
	private static final byte ENGLISH_AUS = (byte) 3;
	private static final byte ENGLISH_IND = (byte) 4;
	private static final byte ENGLISH_PHI = (byte) 5;
	private static final byte ENGLISH_CHI1 = (byte) 7;
	private static final byte ENGLISH_CHI2 = (byte) 9;
	private static final byte ENGLISH_CHI3 = (byte) 11;

	// Game modes
	private static final byte CLASSIC_PUZZLE = 12;
	private static final byte GOOGLED_PUZZLE = 13;
	private static final byte GOOGLED_LANDSCAPE_PUZZLE = 14;
	private static final byte GOOGLED_PORTRAIT_PUZZLE = 15;

	public int screenWidth, screenHeight;

	public int menuY;
	public byte menuSelection;
	public byte pageIndex;
	public long lastKeyTime;
	public int currentItem = 0;
	public int counter = 0;
	public Font font = null;
	public byte gameMode;

	public Image iconState14 = null;
	public Image defaultPictureIcon = null;
	public Image difficultIcon = null;
	public Image easyIcon = null;
	public Image cursorImage2 = null;
	public Image iconPlay = null;
	public Image arrowIcon = null;
	public Image logoImage2 = null;
	public Image arrowImage2 = null;
	public Image panelImage = null;
	public Image borderImage = null;
	public Image chFlag = null;
	public Image boxImage = null;
	public Image dialogImage = null;
	public Image backgroundImage2 = null;
	public Image altTileImage = null;

	public Image euIcon1 = null;
	public Image euIcon2 = null;
	public Image euIcon3 = null;
	public Image euIcon4 = null;
	public Image buttonImage2 = null;
	public Image englandFlagImage = null;
	public Image buttonImage3 = null;
	public Image arrowImage3 = null;
	public Image iconImage = null;
	public Image iconValue36 = null;

	public Image iconOff = null;
	public Image iconOn = null;
	public Image bufferImage = null;

	public Image arrowImage = null;
	public Image backgroundImage = null;
	public Image logoImage = null;

	// strings split from a '$'-delimited text
	public Vector entries2;
	public boolean fileAccessAllowed;
	public boolean latinScript;

	public byte languageId;
	public byte difficulty;
	public boolean soundOn;
	public boolean hapticOn;
	public byte mosaicLevel;
	public boolean inGame;
	public boolean frozen;

	public void drawMenuScreen(final Graphics g) {

		/**
		 * Resets the menuY variable on every call
		 */
		menuY = 3;

		/**
		 * Sets clip-based animation for intro menu screen
		 */
		if (currentItem != screenHeight) {
			// A new full-screen image is allocated on every frame of the intro animation, until
			// currentItem reaches screenHeight.
			Image intermediateImage = Image.createImage(screenWidth, screenHeight);
			Graphics gTemp = intermediateImage.getGraphics();
			
			drawSplash(gTemp);

			// The three Chinese language ids use altTileImage as the centre tile, and every other
			// id uses backgroundImage2.
			if (languageId == ENGLISH_CHI1 || languageId == ENGLISH_CHI2 || languageId == ENGLISH_CHI3) {
				gTemp.drawImage(altTileImage, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				gTemp.drawImage(backgroundImage2, screenWidth / 2 + 10, screenHeight / 2 + 30, Graphics.VCENTER | Graphics.HCENTER);
			}

			g.drawImage(intermediateImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// currentItem grows by 8 pixels per call; once it passes screenHeight it is pinned to
			// exactly screenHeight, so the equality test above ends the animation. With
			// screenHeight 100 the steps go 0, 8, ..., 96, 104 and then the value is pinned to
			// 100.
			if (currentItem < screenHeight) {
				currentItem = currentItem + 8;
			} else {
				currentItem = screenHeight;
			}
			/**
			 * The following sets the clip vertically only
			 * to show the animation as the screen height
			 * increases with every tick
			 */
			g.setClip(0, 0, screenWidth, currentItem);
		} else {
			g.setClip(0, 0, screenWidth, screenHeight);
		}

		drawSplash(g);
		drawMenuBackground(g);

		if (inGame) {
			if (latinScript) {
				g.setColor(128, 128, 255);
				// The highlight bar assumes menuSelection counts from 6 for the first in-game row;
				// each row pair (label 18 plus value 25) is 43 pixels tall, so selection 7 puts
				// the bar at 35 + 43 = 78.
				g.fillRect(2, 35 + (menuSelection - 6) * 43, screenWidth, 19);
				g.drawImage(cursorImage2, 3, 37 + (menuSelection - 6) * 43, Graphics.LEFT | Graphics.TOP);
				g.setColor(0xffffff);

				//1 DRAWING LABEL
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				// menuY was reset to 3 above, so this sets it to 3 + 3 + 10 = 16, not 13; the
				// first label's top therefore depends on the reset value being added twice.
				menuY += menuY + 10;
				g.drawString(Strings.texts[7], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				// The classic mode is shown only when fileAccessAllowed is true; without it, that
				// mode draws no value row.
				if (gameMode == CLASSIC_PUZZLE && fileAccessAllowed) {
					g.drawString("<" + Strings.texts[26] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(buttonImage3, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == GOOGLED_PUZZLE) {
					g.drawString("<" + Strings.texts[27] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(buttonImage2, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == GOOGLED_LANDSCAPE_PUZZLE) {
					g.drawString("<" + Strings.texts[17] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(iconState14, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (gameMode == GOOGLED_PORTRAIT_PUZZLE) {
					g.drawString("<" + Strings.texts[28] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(defaultPictureIcon, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//1 DRAWING SOUND
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				menuY += 25;
				g.drawString(Strings.texts[8], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				if (soundOn) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(iconOn, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(iconOff, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//2 DRAWING HAPTICS
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[9], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				if (hapticOn) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(arrowImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backgroundImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING MOSAIC
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[12], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				// Only mosaicLevel 0 and 1 draw a value; any other level leaves the row empty.
				if (mosaicLevel == 1) {
					g.drawString("<" + Strings.texts[13] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(difficultIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (mosaicLevel == 0) {
					g.drawString("<" + Strings.texts[14] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(easyIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING DIFFICULTY
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[18], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

				// difficulty holds a tile count (9, 16, 25 or 36); any other value draws the label
				// with no value or icon.
				if (difficulty == 9) {
					g.drawString("<" + Strings.texts[65] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(iconImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (difficulty == 16) {
					g.drawString("<" + Strings.texts[69] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(arrowImage3, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (difficulty == 25) {
					g.drawString("<" + Strings.texts[70] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(bufferImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (difficulty == 36) {
					g.drawString("<" + Strings.texts[71] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(iconValue36, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING LANGUAGE
				menuY += 25;
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[19], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 18;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				
				if (languageId == ENGLISH_UK1 || languageId == ENGLISH_UK2 || languageId == ENGLISH_UK3 || languageId == ENGLISH_UK4) {
					g.drawString("<" + Strings.texts[20] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(englandFlagImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageId == ENGLISH_USA) {
					g.drawString("<" + Strings.texts[21] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(euIcon1, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageId == ENGLISH_AUS) {
					g.drawString("<" + Strings.texts[22] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(euIcon2, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageId == ENGLISH_IND) {
					g.drawString("<" + Strings.texts[23] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(euIcon3, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageId == ENGLISH_PHI) {
					g.drawString("<" + Strings.texts[24] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(euIcon4, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
				} else if (languageId == ENGLISH_CHI1) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(chFlag, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				} else if (languageId == ENGLISH_CHI2) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(boxImage, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				} else if (languageId == ENGLISH_CHI3) {
					g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(dialogImage, screenWidth-2, menuY+3, Graphics.RIGHT | Graphics.TOP);

				}

				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				// The text in Strings.texts[41] is drawn at the bottom right corner only while
				// backgroundMusic is false.
				if (!backgroundMusic) {
					g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
				}
			} else {

				menuY = 10;

				g.setColor(128, 128, 255);
				// On the paged layout the bar offset subtracts pageIndex as well as 6, so the
				// highlighted row stays in step with the rows that are actually drawn after
				// earlier rows scroll off; each row pair here is 35 + 24 = 59 pixels.
				g.fillRect(5, 67 + (menuSelection - pageIndex - 6) * 59, screenWidth, 24);

				g.drawImage(cursorImage2, 3, 71 + (menuSelection - pageIndex - 6) * 59, Graphics.LEFT | Graphics.TOP);

				g.setColor(0xffffff);

				//DRAWING LABEL
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

				// Each page shows a window of the settings: page 0 starts with the mode label,
				// page 1 starts with sound, and page 2 starts at haptics and ends with language.
				// The haptics and mosaic rows are drawn on every page.
				if (pageIndex == 0) {
					menuY += 35;
					g.drawString(Strings.texts[7], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					if (gameMode == CLASSIC_PUZZLE && fileAccessAllowed) {
						g.drawString("<" + Strings.texts[26] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(buttonImage3, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == GOOGLED_PUZZLE) {
						g.drawString("<" + Strings.texts[27] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(buttonImage2, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == GOOGLED_LANDSCAPE_PUZZLE) {
						g.drawString("<" + Strings.texts[17] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(iconState14, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (gameMode == GOOGLED_PORTRAIT_PUZZLE) {
						g.drawString("<" + Strings.texts[28] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(defaultPictureIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					}
				}
				if (pageIndex == 0 || pageIndex == 1) {
					menuY += 35;
					g.drawString(Strings.texts[8], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					if (soundOn) {
						g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(iconOn, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else {
						g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(iconOff, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					}
				}

				//2 DRAWING HAPTICS
				menuY += 35;
				g.drawString(Strings.texts[9], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 24;

				if (hapticOn) {
					g.drawString("<" + Strings.texts[10] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(arrowImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawString("<" + Strings.texts[11] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(backgroundImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				//DRAWING MOSAIC
				menuY += 35;
				g.drawString(Strings.texts[12], 15, menuY, Graphics.LEFT | Graphics.TOP);
				menuY += 24;

				if (mosaicLevel == 1) {
					g.drawString("<" + Strings.texts[13] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(difficultIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				} else if (mosaicLevel == 0) {
					g.drawString("<" + Strings.texts[14] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
					g.drawImage(easyIcon, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
				}

				if (pageIndex == 1 || pageIndex == 2) {
				//DRAWING DIFFICULTY
					menuY += 35;
					g.drawString(Strings.texts[18], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;

					if (difficulty == 9) {
						g.drawString("<" + Strings.texts[65] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(iconImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (difficulty == 16) {
						g.drawString("<" + Strings.texts[69] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(arrowImage3, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (difficulty == 25) {
						g.drawString("<" + Strings.texts[70] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(bufferImage, screenWidth - 2, menuY + 2, Graphics.RIGHT | Graphics.TOP);
					} else if (difficulty == 36) {
						g.drawString("<" + Strings.texts[71] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						// This icon is drawn at menuY, while the other difficulty icons are drawn
						// at menuY + 2.
						g.drawImage(iconValue36, screenWidth - 2, menuY, Graphics.RIGHT | Graphics.TOP);
					}
				}

				if (pageIndex == 2) {
					//DRAWING LANGUAGE
					menuY += 35;
					g.drawString(Strings.texts[19], 15, menuY, Graphics.LEFT | Graphics.TOP);
					menuY += 24;
					// On the paged layout only the three Chinese ids draw a language value, so the
					// other ids leave this row with a label and no value.
					if (languageId == ENGLISH_CHI1) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(chFlag, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} else if (languageId == ENGLISH_CHI2) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(boxImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} else if (languageId == ENGLISH_CHI3) {
						g.drawString("<" + Strings.texts[25] + ">", 15, menuY, Graphics.LEFT | Graphics.TOP);
						g.drawImage(dialogImage, screenWidth - 2, menuY + 3, Graphics.RIGHT | Graphics.TOP);
					} 
				}

				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				if (!backgroundMusic) {
					g.drawString(Strings.texts[41], screenWidth - 2, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					// logo drawn in two halves, top and bottom, each with its own clip
					g.setClip(screenWidth / 2 - logoImage.getWidth() / 2, screenHeight - logoImage.getHeight(), logoImage.getWidth(), logoImage.getHeight() / 2 - 1);
					// The logo is anchored at the bottom centre of the screen, which matches the
					// clip rectangles computed from screenHeight - logoImage.getHeight().
					g.drawImage(logoImage, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

					g.setClip(screenWidth / 2 - logoImage.getWidth() / 2, screenHeight - logoImage.getHeight() / 2 + 1, logoImage.getWidth(), logoImage.getHeight() / 2);
					g.drawImage(logoImage, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		} else {

			g.setColor(128, 128, 255);
			// When neither frozen nor Settings.enabled holds, the first menu entry is not drawn,
			// so menuSelection is shifted down by one to keep the bar on the same visible row;
			// each entry is 30 pixels apart.
			g.fillRect(2, 74 + (menuSelection - ((frozen || Settings.enabled) ? 0 : 1)) * 30, screenWidth, 24);
			g.drawImage(cursorImage2, 3, 78 + (menuSelection - ((frozen || Settings.enabled) ? 0 : 1)) * 30, Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffffff);

			menuY += 70;
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			// This entry only appears when frozen or Settings.enabled is true, and the 30 pixel
			// advance sits inside the same block so that the following entries move up when it is
			// hidden.
			if(frozen|| Settings.enabled){
			g.drawString(Strings.texts[1], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(arrowIcon, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;}
			
			g.drawString(Strings.texts[0], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(iconPlay, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[3], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(arrowImage2, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[4], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(logoImage2, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[5], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(panelImage, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			g.drawString(Strings.texts[6], 15, menuY + 2, Graphics.LEFT | Graphics.TOP);
			g.drawImage(borderImage, screenWidth - 2, menuY + 5, Graphics.RIGHT | Graphics.TOP);
			menuY += 30;

			// The main menu draws Strings.texts[36] at the bottom left corner only while
			// backgroundMusic is false.
			if (!backgroundMusic) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawString(Strings.texts[36], 2, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
	}

	/**
	 * Splits the string at each '$' and adds every
	 * piece before a '$' to entries2. Text after the
	 * last '$' is not added.
	 * @param string
	 */
	public void splitFields(final String string) {
		// Characters are collected until a '$' appears; the finished piece is then appended to
		// entries2 and a new buffer is started.
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			// Two '$' characters in a row add an empty string, and input without any '$' adds
			// nothing. entries2 must already be created before this method is called.
			if (string.charAt(i) == '$') {
				try {
					// A failure while adding one piece is printed and skipped, so the remaining
					// pieces are still processed.
					entries2.addElement(new String(stringBuffer));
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

}
