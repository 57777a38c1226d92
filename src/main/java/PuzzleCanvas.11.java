import java.io.InputStreamReader;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public class PuzzleCanvas extends GameCanvas implements Runnable {

	public void enterDirectory() {
		// At the root, currentLine becomes the whole path, so root entries are expected to carry
		// their own trailing "/". ".." does nothing at the root.
		if (currentPath.equals("/")) {
			if (currentLine.equals(".."))
				return;
			currentPath = currentLine;
		} else if (currentLine.equals("..")) {
			// Searches from length - 2 so that the trailing slash is skipped and the parent's
			// slash is found. "/a/b/" becomes "/a/". A path with no earlier slash goes back to
			// "/".
			int i = currentPath.lastIndexOf('/', currentPath.length() - 2);
			if (i != -1)
				currentPath = currentPath.substring(0, i + 1);
			else
				currentPath = "/";
		} else {
			// Appending relies on currentLine ending in "/", so that later ".." handling can find
			// the separator.
			currentPath += currentLine;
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
		// The highlight bar follows listIndex relative to scrollOffset. Rows start at y = 50 and
		// are 37 pixels apart, so row 2 on screen sits at y = 124.
		g.fillRect(0, 50 + (listIndex - scrollOffset) * 37, screenWidth, 30);
		g.setColor(0xFFFF00);
		// Walks the rows from scrollOffset through scrollOffset + visibleRows2, and stops at the
		// end of entries. k steps by 4 because each item takes four slots, so k is the slot of a
		// name.
		for (int k = scrollOffset * 4; k <= ((scrollOffset + visibleRows2) * 4) && k < j; k += 4) {
			// This compares references, not text, so it is true only when the type slot holds the
			// same String instance as the literal "D".
			if ((String) entries.elementAt(k + 2) == "D") {

				g.drawImage(dirIconImage, 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);

			} else if ((Image) entries.elementAt(k + 3) == null) {

				g.drawImage(fileIcon, 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);

			} else
				g.drawImage((Image) entries.elementAt(k + 3), 30, selItem * 37 + i + 15, Graphics.HCENTER | Graphics.VCENTER);
			g.drawString((String) entries.elementAt(k), 50, selItem * 37 + i + 15 - g.getFont().getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			++selItem;
		}

		int var_pict = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
		g.setColor(0x800000);
		g.fillRect(0, 0, screenWidth, 2);
		g.setColor(0xFFFF00);
		g.drawString(Resources.texts[82], screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x800000);
		g.fillRect(0, var_pict + 2, screenWidth, 2);
		g.setColor(0xFFFF00);
		String FinalPath = "";
		int counter = 0;
		// Counts the slashes in currentPath so that a deep path can be shortened for the header
		// line.
		for (int i2 = 0; i2 < currentPath.length(); i2++) {
			if (currentPath.charAt(i2) == '/')
				counter++;
		}
		// With more than two slashes, the middle folders are dropped and only the first segment
		// and the last folder are kept. "/a/b/c/" becomes "/a/../c/".
		if (counter > 2) {
			for (int i2 = 0; i2 < currentPath.length(); i2++) {
				if (currentPath.charAt(i2) == '/' && counter > 1) {
					FinalPath += currentPath.charAt(i2) + "../";
					counter--;
					// Skips ahead past the dropped folders until only one slash is left before the
					// end, which is the slash that closes the last folder.
					i2++;
					while (counter > 1) {
						if (currentPath.charAt(i2) == '/')
							counter--;
						i2++;

					}
				}
				FinalPath += currentPath.charAt(i2);
			}
		} else {
			FinalPath = currentPath;
		}
		// This is a reference comparison. When FinalPath was assigned from currentPath, the result
		// depends on whether currentPath is the same instance as the literal "/".
		if (FinalPath != "/")
			g.drawString(FinalPath, screenWidth / 2, var_pict + 4, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x800000);
		g.fillRect(0, 2 * var_pict + 4, screenWidth, 2);
		g.setColor(0xFFFF00);

		if (inputMode) {
			g.setColor(16777215);// sets the color to white
			g.drawString(Resources.texts[74], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			g.setColor(255);
			g.drawRect(inputX, inputY, inputWidth, inputHeight);
			if (inputFill < inputWidth)
				g.fillRect(inputX, inputY, inputFill, inputHeight);
			else
				g.fillRect(inputX, inputY, inputWidth - 2, inputHeight);
		} else if (subMenuOpen) {
			g.setColor(16777215);// sets the color to white
			g.drawString(Resources.texts[36], 0, screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			textWidth = font.charsWidth(Resources.texts[83].toCharArray(), 0, Resources.texts[83].length());
			lineHeight = font.getHeight();
			g.setColor(16777215);
			// The submenu box is as wide as texts[83] plus 10 and holds three lines. Each line
			// takes lineHeight plus 5 pixels, and the box has 15 pixels of extra height in all.
			g.fillRect(screenWidth - textWidth - 10, screenHeight - 3 * lineHeight - 15, textWidth + 10, 3 * lineHeight + 15);// x,y,width,height
			g.setColor(0xFFFF00);
			// Highlights the row for menuChoice, which is 0 to 2. With lineHeight 12, choice 0
			// sits at screenHeight - 51 and choice 2 at screenHeight - 17.
			g.fillRect(screenWidth - textWidth - 10, screenHeight - lineHeight * (3 - menuChoice) - 5 * (3 - menuChoice), textWidth + 10, lineHeight);// x,y,width,height
			g.setColor(0);
			g.drawString(Resources.texts[82], screenWidth - textWidth - 5, screenHeight - 3 * lineHeight - 15, 20);
			// The middle entry is drawn in grey once the selected item's image bytes have been
			// loaded into slot 1.
			if (entries.elementAt(listIndex * 4 + 1) != null)
				g.setColor(128, 128, 128);

			g.drawString(Resources.texts[83], screenWidth - textWidth - 5, screenHeight - 2 * lineHeight - 10, 20);
			g.setColor(0);
			g.drawString(Resources.texts[41], screenWidth - textWidth - 5, screenHeight - lineHeight - 5, 20);// LEFT TOP
			// Resets lineHeight to 12, its field default, after it was overwritten with the font
			// height for this menu.
			lineHeight = 12;
		} else {
			if (entries.elementAt(listIndex * 4 + 2) == "D") {
				g.setColor(16777215);// sets the color to white
				g.drawString(Resources.texts[40], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(Resources.texts[41], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);// w,h,40
			} else {
				g.setColor(16777215);// sets the color to white
				g.drawString(Resources.texts[40], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(Resources.texts[30], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);// w,h,40
			}
			// The logo is hidden when the list holds exactly one item.
			if (entries.size() / 4 != 1) {
				g.drawImage(logoImage, screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	public void loadImages() {
		// Any failed load ends the block early, and every image after it stays null.
		try {

			arrowIcon = Image.createImage("/img/resume.png");

			iconPlay = Image.createImage("/img/newgame.png");

			arrowImage2 = Image.createImage("/img/options.png");

			logoImage2 = Image.createImage("/img/bestscore.png");

			panelImage = Image.createImage("/img/help.png");

			borderImage = Image.createImage("/img/quit.png");

			buttonImage3 = Image.createImage("/img/devicememory.png");

			buttonImage2 = Image.createImage("/img/camera.png");

			defaultPictureIcon = Image.createImage("/img/defaultpicturesource.png");

			iconState14 = Image.createImage("/img/number.png");

			iconOff = Image.createImage("/img/soundoff.png");

			iconOn = Image.createImage("/img/soundon.png");

			arrowImage = Image.createImage("/img/vibratoron.png");

			backgroundImage = Image.createImage("/img/vibratoroff.png");

			backIcon = Image.createImage("/img/back.png");

			iconImage2 = Image.createImage("/img/mms.png");

			iconImage = Image.createImage("/img/9.png");

			arrowImage3 = Image.createImage("/img/16.png");

			bufferImage = Image.createImage("/img/25.png");

			iconValue36 = Image.createImage("/img/36.png");

			optionAImage = Image.createImage("/img/resumemygame.png");

			optionBImage = Image.createImage("/img/resumechallenge.png");

			difficultIcon = Image.createImage("/img/difficult.png");

			easyIcon = Image.createImage("/img/easy.png");

			cursorHorizontal = Image.createImage("/img/cursorh.png");

			cursorVertical = Image.createImage("/img/cursorv.png");

			checkImage = Image.createImage("/img/whitecursorv.png");

			gemImage = Image.createImage("/img/whitecursorh.png");

			blackCursorVertical = Image.createImage("/img/blackcursorv.png");

			bannerImage = Image.createImage("/img/blackcursorh.png");

			logoImage = Image.createImage("/img/arrowsVer.png");

			horizontalArrows = Image.createImage("/img/arrowsHor.png");

			counterDigits[0] = Image.createImage(Resources.counterImagePaths[0]);

			counterDigits[1] = Image.createImage(Resources.counterImagePaths[1]);

			counterDigits[2] = Image.createImage(Resources.counterImagePaths[2]);

			counterDigits[3] = Image.createImage(Resources.counterImagePaths[3]);

			for (int i = 0; i < 10; i++)
				digitImages[i] = Image.createImage(Resources.digitImagePaths[i]);

			// The hourglass strip is cut into 33x53 frames. The position subtracts about half a
			// frame so that it is centred on the screen.
			loadingSprite = new Sprite(Image.createImage("/img/hourglass.png"), 33, 53);
			loadingSprite.setPosition(screenWidth / 2 - 16, screenHeight / 2 - 26);
		} catch (Exception localException) {
		}
	}

	public void advanceTile() {
		try {
			// Records 1 to 7 are read in the order clearSelection writes them. A missing or
			// unparsable record skips the rest, and those fields keep their current values.
			RecordStore recordstore = RecordStore.openRecordStore("GameSettings", true);
			gameMode = Byte.parseByte(new String(recordstore.getRecord(1)));
			if (Integer.parseInt(new String(recordstore.getRecord(2))) == 0)
				soundOn = false;
			else
				soundOn = true;
			if (Integer.parseInt(new String(recordstore.getRecord(3))) == 0)
				hapticOn = false;
			else
				hapticOn = true;
			difficulty = Byte.parseByte(new String(recordstore.getRecord(4)));
			difficultyLevel = Byte.parseByte(new String(recordstore.getRecord(5)));
			mosaicLevel = Byte.parseByte(new String(recordstore.getRecord(6)));
			languageId = Byte.parseByte(new String(recordstore.getRecord(7)));
			recordstore.closeRecordStore();
		} catch (Exception localException) {
		}
		// This runs even when reading the settings failed, so the current languageId is used.
		loadLanguage(languageId);
		try {
			// Opening with create set to false fails when the store is absent, so frozen reports
			// whether a saved game exists.
			RecordStore recordstore = RecordStore.openRecordStore("GameData", false);
			frozen = true;
			recordstore.closeRecordStore();
		} catch (Exception localException1) {
			frozen = false;
		}
		try {
			// Also probes for existence only, and records the result in Settings.animationTick.
			RecordStore recordstore = RecordStore.openRecordStore("RecievedGameData", false);
			Settings.animationTick = true;
			recordstore.closeRecordStore();
		} catch (Exception localException2) {
			Settings.animationTick = false;
		}
	}

	public void loadLanguage(byte languageId) {
		InputStreamReader isr = null;
		StringBuffer sb = new StringBuffer(1024);
		try {
			// k is the index where parsing starts. It is 1 for every language, so the first
			// character of the file is always skipped.
			int k = 1;
			switch (languageId) {
			case 6:// eu en
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			case 1:// eu en
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			case 2:// eu fr
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_French.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case 3:// eu de
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_German.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case 4:// eu it
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_Italian.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case 5:// eu es
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_Spanish.properties"), "UTF-8");
				latinScript = true;
				k = 1;
				break;

			case 7:// ch zhcn
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/CH_Simplified_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case 9:// hk zh hk
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/HK_Traditional_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case 11:// tw zh tw
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/TW_Traditional_Chinese.properties"), "UTF-8");
				latinScript = false;
				k = 1;
				break;

			case 8:
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;

			case 10:
				isr = new InputStreamReader(sb.getClass().getResourceAsStream("/lan/EU_English.properties"), "UTF-8");
				latinScript = true;
				break;
			// An unknown id leaves isr null. The read below then throws, that is swallowed, and
			// texts stay unchanged.
			default:

				break;
			}

			char temp[] = new char[1024]; // create a buffer to store the
											// characters. This is a char stream
											// not a byte stream.

			int count; // number of characters read. (not bytes)
			while ((count = isr.read(temp, 0, temp.length)) != -1) {
				sb.append(temp, 0, count);
			}
			isr.close(); // once done reading close the stream.
			String path = new String(sb);

			StringBuffer sb2 = new StringBuffer();
			int counter = 0;
			// Each line ending in '\n' becomes the next entry in texts. The last character before
			// the newline is dropped, which suits CRLF files. Text after the final newline is
			// never stored.
			for (int i = k; i < path.length(); i++) {
				if (path.charAt(i) == '\n') {
					// An empty line makes the buffer empty here, so this throws and ends parsing.
					sb2.deleteCharAt(sb2.length() - 1);// string e verilen
														// indexdeki karakteri
														// siler
					Resources.texts[counter] = null;
					Resources.texts[counter] = new String(sb2);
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

	public void clearSelection() {
		try {
			RecordStore rs = RecordStore.openRecordStore("GameSettings", true);
			// Only a brand-new store is seeded. The seven records are, in order: mode, sound,
			// haptic, difficulty 16, difficultyLevel 4, mosaicLevel 1, language.
			if (rs.getNumRecords() == 0) {
				gameMode = 0x0f;
				// The fields set below must match these seeded values, because advanceTile reads
				// them back by record number.
				rs.addRecord(new String("" + gameMode).getBytes(), 0, new String("" + gameMode).getBytes().length);
				rs.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
				rs.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
				rs.addRecord(new String("16").getBytes(), 0, new String("16").getBytes().length);
				rs.addRecord(new String("4").getBytes(), 0, new String("4").getBytes().length);
				rs.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
				rs.addRecord(new String("" + languageId).getBytes(), 0, new String("" + languageId).getBytes().length);

				soundOn = true;
				hapticOn = true;

				difficulty = 16;

				difficultyLevel = 4;
				mosaicLevel = 1;
				loadLanguage(languageId);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public void loadThumbnail() {

		pictureImage = null;
		int indexOfLine = 0;
		// Looks up the name slot of the current item. The image bytes are at +1 and the thumbnail
		// at +3. If the name is not found, indexOf returns -1 and the elementAt calls fail.
		indexOfLine = entries.indexOf(currentLine);// secili file in indexi
													// bize lazim
		try {

			// This throws when no bytes are cached yet, and falls through to reading the file.
			pictureImage = Image.createImage((byte[]) entries.elementAt(indexOfLine + 1), 0, ((byte[]) entries.elementAt(indexOfLine + 1)).length);// selected
																																					// image
																																					// in
																																					// byte[]

		} catch (Exception ex) {
		}

		if (pictureImage == null) {
			byte[] byteImage = ImageUtils.readImage(currentLine, currentPath, this);
			if (byteImage != null) {

				// Caches the raw bytes so that a later call can decode them without reading the
				// file again.
				entries.setElementAt((byte[]) byteImage, indexOfLine + 1);

				try {
					pictureImage = Image.createImage(byteImage, 0, byteImage.length);
				} catch (Exception ex) {
				}
				if (pictureImage != null) {
					// The thumbnail keeps the image's share of the screen but is capped at 20x30.
					// A 240-wide image on a 240-wide screen gives a width of 20.
					int w = (pictureImage.getWidth() * 20) / screenWidth;
					int h = (pictureImage.getHeight() * 30) / screenHeight;
					if (w > 20)
						w = 20;
					if (h > 30)
						h = 30;

					Image thumb = null;
					try {
						thumb = ImageUtils.scaleImage(pictureImage, w, h, Resources.scaleMode);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (thumb != null)
						entries.setElementAt(thumb, indexOfLine + 3);
					else {

						// If scaling fails, the cached bytes are dropped so that this item does
						// not count as loaded.
						entries.setElementAt(null, indexOfLine + 1);
						pictureImage = null;
					}
				}

			}
		}

	}

	public void resetScores() {
		pictureImage = null;
		String URLWithSuffix = (String) entries.elementAt(listIndex * 4);
		// Takes the text after the last dot. With no dot, lastIndexOf returns -1 and the extension
		// is the whole name.
		extension = URLWithSuffix.substring(URLWithSuffix.lastIndexOf('.') + 1, URLWithSuffix.length());
		URLWithSuffix = null;
		System.gc();

		// Nothing happens unless the bytes were cached by loadThumbnail first.
		if ((byte[]) entries.elementAt(listIndex * 4 + 1) != null) {
			imageData = null;

			imageData = (byte[]) entries.elementAt(listIndex * 4 + 1);

			releaseBrowser();
			resetGame();

			state = 4;
			busy = false;
			// Any mode other than the default 0x0f sends key 35 on to the game.
			if (gameMode != 0x0f)
				handleGameKey(35);
		}
	}

	public void loadBestScores() {
		try {
			RecordStore rs = RecordStore.openRecordStore("BestScores", true);
			if (rs.getNumRecords() == 0) {

				// A new store gets eight "-1" records, one for each best-score slot, and -1 means
				// no score.
				for (int i = 0; i < 8; i++) {
					rs.addRecord(new String("-1").getBytes(), 0, new String("-1").getBytes().length);
					bestScores[i] = -1;
				}
			} else {
				for (int i = 0; i < 8; i++) {
					// Record ids start at 1, so slot i is stored in record i + 1.
					String temp = new String(rs.getRecord(i + 1));
					String st = "";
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

	public void resetBestScores() {
		try {
			RecordStore rs = RecordStore.openRecordStore("BestScores", true);

			for (int i = 0; i < 8; i++) {
				// This assumes all eight records exist. On a new store, setRecord fails and the
				// scores in memory are reset only up to that point.
				rs.setRecord(i + 1, new String("-1").getBytes(), 0, new String("-1").getBytes().length);
				bestScores[i] = -1;
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void resetState() {
		state = 4;
		busy = false;
		animating = false;
	}

	public void showNotify() {
		if (paused) {
			resume();
		}
	}

	public void hideNotify() {

		pause();
		// Draws the final state when the app is hidden while state is 4.
		if (state == 4) {
			drawFinalState();
		}

	}

	// Application Parameters
	public GameMIDlet midlet;
	public int screenWidth;
	public int screenHeight;
	public int lineHeight = 12;
	public int textWidth;
	// Font
	public Font font = null;
	// Images
	public Image bgImage = null;
	public Image arrowIcon = null;
	public Image iconPlay = null;
	public Image arrowImage2 = null;
	public Image logoImage2 = null;
	public Image panelImage = null;
	public Image borderImage = null;
	public Image buttonImage3 = null;
	public Image defaultPictureIcon = null;
	public Image iconState14 = null;
	public Image buttonImage2 = null;
	public Image iconOff = null;
	public Image iconOn = null;
	public Image arrowImage = null;
	public Image backgroundImage = null;
	public Image backIcon = null;
	public Image iconImage2 = null;
	public Image iconImage = null;
	public Image arrowImage3 = null;
	public Image bufferImage = null;
	public Image iconValue36 = null;
	public Image euIcon1 = null;
	public Image difficultIcon = null;
	public Image easyIcon = null;
	public Image cursorHorizontal = null;
	public Image cursorVertical = null;
	public Image checkImage = null;
	public Image gemImage = null;
	public Image blackCursorVertical = null;
	public Image bannerImage = null;
	public Image logoImage = null;
	public Image horizontalArrows = null;
	public boolean latinScript;
	public Image optionAImage = null;
	public Image optionBImage = null;
	public Image[] counterDigits = new Image[4];
	public Image[] digitImages = new Image[10];
	public int visibleRows2;
	public byte menuChoice;
	public boolean subMenuOpen;
	public boolean isPaused = false;

	public int inputX;
	public int inputY;
	public int inputHeight;
	public int inputWidth;
	public int inputFill;
	public String currentPath;
	public String currentLine;
	public Vector entries;
	public Image fileIcon;
	public String extension;
	public Image pictureImage;
	public Image dirIconImage;
	public int scrollOffset;
	public int listIndex;
	public boolean inputMode;
	public Image frame = null;
	public boolean paused;
	public boolean busy;
	public boolean soundOn;
	public boolean hapticOn;
	public byte state;
	public byte gameMode;
	public byte difficulty;
	public byte languageId;
	public boolean frozen;
	public int[] bestScores = new int[8];

	public byte difficultyLevel;
	public Sprite loadingSprite;
	public byte mosaicLevel;
	public byte[] imageData = null;

	public boolean animating;

}
