/**
 * Texts of the current language and the names of the built-in digit images.
 */
public class Strings {
    /** One text per line of the language file; PuzzleCanvas.loadLanguage fills it. */
    public static String[] texts = new String[123];

    /** ImageUtils.scaleImage: stretch to fill the given size. */
    public static final int scaleMode = 0;
    /** ImageUtils.scaleImage: keep the proportions inside the given size. */
    public static final int PRESERVE_ASPECT_RATIO_AND_DIMENSION = 1;

    /** Move counter backgrounds, one per frame of its blink. */
    public static final String[] counterImagePaths = {
        "/img/counter/counter0.png", "/img/counter/counter1.png",
        "/img/counter/counter2.png", "/img/counter/counter3.png"
    };

    /** Digits 0 to 9 drawn on the numbered tiles. */
    public static final String[] digitImagePaths = {
        "/img/digits/0.png", "/img/digits/1.png", "/img/digits/2.png", "/img/digits/3.png",
        "/img/digits/4.png", "/img/digits/5.png", "/img/digits/6.png", "/img/digits/7.png",
        "/img/digits/8.png", "/img/digits/9.png"
    };
}
