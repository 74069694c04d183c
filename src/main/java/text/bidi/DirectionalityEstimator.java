package text.bidi;

/**
 * Steps through a text's characters for BidiFormatter, keeping the position and the last char read.
 */
public final class DirectionalityEstimator {
    /** The directionality of every char below U+0700, read often enough to be worth a table. */
    public static final byte[] DIRECTIONALITY_CACHE = new byte[0x700];

    static {
        // A char counter is fine here: the bound 0x700 fits in a char, so c never wraps.
        for (char c = 0; c < DIRECTIONALITY_CACHE.length; c++) {
            DIRECTIONALITY_CACHE[c] = Character.getDirectionality(c);
        }
    }

    public final CharSequence text;
    public final int length;
    /**
     * Starts at 0. The caller must move it forward before stepping back.
     */
    public int index;
    public char lastChar;

    public DirectionalityEstimator(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back one code point, a surrogate pair as one, and returns its directionality. */
    public byte previousDirectionality() {
        // index must be above 0. At 0 there is no char before it and charAt fails.
        lastChar = text.charAt(index - 1);
        if (Character.isLowSurrogate(lastChar)) {
            // A low surrogate is read together with a high surrogate before it. A lone one yields
            // itself, and index drops by one.
            int codePoint = Character.codePointBefore(text, index);
            index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        index--;
        // Chars below U+0700 come from the table. Others are looked up on each call.
        return lastChar < DIRECTIONALITY_CACHE.length ? DIRECTIONALITY_CACHE[lastChar] : Character.getDirectionality(lastChar);
    }
}
