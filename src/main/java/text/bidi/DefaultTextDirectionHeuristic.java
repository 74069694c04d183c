package text.bidi;

import androidx.lifecycle.d0_2;

public final class DefaultTextDirectionHeuristic extends TextDirectionHeuristicBase {
    public final boolean defaultRtl;

    public DefaultTextDirectionHeuristic(d0_2 impl, boolean defaultRtl) {
        super(impl);
        this.defaultRtl = defaultRtl;
    }

    /**
     * This fixed direction is used when there is no algorithm or it gives no answer.
     */
    @Override
    public final boolean isRtlFallback() {
        return this.defaultRtl;
    }
}
