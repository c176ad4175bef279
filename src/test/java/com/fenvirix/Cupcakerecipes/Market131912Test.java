/*
 * Tests what Market131912.runIntent opens for each store setting, with and without apps to take
 * the link. The store field is static, so the After method puts it back to google for the next
 * test. Which intents resolve is set by the helpers shared from Html59182Test.
 */
package com.fenvirix.Cupcakerecipes;

import static com.fenvirix.Cupcakerecipes.Html59182Test.addBrowser;
import static com.fenvirix.Cupcakerecipes.Html59182Test.nextStarted;
import static com.fenvirix.Cupcakerecipes.Html59182Test.onlyResolvable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market131912Test
{
	/**
	 * A plain framework Activity, built fresh for each test, gives runIntent something to start
	 * intents from.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void backToGooglePlay()
	{
		LinkHelper.store = "google";
	}

	@Test
	public void opensThisAppInGooglePlay()
	{
		new Market131912().runIntent(activity);
		assertEquals("market://details?id=com.fenvirix.Cupcakerecipes", nextStarted().getDataString());
	}

	@Test
	public void withoutAStoreAppFallsBackToTheWebPageElseAToast() throws Exception
	{
		onlyResolvable();
		new Market131912().runIntent(activity);
		// Neither link resolves, so nothing starts and the unable_to_open_market_link toast shows.
		assertNull(nextStarted());
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		addBrowser();
		new Market131912().runIntent(activity);
		assertEquals("http://play.google.com/store/apps/details?id=com.fenvirix.Cupcakerecipes", nextStarted().getDataString());
	}

	@Test
	public void amazonBuildOpensAmazonLinkThenItsWebPage() throws Exception
	{
		LinkHelper.store = "amazon";
		new Market131912().runIntent(activity);
		assertEquals("amzn://apps/android?p=com.fenvirix.Cupcakerecipes", nextStarted().getDataString());

		onlyResolvable();
		addBrowser();
		new Market131912().runIntent(activity);
		// The web fallback keeps the android?p= form behind the Amazon web prefix.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.fenvirix.Cupcakerecipes", nextStarted().getDataString());
		// A sublink with no Amazon form, on which runIntent shows its toast instead.
		assertEquals("", LinkHelper.toAmazonLink("developer?id=Fenvirix"));
	}

	@Test
	public void customStoreBuildWithNoAddressOpensNothing()
	{
		LinkHelper.store = "custom";
		new Market131912().runIntent(activity);
		// Unlike a failed link, this path shows no toast either.
		assertNull(nextStarted());
		assertNull(ShadowToast.getLatestToast());
	}
}
