/*
 * decodeString returns its argument unchanged, so callers get back exactly what they passed.
 */
package hyb9.bafg.xugw;

/**
 * Stand-in for the hidden-string decoder, which is not part of this code: it hands its input back unchanged.
 * The strings that the code hides therefore stay as they are (most of them empty).
 */
public final class StringDecoder {
    public static String decodeString(String s) {
        return s;
    }
}
