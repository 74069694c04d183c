/*
 * Value object that bundles the text paint, direction heuristic, break strategy and hyphenation
 * frequency for laying out text. It is built either from a platform PrecomputedText.Params or from
 * the four values. equals and hashCode compare paint attributes one by one rather than the paint
 * object. They branch on the API level: locales are compared as a list from API 24, and break
 * strategy and hyphenation only from API 23. toString prints those attributes plus a few extra
 * ones.
 */
package text.bidi;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import platform.PrecomputedTextHelper;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;

    /**
     * Copies the four values out of the platform params object.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public boolean equals(Object o) {
        boolean sameTypeface;
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams other = (TextLayoutParams) o;
        // Below API 23, break strategy and hyphenation are ignored, so params that differ only
        // there compare equal.
        if (Build.VERSION.SDK_INT < 23 || (this.breakStrategy == other.breakStrategy && this.hyphenationFrequency == other.hyphenationFrequency)) {
            TextPaint otherTextPaint = other.textPaint;
            // Font feature settings go through TextUtils.equals, which accepts null on either
            // side. The other checks call into both paints directly, so a null textPaint throws
            // NullPointerException.
            if (this.textPaint.getTextSize() != otherTextPaint.getTextSize() || this.textPaint.getTextScaleX() != otherTextPaint.getTextScaleX() || this.textPaint.getTextSkewX() != otherTextPaint.getTextSkewX() || this.textPaint.getLetterSpacing() != otherTextPaint.getLetterSpacing() || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), otherTextPaint.getFontFeatureSettings()) || this.textPaint.getFlags() != otherTextPaint.getFlags()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                if (!this.textPaint.getTextLocales().equals(otherTextPaint.getTextLocales())) {
                    return false;
                }
            } else if (!this.textPaint.getTextLocale().equals(otherTextPaint.getTextLocale())) {
                return false;
            }
            // Two null typefaces count as equal, and a null against a non-null typeface does not.
            if (this.textPaint.getTypeface() == null) {
                sameTypeface = otherTextPaint.getTypeface() == null;
            } else {
                sameTypeface = this.textPaint.getTypeface().equals(otherTextPaint.getTypeface());
            }
            // The direction heuristic is compared by reference, so two distinct heuristic objects
            // never match, even if they decide alike.
            return sameTypeface && this.textDirection == other.textDirection;
        }
        return false;
    }

    public int hashCode() {
        // Hashes only what equals compares: the locale list on API 24 and up and the single locale
        // before, and no break strategy or hyphenation frequency below API 23.
        if (Build.VERSION.SDK_INT >= 24) {
            // Font feature settings take part in equals but are not hashed. Equal objects still
            // get equal hashes.
            return ObjectsCompat.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        }
        return ObjectsCompat.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocale(), this.textPaint.getTypeface(), this.textDirection, Integer.valueOf(Build.VERSION.SDK_INT < 23 ? 0 : this.breakStrategy), Integer.valueOf(Build.VERSION.SDK_INT < 23 ? 0 : this.hyphenationFrequency));
    }

    /**
     * elegantTextHeight, and from API 26 the variation settings, are printed but not compared by
     * equals. Two equal params can therefore print differently.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("textSize=" + this.textPaint.getTextSize());
        builder.append(", textScaleX=" + this.textPaint.getTextScaleX());
        builder.append(", textSkewX=" + this.textPaint.getTextSkewX());
        builder.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.append(", textLocale=" + this.textPaint.getTextLocales());
        } else {
            builder.append(", textLocale=" + this.textPaint.getTextLocale());
        }
        builder.append(", typeface=" + this.textPaint.getTypeface());
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }
        builder.append(", textDir=" + this.textDirection);
        builder.append(", breakStrategy=" + this.breakStrategy);
        builder.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedTextHelper.build(PrecomputedTextHelper.newParamsBuilder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        // Fields come straight from the arguments, on every API level.
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
}
