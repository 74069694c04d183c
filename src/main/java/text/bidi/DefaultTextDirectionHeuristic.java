/*
 * Direction heuristic whose fallback answer is the fixed defaultRtl flag given at construction. It
 * is used whenever the algorithm is absent or undecided.
 */
package text.bidi;

public final class DefaultTextDirectionHeuristic extends TextDirectionHeuristicBase {
    public final boolean defaultRtl;

    public DefaultTextDirectionHeuristic(DirectionAlgorithm algorithm, boolean defaultRtl) {
        super(algorithm);
        this.defaultRtl = defaultRtl;
    }

    @Override
    public final boolean isRtlFallback() {
        return this.defaultRtl;
    }
}
