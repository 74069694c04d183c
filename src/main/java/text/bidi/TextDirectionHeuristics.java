package text.bidi;

import androidx.lifecycle.d0_2;

public abstract class TextDirectionHeuristics {
    /**
     * The LOCALE pair run d0_2.e first. LTR and RTL have no algorithm, so they always return their
     * fixed direction.
     */
    public static final DefaultTextDirectionHeuristic LOCALE_LTR = new DefaultTextDirectionHeuristic(d0_2.e, false);
    public static final DefaultTextDirectionHeuristic LOCALE_RTL = new DefaultTextDirectionHeuristic(d0_2.e, true);
    public static final DefaultTextDirectionHeuristic LTR = new DefaultTextDirectionHeuristic((d0_2) null, false);
    public static final DefaultTextDirectionHeuristic RTL = new DefaultTextDirectionHeuristic((d0_2) null, true);
}
