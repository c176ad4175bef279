/*
 * Ad calls that never load an ad: loadBanner only toggles the given layout's visibility from the
 * activity's isAdEnabled, and updateInterstitial does nothing.
 */
package com.fenvirix.Cupcakerecipes;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the ad service: this build has no ad network, so no ad is ever loaded. It
 * only shows or hides the banner slot.
 */
public class AdManager
{
	/**
	 * Shows the banner slot when the screen has ads enabled, else hides it.
	 */
	public static void loadBanner(AndromoActivity activity, LinearLayout layout, AdLayout.Type type)
	{
		// GONE rather than INVISIBLE, so a hidden slot takes no room; the type argument is not
		// read.
		layout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Would load the next interstitial; with no ad network there is none to load.
	 */
	public static void updateInterstitial()
	{
	}
}
