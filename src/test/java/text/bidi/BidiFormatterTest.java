/*
 * Checks through expected results how BidiFormatter finds a text's entry and exit direction, how
 * unicodeWrap marks text whose direction differs from the formatter's context, and that
 * TextLayoutParams compares, hashes and prints by value however it was built. Robolectric supplies
 * TextPaint, Layout and PrecomputedText.
 */
package text.bidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.text.PrecomputedText;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidiFormatterTest {
    private static final String HEBREW = "\u05e9\u05dc\u05d5\u05dd";

    @Test
    public void directionsComeFromTheOuterStrongCharacters() {
        // Expected scale: -1 left-to-right, 1 right-to-left, 0 no strong character; the Latin
        // start gives -1, the Hebrew end 1.
        assertEquals(-1, BidiFormatter.getEntryDirection("abc " + HEBREW));
        assertEquals(1, BidiFormatter.getExitDirection("abc " + HEBREW));
        // Digits and spaces are weak, so the Hebrew is the first strong character.
        assertEquals(1, BidiFormatter.getEntryDirection("12 " + HEBREW + " abc"));
        assertEquals(-1, BidiFormatter.getExitDirection(HEBREW + " abc 12"));
        // Digits, a space and a period have no strong character, nor has the empty string.
        assertEquals(0, BidiFormatter.getEntryDirection("12 ."));
        assertEquals(0, BidiFormatter.getExitDirection(""));
        // Inside an embedding, its opener decides; a surrogate pair counts as one character.
        assertEquals(1, BidiFormatter.getEntryDirection("\u202Babc\u202C"));
        assertEquals(-1, BidiFormatter.getExitDirection(HEBREW + "\u202A1\u202C"));
        // The outer LRE decides though an RLE opens right inside it.
        assertEquals(-1, BidiFormatter.getEntryDirection("\u202A\u202B\u202C1\u202C"));
        // A 1, not the -1 of 'a', means the pair was read as one right-to-left code point.
        assertEquals(1, BidiFormatter.getExitDirection("a \uD802\uDC00"));
    }

    @Test
    public void unicodeWrapMarksTextAgainstTheContext() {
        DefaultTextDirectionHeuristic locale = TextDirectionHeuristics.LOCALE_LTR;
        // Hebrew in a left-to-right context goes inside RLE and PDF, with an LRM on each side to
        // keep the surrounding text left-to-right.
        assertEquals("\u200E\u202B" + HEBREW + "\u202C\u200E", BidiFormatter.DEFAULT_LTR_INSTANCE.unicodeWrap(HEBREW, locale).toString());
        assertEquals("\u200F\u202Aabc\u202C\u200F", BidiFormatter.DEFAULT_RTL_INSTANCE.unicodeWrap("abc", locale).toString());
        // Text already in the context's direction comes back unchanged.
        assertEquals("abc", BidiFormatter.DEFAULT_LTR_INSTANCE.unicodeWrap("abc", locale).toString());
        // Without a strong character the heuristic falls back to its own direction.
        assertEquals("\u200E\u202B12\u202C\u200E", BidiFormatter.DEFAULT_LTR_INSTANCE.unicodeWrap("12", TextDirectionHeuristics.LOCALE_RTL).toString());
        assertNull(BidiFormatter.DEFAULT_LTR_INSTANCE.unicodeWrap(null, locale));
    }

    @Test
    public void layoutParamsAreEqualByTheirValues() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(14);
        TextLayoutParams params = new TextLayoutParams(paint, android.text.TextDirectionHeuristics.LTR, Layout.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE);
        TextLayoutParams same = new TextLayoutParams(new PrecomputedText.Params.Builder(paint)
                .setTextDirection(android.text.TextDirectionHeuristics.LTR).setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE).build());
        assertEquals(params, same);
        assertEquals(params.hashCode(), same.hashCode());
        assertTrue(params.toString().contains("textSize=14.0"));

        TextPaint bigger = new TextPaint();
        bigger.setTextSize(20);
        // Each of these differs from params in one field only: text size, direction, then break
        // strategy.
        assertNotEquals(params, new TextLayoutParams(bigger, android.text.TextDirectionHeuristics.LTR, Layout.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(params, new TextLayoutParams(paint, android.text.TextDirectionHeuristics.RTL, Layout.BREAK_STRATEGY_SIMPLE, Layout.HYPHENATION_FREQUENCY_NONE));
        assertNotEquals(params, new TextLayoutParams(paint, android.text.TextDirectionHeuristics.LTR, Layout.BREAK_STRATEGY_HIGH_QUALITY, Layout.HYPHENATION_FREQUENCY_NONE));
    }
}
