/*
 * Static helpers that route a url: openInApp starts one of the app's screens for an asset url,
 * openExternal and openLink hand a url to another app with a fallback url and then a toast, and
 * the store helpers pick and build store links from the package-private store field.
 */
package com.fenvirix.Cupcakerecipes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links: outside the app, in one of the app's own screens, or in a store.
 */
public class LinkHelper
{
	/**
	 * Prefix of asset urls; openInApp strips it without checking, so canOpenInApp must hold before
	 * openInApp is called.
	 */
	private static final String ASSET_PREFIX = "file:///android_asset/";

	/**
	 * The store this build links to: "google", "amazon" or "custom".
	 */
	static String store = "google";

	/**
	 * Opens the url outside the app. Throws ActivityNotFoundException when no app takes it.
	 */
	public static void openExternal(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * @return true if the url may be an asset page of one of the app's screens
	 */
	public static boolean canOpenInApp(String url)
	{
		// At least one character must follow the prefix, so the bare prefix is refused; a null url
		// throws NullPointerException.
		return url.startsWith(ASSET_PREFIX) && url.length() > ASSET_PREFIX.length();
	}

	/**
	 * Starts the screen whose asset folder holds the url's page, with that page in the
	 * NAVIGATION_PAGE extra. For example file:///android_asset/Html59182/b.html starts Html59182
	 * with the page "/b.html".
	 *
	 * @return true if the url named one of the app's screens and that screen was started
	 */
	public static boolean openInApp(AndromoActivity activity, String url)
	{
		String path = url.substring(ASSET_PREFIX.length());
		int slash = path.indexOf('/');
		String name = (slash < 0) ? path : path.substring(0, slash);
		String page = (slash < 0) ? "" : path.substring(slash);
		for (String activityClass : activity.getActivityClasses())
		{
			// Exact, case-sensitive match against the names from getActivityClasses; no match
			// starts nothing and returns false.
			if (activityClass.equals(name))
			{
				Intent intent = new Intent();
				// The class is the package name plus the matched name, so getActivityClasses must
				// list names relative to the package.
				intent.setClassName(activity, activity.getPackageName() + "." + name);
				intent.putExtra("com.fenvirix.Cupcakerecipes.NAVIGATION_PAGE", page);
				activity.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the url, or the fallback url when no app takes it, or shows a toast when no app takes
	 * either.
	 */
	public static void openLink(Context context, String url, String fallbackUrl)
	{
		try
		{
			openExternal(context, url);
		}
		catch (ActivityNotFoundException e)
		{
			// A failing fallback is caught too, so openLink never throws
			// ActivityNotFoundException.
			try
			{
				openExternal(context, fallbackUrl);
			}
			catch (ActivityNotFoundException e2)
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static boolean isAmazonStore()
	{
		// Calling equals on the literal makes a null store give false instead of throwing.
		return "amazon".equals(store);
	}

	public static boolean isCustomStore()
	{
		return "custom".equals(store);
	}

	/**
	 * @return the Amazon form of a Google Play sublink, "details?id=PKG" giving "android?p=PKG",
	 *         or "" when it has none
	 */
	public static String toAmazonLink(String sublink)
	{
		String details = "details?id=";
		// Any other sublink, such as developer?id=Fenvirix, has no Amazon form and gives "".
		return sublink.startsWith(details) ? "android?p=" + sublink.substring(details.length()) : "";
	}

	/**
	 * @return the custom store's address followed by the sublink, or null when there is no address
	 */
	public static String getCustomStoreLink(Context context, String sublink)
	{
		String address = context.getString(R.string.custom_store_link);
		// An empty address gives null rather than the bare sublink.
		return address.equals("") ? null : address + sublink;
	}
}
