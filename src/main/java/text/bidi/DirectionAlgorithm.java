package text.bidi;

/**
 * Decides the direction of text: 0 for right to left, 1 for left to right, any other value when
 * the text gives no answer.
 */
public interface DirectionAlgorithm {
    /**
     * Only the first length chars of text are read.
     */
    int checkRtl(CharSequence text, int length);
}
