package com.fenvirix.Cupcakerecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Html59182Test
{
	@Test
	public void launcherActivityLoadsDefaultPageWithRefreshAndNoBanner() throws Exception
	{
		Html59182 activity = (Html59182) StartApp.launch();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Html59182/index.html", shadowOf(webView).getLastLoadedUrl());
		assertNotNull(activity.refreshItem);
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}
}
