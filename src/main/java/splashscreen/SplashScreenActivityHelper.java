/*
 * Applies only the post-splash theme, skipping the splash attribute lookups of its parent, using a
 * fresh TypedValue. It then installs a listener on the window's decor view so it can react when
 * the splash view is attached.
 */
package splashscreen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;

public final class SplashScreenActivityHelper extends SplashScreenThemer {
	public final SplashScreenHierarchyListener hierarchyListener;

	public SplashScreenActivityHelper(Activity activity) {
		super(activity);
		this.hierarchyListener = new SplashScreenHierarchyListener(this, activity);
	}

	@Override
	public final void applySplashTheme() {
		Resources.Theme windowTheme = this.activity.getTheme();

		applyPostSplashTheme(windowTheme, new TypedValue());

		ViewGroup root = (ViewGroup) this.activity.getWindow().getDecorView();
		root.setOnHierarchyChangeListener(hierarchyListener);
	}
}
