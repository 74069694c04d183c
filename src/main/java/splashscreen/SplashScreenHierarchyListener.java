/*
 * Watches the decor view's children for the platform SplashScreenView. When one is added, it
 * computes system window insets on that view's root against an unbounded rectangle. It then
 * detaches itself from the decor view, so later child additions are not inspected.
 */
package splashscreen;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.window.SplashScreenView;

public final class SplashScreenHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	public final SplashScreenActivityHelper activityHelper;
	public final Activity activity;

	public SplashScreenHierarchyListener(SplashScreenActivityHelper activityHelper, Activity activity) {
		this.activityHelper = activityHelper;
		this.activity = activity;
	}

	@Override
	public final void onChildViewAdded(View parent, View child) {
		if (child instanceof SplashScreenView) {
			SplashScreenView splashScreenView = (SplashScreenView) child;
			WindowInsets insets = new WindowInsets.Builder().build();
			// Spanning the full int range means no bound of this rectangle limits the computed
			// insets.
			Rect rect = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
			if (insets == splashScreenView.getRootView().computeSystemWindowInsets(insets, rect)) {
				rect.isEmpty();
			}

			// Stop listening once the splash screen view has been added
			ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
			decorView.setOnHierarchyChangeListener(null);
		}
	}

	@Override
	public final void onChildViewRemoved(View parent, View child) {
	}
}
