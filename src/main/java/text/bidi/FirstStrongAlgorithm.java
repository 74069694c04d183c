package text.bidi;

/**
 * The direction of the first strong character: L gives left to right, R and AL right to left, and
 * text without one gives no answer.
 */
public final class FirstStrongAlgorithm implements DirectionAlgorithm {
    public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

    @Override
    public int checkRtl(CharSequence text, int length) {
        for (int i = 0; i < length; ) {
            // Code points are read, not chars, so a surrogate pair is classed as one character.
            int codePoint = Character.codePointAt(text, i);
            i += Character.charCount(codePoint);
            switch (Character.getDirectionality(codePoint)) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    return 1;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return 0;
                default:
                    break;
            }
        }
        // No L, R or AL within the first length chars, and empty text too, ends here.
        return 2;
    }
}
