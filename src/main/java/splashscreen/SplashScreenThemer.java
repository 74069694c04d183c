/*
 * Resolves the splash attributes from the activity's current theme, then switches the activity to
 * the theme named by postSplashScreenTheme when one is defined.
 */
package splashscreen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.github.valmefen.cordobus.R;

public class SplashScreenThemer {
	public final Activity activity;

	public SplashScreenThemer(Activity activity) {
		this.activity = activity;
	}

	public void applySplashTheme() {
		TypedValue resolveId = new TypedValue();
		Resources.Theme windowTheme = activity.getTheme();
		windowTheme.resolveAttribute(R.attr.windowSplashScreenBackground, resolveId, true);
		if (windowTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, resolveId, true)) {
			windowTheme.getDrawable(resolveId.resourceId);
		}

		windowTheme.resolveAttribute(R.attr.splashScreenIconSize, resolveId, true);

		// The same TypedValue is passed on and is overwritten by the post-splash lookup.
		applyPostSplashTheme(windowTheme, resolveId);
	}

	public final void applyPostSplashTheme(Resources.Theme windowTheme, TypedValue resolveId) {
		if (windowTheme.resolveAttribute(R.attr.postSplashScreenTheme, resolveId, true)) {
			int resourceId = resolveId.resourceId;
			// A resolved attribute can still point at no resource (Resources.ID_NULL); in that
			// case the current theme is kept.
			if (resourceId != Resources.ID_NULL) {
				activity.setTheme(resourceId);
			}
		}
	}
}
