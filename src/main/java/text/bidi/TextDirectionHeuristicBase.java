/*
 * Decides whether text is right-to-left by running an optional DirectionAlgorithm. It falls back
 * to the subclass's isRtlFallback when there is no algorithm or when the result is neither 0 nor
 * 1.
 */
package text.bidi;

public abstract class TextDirectionHeuristicBase {
    public final DirectionAlgorithm algorithm;

    public TextDirectionHeuristicBase(DirectionAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public final boolean isRtl(CharSequence text, int length) {
        // length must lie between 0 and text.length(). A null text or an out-of-range length
        // throws IllegalArgumentException before any algorithm runs.
        if (text == null || length < 0 || text.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        if (algorithm == null) {
            return isRtlFallback();
        }
        switch (algorithm.checkRtl(text, length)) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return isRtlFallback();
        }
    }

    public abstract boolean isRtlFallback();
}
