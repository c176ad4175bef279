/*
 * launch finds the launcher entry through the package manager rather than naming a class, so it
 * follows the manifest; Html59182Test reuses it. The start test asserts nothing and only prints,
 * so it fails only if launch or a lookup throws.
 */
package com.fenvirix.Cupcakerecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would, and prints what its screen shows. Run it by
 * name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	/**
	 * Starts the manifest's MAIN/LAUNCHER activity, set up and shown, with its options menu made.
	 */
	static Activity launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match and throws IndexOutOfBoundsException when the manifest declares no
		// launcher activity.
		ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
		// The class is set on the intent too, so the built activity's getIntent matches a real
		// launch.
		intent.setClassName(context, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		// Runs posted main-thread work so the options menu exists before refreshItem is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception
	{
		// Throws ClassCastException if the launcher screen is not Html59182.
		Html59182 activity = (Html59182) launch();
		System.out.println("activity:    " + activity.getClass().getName());
		System.out.println("bar title:   " + activity.getSupportActionBar().getTitle());
		WebView webView = activity.findViewById(R.id.webView1);
		System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("menu items:  " + (activity.refreshItem == null ? "none" : activity.refreshItem.getTitle()));
		System.out.println("banner slot: " + (activity.findViewById(R.id.contentAdLayout).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}
}
