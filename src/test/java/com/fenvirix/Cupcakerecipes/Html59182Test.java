/*
 * Robolectric tests of the Html59182 WebView screen: how it picks its page, restores state on
 * recreation, shows a refresh indicator, handles back, and routes each kind of url its
 * WebViewClient, DownloadListener and WebChromeClient receive. Each test builds a fresh activity.
 * The static helpers for started intents, strict resolution and a fake browser are shared with
 * Market131912Test. After onlyResolvable, startActivity throws for intents nothing takes, so the
 * tests that call it check the fallback paths.
 */
package com.fenvirix.Cupcakerecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html59182Test
{
	/**
	 * Extra key that LinkHelper.openInApp writes; the screen reads it as a page path under its
	 * asset folder.
	 */
	private static final String PAGE_EXTRA = "com.fenvirix.Cupcakerecipes.NAVIGATION_PAGE";

	private static Html59182 start(Intent intent)
	{
		// setup runs create, start, resume and visible, so the page is loaded and the menu made
		// when this returns.
		return Robolectric.buildActivity(Html59182.class, intent).setup().get();
	}

	private static WebView webView(Html59182 activity)
	{
		return activity.findViewById(R.id.webView1);
	}

	private static WebViewClient client(Html59182 activity)
	{
		// The client the screen installed, called directly by tests in place of real page events.
		return shadowOf(webView(activity)).getWebViewClient();
	}

	static Intent nextStarted()
	{
		// Removes and returns the oldest intent started since the last call, or null when none is
		// left, so tests read them in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Makes startActivity throw ActivityNotFoundException for intents no app takes. */
	static void onlyResolvable()
	{
		// By default the shadow application accepts any intent, resolvable or not.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Installs a browser that takes http links. */
	static void addBrowser() throws Exception
	{
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Only http, so the browser takes the web fallback urls but not market:, amzn: or a
		// download intent that carries a mime type.
		filter.addDataScheme("http");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The activity must be registered before an intent filter can be added for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	@Test
	public void launcherActivityLoadsDefaultPageWithRefreshAndNoBanner() throws Exception
	{
		// Launches from the manifest's launcher entry, so the cast also checks that Html59182 is
		// the launcher screen.
		Html59182 activity = (Html59182) StartApp.launch();
		assertEquals("file:///android_asset/Html59182/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
		assertNotNull(activity.refreshItem);
		// GONE is what AdManager.loadBanner sets when the activity's isAdEnabled is false.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void pageExtraLoadsThatAssetPageAndEmptyExtraTheDefault()
	{
		Html59182 named = start(new Intent().putExtra(PAGE_EXTRA, "/b.html"));
		assertEquals("file:///android_asset/Html59182/b.html", shadowOf(webView(named)).getLastLoadedUrl());
		Html59182 empty = start(new Intent().putExtra(PAGE_EXTRA, ""));
		assertEquals("file:///android_asset/Html59182/index.html", shadowOf(webView(empty)).getLastLoadedUrl());
	}

	@Test
	public void recreationRestoresWebViewStateInsteadOfReloading()
	{
		ActivityController<Html59182> controller = Robolectric.buildActivity(Html59182.class).setup();
		// Pushes a history entry without loading it, so only a restored back-forward list can
		// bring this url back after recreate.
		shadowOf(webView(controller.get())).pushEntryToHistory("http://example.com/recipe");
		controller.recreate();
		WebView restored = webView(controller.get());
		// Restored from the saved history, not the default page loaded again.
		assertEquals("http://example.com/recipe", shadowOf(restored).getLastLoadedUrl());
	}

	@Test
	public void refreshReloadsAndShowsProgressWhileAPageLoads()
	{
		// Only create, so onPageStarted can fire before the options menu exists.
		ActivityController<Html59182> controller = Robolectric.buildActivity(Html59182.class).create();
		Html59182 activity = controller.get();
		WebView webView = webView(activity);
		// The page starts before the menu exists: the indicator shows once the menu is made.
		client(activity).onPageStarted(webView, "http://example.com/", null);
		controller.start().resume().visible();
		// Idling the main looper lets posted work, such as menu creation, run before refreshItem
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.refreshItem.getActionView());
		client(activity).onPageFinished(webView, "http://example.com/");
		assertNull(activity.refreshItem.getActionView());
		client(activity).onPageStarted(webView, "http://example.com/", null);
		assertNotNull(activity.refreshItem.getActionView());

		// A RoboMenuItem carrying just the refresh id is enough, so the screen matches the item by
		// its id.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void backStepsThroughHistoryThenClosesTheScreen()
	{
		Html59182 activity = start(new Intent());
		WebView webView = webView(activity);
		shadowOf(webView).pushEntryToHistory("http://example.com/first");
		shadowOf(webView).pushEntryToHistory("http://example.com/second");
		// With history entries to go back to, onKeyDown consumes the key and goes back one step
		// rather than finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// Sent through dispatchKeyEvent as a full down-up pair so the activity's normal back
		// handling can run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void assetLinkOpensItsScreenOnThePage()
	{
		Html59182 activity = start(new Intent());
		// An asset url of a listed screen starts that screen, even the one already showing, with
		// the page in the extra.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "file:///android_asset/Html59182/b.html"));
		Intent started = nextStarted();
		assertEquals(Html59182.class.getName(), started.getComponent().getClassName());
		assertEquals("/b.html", started.getStringExtra(PAGE_EXTRA));
		// An asset page of no screen of the app stays in the WebView.
		String other = "file:///android_asset/Other/b.html";
		// Still true: the client loads the url itself rather than leaving it to the WebView's
		// default handling.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), other));
		assertNull(nextStarted());
		assertEquals(other, shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void telLinkOpensDialerOrShowsToast()
	{
		Html59182 activity = start(new Intent());
		// tel: links become ACTION_DIAL with the same data, which opens the dialer without placing
		// a call.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "tel:5551234"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());

		// With no dialer resolvable the failure is caught, the dialer_not_available toast shows
		// and the call still returns true.
		onlyResolvable();
		assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "tel:5551234"));
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appSchemesOpenInAnotherAppOrLoadInTheWebView()
	{
		Html59182 activity = start(new Intent());
		WebView webView = webView(activity);
		// Both schemes go to another app as ACTION_VIEW with the url as data.
		for (String url : new String[] { "mailto:baker@example.com", "vnd.youtube:abc" })
		{
			assertTrue(client(activity).shouldOverrideUrlLoading(webView, url));
			Intent view = nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		// When no app takes them, the same urls are loaded in the WebView instead.
		onlyResolvable();
		for (String url : new String[] { "mailto:baker@example.com", "vnd.youtube:abc" })
		{
			assertTrue(client(activity).shouldOverrideUrlLoading(webView, url));
			assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		}
	}

	@Test
	public void webLinkLoadsInTheWebViewAboutBlankReloadsItAndEmptyReachesTheFallback()
	{
		Html59182 activity = start(new Intent());
		WebView webView = webView(activity);
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, "http://example.com/cake"));
		assertEquals("http://example.com/cake", shadowOf(webView).getLastLoadedUrl());
		// Loading another url directly shows what about:blank does: the client reloads the url it
		// last loaded itself, not the WebView's current one.
		webView.loadUrl("http://example.com/other");
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, "about:blank"));
		assertEquals("http://example.com/cake", shadowOf(webView).getLastLoadedUrl());
		// None of these url kinds started another app.
		assertNull(nextStarted());

		// An empty url reaches the last branch and is loaded as given.
		assertTrue(client(activity).shouldOverrideUrlLoading(webView, ""));
		assertEquals("", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void downloadOpensInAnAppForItsTypeElseTheUrlOutside() throws Exception
	{
		Html59182 activity = start(new Intent());
		String url = "http://example.com/recipes.pdf";
		// Arguments are url, user agent, content disposition, mime type and length; only the url
		// and mime type matter here.
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
		Intent typed = nextStarted();
		assertEquals(url, typed.getDataString());
		// The first attempt carries both the url and the mime type.
		assertEquals("application/pdf", typed.getType());

		onlyResolvable();
		addBrowser(); // it takes the url, but no app takes the PDF type
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
		Intent outside = nextStarted();
		assertEquals(url, outside.getDataString());
		// With no app for the PDF type the typed intent fails, and the retry carries only the url,
		// which the browser takes.
		assertNull(outside.getType());
	}

	@Test
	public void locationPromptsAreRefusedAndDatabaseQuotaDoubled()
	{
		Html59182 activity = start(new Intent());
		WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
		// Arrays let the lambdas record what the callbacks receive, since captured locals must be
		// effectively final.
		final Object[] answer = new Object[3];
		chrome.onGeolocationPermissionsShowPrompt("http://example.com", (origin, allow, retain) -> {
			answer[0] = origin;
			answer[1] = allow;
			answer[2] = retain;
		});
		assertEquals("http://example.com", answer[0]);
		assertEquals(false, answer[1]);

		final long[] quota = new long[1];
		// Arguments are url, database id, current quota, estimated size, total quota and updater;
		// the new quota is twice the estimated size, 5000000 giving 10000000.
		chrome.onExceededDatabaseQuota("http://example.com", "db", 0, 5000000, 0, q -> quota[0] = q);
		assertEquals(10000000, quota[0]);
	}
}
