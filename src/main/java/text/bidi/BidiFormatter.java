/*
 * Formats text for display inside a paragraph whose direction is set by isRtlContext. unicodeWrap
 * asks a caller-supplied heuristic whether the text is right-to-left. When flag 2 is set, it puts
 * a direction mark before the text. It wraps the text in an embedding pair when the text's
 * direction differs from the context, and then adds a mark after it. To pick the marks, it calls
 * getEntryDirection and getExitDirection, which walk the Unicode bidi classes through a
 * DirectionalityEstimator while tracking embedding depth.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    public static final String LRM_STRING;
    public static final String RLM_STRING;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;
    /**
     * Direction of the surrounding text. A false value leads to LRM marks and a true value to RLM
     * marks. Text whose direction differs from this value gets wrapped in an embedding.
     */
    public final boolean isRtlContext;
    /**
     * Only bit 2 is tested, in unicodeWrap. Both shared instances set it, so both add the leading
     * mark.
     */
    public final int flags;
    public final TextDirectionHeuristicBase textDirectionHeuristic;

    static {
        DefaultTextDirectionHeuristic defaultTextDirectionHeuristic = TextDirectionHeuristics.LOCALE_LTR;
        LRM_STRING = Character.toString((char) 8206);
        RLM_STRING = Character.toString((char) 8207);
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false, 2, defaultTextDirectionHeuristic);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true, 2, defaultTextDirectionHeuristic);
    }

    // Direction of the first strong character at the outer level: -1 for LTR, 1 for RTL, 0 if none.
    public static int getEntryDirection(CharSequence str) {
        // The estimator's index, length, text and lastChar fields are read and advanced directly
        // here, which is why index is set to 0 before the forward scan.
        DirectionalityEstimator directionalityEstimator = new DirectionalityEstimator(str);
        directionalityEstimator.index = 0;
        // firstNonEmptyLevel becomes the embedding depth of the first char that is neither a
        // formatting nor a boundary-neutral mark. While such chars sit at depth 0 it stays 0 and
        // the loop goes on. embeddingDir holds the direction of the most recent opener and is
        // cleared by a pop.
        int firstNonEmptyLevel = 0;
        int embeddingDir = 0;
        int embeddingLevel = 0;
        while (directionalityEstimator.index < directionalityEstimator.length && firstNonEmptyLevel == 0) {
            CharSequence text = directionalityEstimator.text;
            int index = directionalityEstimator.index;
            byte directionality;
            if (Character.isHighSurrogate(directionalityEstimator.lastChar = text.charAt(index))) {
                int codePoint = Character.codePointAt(text, directionalityEstimator.index);
                directionalityEstimator.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                directionalityEstimator.index++;
                char lastChar = directionalityEstimator.lastChar;
                // Chars below U+0700 take their class from the estimator's table, and all others
                // ask Character.
                if (lastChar < '\u0700') {
                    directionality = DirectionalityEstimator.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // A strong char at depth 0 answers at once. A neutral at depth 0 reaches the
            // assignment below but leaves firstNonEmptyLevel at 0. Any non-formatting char inside
            // an embedding ends the scan.
            switch (directionality) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    continue;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    embeddingLevel++;
                    embeddingDir = -1;
                    continue;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    embeddingLevel++;
                    embeddingDir = 1;
                    continue;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel--;
                    embeddingDir = 0;
                    continue;
                default:
                    break;
            }
            firstNonEmptyLevel = embeddingLevel;
        }
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // If the last formatting char before the content was an opener, that opener encloses the
        // content. Example: RLE then 'a' gives depth 1 and embeddingDir 1. The 'a' sets
        // firstNonEmptyLevel to 1, and the result is 1 even though 'a' is LTR.
        if (embeddingDir != 0) {
            return embeddingDir;
        }
        // Walk back to find the embedding that opened the first non-empty level.
        while (directionalityEstimator.index > 0) {
            // Example: LRE, RLE, PDF, 'x' stops with depth 1 and embeddingDir 0. Going back, PDF
            // raises the depth to 2, and RLE at 2 does not match 1, so it lowers the depth to 1.
            // LRE at 1 then matches and -1 is returned.
            switch (directionalityEstimator.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    // Direction of the last strong character at the outer level: -1 for LTR, 1 for RTL, 0 if none.
    public static int getExitDirection(CharSequence str) {
        DirectionalityEstimator directionalityEstimator = new DirectionalityEstimator(str);
        directionalityEstimator.index = directionalityEstimator.length;
        int embeddingLevel = 0;
        // Reading backward, a PDF opens an embedding and an opener closes one. lastNonEmptyLevel
        // keeps the depth of the rightmost non-formatting char and is set only the first time one
        // is met.
        int lastNonEmptyLevel = 0;
        while (directionalityEstimator.index > 0) {
            switch (directionalityEstimator.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                // An opener at the depth of that rightmost content encloses it and gives the
                // answer. Example: 'a', RLE, 'b', PDF read backward: PDF makes depth 1, 'b' sets
                // lastNonEmptyLevel to 1, and RLE at depth 1 returns 1.
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
            }
        }
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str, TextDirectionHeuristicBase heuristic) {
        if (str == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(str, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Flag 2 adds a directional mark before the text.
        boolean stereoReset = (this.flags & 2) != 0;
        if (stereoReset) {
            // LTR and RTL have no algorithm and return their fixed fallback, so isRtlBefore always
            // equals isRtl. Example: an LTR context with text judged RTL gives LRM. An RTL context
            // gives RLM for LTR text, or for RTL text that starts in an LTR embedding.
            boolean isRtlBefore = (isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(str, str.length());
            result.append((!this.isRtlContext && (isRtlBefore || getEntryDirection(str) == 1)) ? LRM_STRING : (this.isRtlContext && (!isRtlBefore || getEntryDirection(str) == -1)) ? RLM_STRING : "");
        }
        if (isRtl != this.isRtlContext) {
            result.append(isRtl ? (char) 8235 : (char) 8234);
            result.append(str);
            result.append((char) 8236);
        } else {
            result.append(str);
        }
        // The trailing mark is added whatever the flags. In an LTR context it is LRM when the text
        // is RTL or exits RTL, and empty otherwise. In an RTL context it is empty only when the
        // text is RTL and does not exit LTR, and RLM otherwise.
        boolean isRtlAfter = (isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(str, str.length());
        String markAfter = RLM_STRING;
        if (!this.isRtlContext && (isRtlAfter || getExitDirection(str) == 1)) {
            markAfter = LRM_STRING;
        } else if (!this.isRtlContext || isRtlAfter && getExitDirection(str) != -1) {
            markAfter = "";
        }
        result.append(markAfter);
        return result;
    }

    public BidiFormatter(boolean isRtlContext, int flags, DefaultTextDirectionHeuristic defaultTextDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = defaultTextDirectionHeuristic;
    }
}
