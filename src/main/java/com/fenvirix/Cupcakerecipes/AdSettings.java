/*
 * Single lookup that returns null for every activity, so each caller must handle a screen with no
 * ad settings.
 */
package com.fenvirix.Cupcakerecipes;

import android.app.Activity;

/**
 * Ad settings of the app's screens.
 */
public class AdSettings
{
	/**
	 * @return the ad settings of the given screen, or null when it has none. This build has no
	 *         ad network, so no screen has any.
	 */
	public static AdSettings forActivity(Activity activity)
	{
		return null;
	}
}
