/*
 * Static wrappers around the platform's PrecomputedText.Params: one starts a builder from a
 * TextPaint, the other builds it, and the private constructor keeps the class from being
 * instantiated.
 */
package platform;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * The platform's PrecomputedText.Params builder (API 29 and up).
 */
public final class PrecomputedTextHelper {
    private PrecomputedTextHelper() {
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params build(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }
}
