package text.bidi;

import androidx.lifecycle.d0_2;

public abstract class TextDirectionHeuristicBase {
    public final Object impl;

    public TextDirectionHeuristicBase(d0_2 impl) {
        this.impl = impl;
    }

    public final boolean isRtl(CharSequence array, int length) {
        // Rejects null text, a negative length, or a length greater than the text.
        if (array == null || length < 0 || array.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.impl;
        if (algorithm == null) {
            return isRtlFallback();
        }
        // 0 means RTL and 1 means LTR. Any other result, or a missing algorithm, uses the subclass
        // fallback.
        switch (algorithm.checkRtl(array, length)) {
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
