package text.bidi;

public abstract class TextDirectionHeuristics {
    /**
     * The LOCALE pair run FirstStrongAlgorithm first. LTR and RTL have no algorithm, so they always
     * return their fixed direction.
     */
    public static final DefaultTextDirectionHeuristic LOCALE_LTR = new DefaultTextDirectionHeuristic(FirstStrongAlgorithm.INSTANCE, false);
    public static final DefaultTextDirectionHeuristic LOCALE_RTL = new DefaultTextDirectionHeuristic(FirstStrongAlgorithm.INSTANCE, true);
    public static final DefaultTextDirectionHeuristic LTR = new DefaultTextDirectionHeuristic(null, false);
    public static final DefaultTextDirectionHeuristic RTL = new DefaultTextDirectionHeuristic(null, true);
}
