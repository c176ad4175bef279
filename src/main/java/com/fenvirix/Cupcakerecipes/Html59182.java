/*
 * Hosts one WebView screen that loads either an asset page named by an intent extra, a saved
 * WebView state, or a default page from resources, and shows a content banner below it.
 * PageWebViewClient decides for each link whether it goes to the app, a system activity or the
 * WebView itself. It also toggles the refresh item's progress view through the shared loadingPage
 * and refreshItem fields. PageChromeClient answers storage-quota and geolocation prompts; a prompt
 * that needs a runtime permission parks its callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult hands back the result for request code 1. Lifecycle methods pause and
 * resume the WebView and cookie syncing in step with the activity.
 */
package com.fenvirix.Cupcakerecipes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html59182 extends AndromoActivity
{
	/**
	 * Static, so the ad check is computed once per process and shared by every instance of this
	 * activity.
	 */
	private static AndromoActivity.CachedFlag adEnabledCache = new AndromoActivity.CachedFlag();
   /**
    * Position of this class in the activity_000_classes array, resolved in onCreate; stays -1 when
    * the class is not listed there.
    */
   int activityIndex = -1;	//contains index of current activity
   private int pendingIndex = -1;

	
    /**
     * While false, links that no scheme handler takes are loaded inside the WebView; when true
     * they go to LinkHelper.openExternal, except asset URLs.
     */
    private boolean openExternally = false;

    /**
     * True between onPageStarted and onPageFinished, so a menu created in the middle of a load
     * still shows the progress indicator.
     */
    private boolean loadingPage = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the permission flow in
     * PageChromeClient; while false every geolocation prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives all five zoom and wide-viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;
	/**
	 * A geolocation callback waiting on the runtime permission result, with geoOrigin as its
	 * origin; onRequestPermissionsResult clears both once it answers.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
	//Menu items
	MenuItem refreshItem;
	
	//Web views
	WebView webView;

   /**
    * Calls a public no-argument WebView method by name through reflection, so a method missing on
    * the running API level is skipped silently. Failures inside the call are swallowed too, and
    * nothing happens before webView is set.
    */
   private void invokeWebViewMethod(String methodName)
   {
      if (webView != null)
      {
         try
         {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
         }
         catch (NoSuchMethodException e)
         {
            // this method doesn't exist on this API level
         }
         catch (IllegalAccessException e)
         {
            // problem calling this method (that really shouldn't happen)
         }
         catch (InvocationTargetException e)
         {
            // problem executing this method
         }
      }
   }
   
   @Override
   public final String[] getActivityClasses()
   {
      return getResources().getStringArray(R.array.activity_000_classes);
   }
   @Override

	protected final boolean isAdEnabled()
	{
		// Since "none".equals("none") holds, the cached value comes down to whether
		// AdSettings.forActivity returns non-null for the first instance that asks.
		if (!adEnabledCache.computed)
		{
			adEnabledCache.value =
				(!"none".equals("none") || (AdSettings.forActivity(this) != null));
			adEnabledCache.computed = true;
		}
		return adEnabledCache.value;
	}

	@Override

	protected final void setContentLayout ()
	{
		setContentView(R.layout.webview_main);
	}

	/**
	 * Swaps the refresh item's action view for an indeterminate progress layout; does nothing
	 * until the options menu exists.
	 */
	protected final void showLoadingIndicator()
	{
		if (refreshItem != null)
			MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{   super.onCreate(savedInstanceState);
      // Matches the runtime class name against each array entry prefixed with the package name, so
      // entry "Html59182" matches com.fenvirix.Cupcakerecipes.Html59182. A loop that runs off the
      // end leaves i equal to n, which is mapped to -1.
      if (activityIndex ==-1)
      {  String activityClasses[] = getResources().getStringArray(R.array.activity_000_classes);
         int i, n = activityClasses.length;
         String curClass = getClass().getName();
         String packagePrefix = getPackageName() + ".";
         for (i = 0; i < n; i++)
         {  if (curClass.equals(packagePrefix + activityClasses[i])) break;
         }
         if (i >= n) i = -1;
         activityIndex = i;
      }
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {  actionBar.setDisplayShowTitleEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
      }
      // Must run before onPause, onResume and onPageFinished call CookieSyncManager.getInstance.
      CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Fixed directory under the app's private data folder for WebView database storage.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);
		// The plugin state is set only on API levels above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // With zoomEnabled, pinch zoom works but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is offered first to an app registered for its URL and MIME type; if no such
        // app exists, the URL goes to LinkHelper.openExternal.
        webView.setDownloadListener(new DownloadListener(){
			@Override
			public final void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				//Attempt to open the download with a matching app, otherwise open the URL externally.
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e)
				{
					LinkHelper.openExternal(webView.getContext(), url);
				}
			}
		});

		// Check if the WebView has specific pages to load and get content for it
		String pageName = "";
		Intent intent = getIntent();
		if (intent != null)
			pageName = intent.getStringExtra("com.fenvirix.Cupcakerecipes.NAVIGATION_PAGE");

		//If a page has been selected, load it; otherwise restore the state or load the start page
		if ((pageName != null) && (!pageName.equals("")))
		{
			String assetPage = "file:///android_asset/Html59182" + pageName;
			webView.loadUrl(assetPage);
		}
        else
        {
           // The bundle written by onSaveInstanceState restores the WebView's back/forward list;
           // without it, the start URL comes from the Html59182_webview_content string.
           if (savedInstanceState != null) //restore saved web view state
              webView.restoreState(savedInstanceState);
           else //no saved state: load the default page
              webView.loadUrl(getString(R.string.Html59182_webview_content));
        }

		// The banner goes into the contentAdLayout view of webview_main.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout),
				AdLayout.Type.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so the page callbacks can swap its action view. If a page is already loading, the
		// indicator is applied now, because onPageStarted may have run before the menu existed.
		refreshItem = menu.findItem(R.id.refresh);
		if (loadingPage)
			showLoadingIndicator();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back walks the WebView history first and leaves the activity only when there is nothing
	    // to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId())
		{
		case R.id.refresh:
			// The refresh item is reported as handled even when webView is still null.
			if (webView != null)
				webView.reload();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}


	@Override
	protected void onPause()
	{
		super.onPause();
      // The WebView and cookie syncing pause after the activity does and resume in onResume in the
      // same order.
      invokeWebViewMethod("onPause");//call WebView.onPause() where available
      CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults)
	{
		// Code 1 is the geolocation request that PageChromeClient issues. The break sits inside
		// the if, so a code-1 result with no parked callback falls through to the superclass.
		switch (requestCode)
		{
			case 1:
				if ((geoCallback != null) && (geoOrigin != null))
				{
					// An empty grantResults array counts as denied; the final false tells the
					// WebView not to remember the decision.
					boolean accepted = (grantResults.length > 0) &&
							(grantResults[0] == PackageManager.PERMISSION_GRANTED);
					geoCallback.invoke(geoOrigin, accepted, false);
					geoCallback = null;
					geoOrigin = null;
					break;
				}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
      invokeWebViewMethod("onResume");//call WebView.onResume() where available
      CookieSyncManager.getInstance().startSync();
	}
	
	/**
	 * Writes the WebView's back/forward list into the bundle that onCreate later hands to
	 * restoreState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Keep the state of this page as it was when rotation occurs
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
   {  
      super.onStart();
	}
	
	@Override
	protected void onStop()
   {  super.onStop();
	}
	
	/**
	 * Routes link clicks and reports page load progress; lastUrl remembers the last URL it loaded
	 * or launched, so an about:blank click can fall back to it.
	 */
	private final class PageWebViewClient extends WebViewClient
	{
		String lastUrl = "";
		
		@Override
		public final void onLoadResource(WebView view, String url)
		{
		}
		
		@Override
		public final void onPageFinished(WebView view, String url)
		{
			// Clearing the action view brings back the plain refresh icon, and cookies are flushed
			// once per finished page.
			loadingPage = false;
			if (refreshItem != null)
				MenuItemCompat.setActionView(refreshItem, null);
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public final void onPageStarted(WebView view, String url,
				Bitmap favicon)
		{
			loadingPage = true;
			showLoadingIndicator();
		}
		
		@Override
		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
		}
		
		@Override
      @SuppressWarnings("deprecation")
      public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
		
		/**
		 * Returning true means the click was handled here, and false lets the WebView load the URL
		 * itself. The checks run in order: LinkHelper.openInApp, then the tel, mailto/geo/market
		 * and vnd.youtube schemes, then the openExternally rule. For example, tel:555 opens the
		 * dialer; if no dialer exists, a toast shows and the click is still reported handled.
		 */
		@Override
      public final boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			boolean result;

         if (url != null && !url.equals(""))
			{
            Uri uri = Uri.parse(url);
            String scheme = null;
				if (uri != null)
				{
					scheme = uri.getScheme();
				}

            // canOpenInApp is checked first so that openInApp runs only for URLs it accepts; if
            // openInApp returns false, the scheme checks follow.
            if (LinkHelper.canOpenInApp(url) && LinkHelper.openInApp(Html59182.this, url))
            {
					// The URL has been handled inside the app
					result = true;
				}
				else if (scheme != null) 
				{
					if (scheme.equals("tel"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                     startActivity(intent);
							lastUrl = url;
							result = true;
						}
						catch (Exception e)
						{
                     Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
							result = true;
						}
					}
					else if (scheme.equals("mailto") || scheme.equals("geo") ||
							scheme.equals("market"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                     startActivity(intent);
							lastUrl = url;
							result = true;
						}
						catch (Exception e)
						{
							// If no activity accepts the intent, the URL is loaded in the WebView
							// instead.
							view.loadUrl(url);
							lastUrl = url;
							result = true;
					}
					}
					else if (scheme.equals("vnd.youtube"))
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                     startActivity(intent);
							lastUrl = url;
							result = true;
						}
						catch (Exception e)
						{
							view.loadUrl(url);
							lastUrl = url;
							result = true;
						}
					}
					else
					{
						// Other schemes, such as http, fall through to the openExternally handling
						// below.
						result = false;
					}
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
			
			if (!result)
			{
				if (openExternally)
				{
					try
					{
                  // Asset URLs stay in the WebView even while links open externally.
                  if (URLUtil.isAssetUrl(url))
						{
                     view.loadUrl(url);
							lastUrl = url;
							result = true;
						}
						else
						{
							try
							{
								LinkHelper.openExternal(view.getContext(), url);
								lastUrl = url;
								result = true;
							}
							catch (ActivityNotFoundException e)
							{
								view.loadUrl(url);
								lastUrl = url;
								result = true;
							}
						}
					}
					catch (Exception e)
					{
						view.loadUrl(url);
						lastUrl = url;
						result = true;
					}
				}
				else
				{
			
					// What we are going to do depends on the URL
					if (!url.equals("file:///android_asset/webkit/"))
					{
						// The webkit asset directory URL leaves result false, so the WebView loads
						// it itself. An about:blank click reloads lastUrl, and any other URL is
						// loaded explicitly and remembered.
						if (!url.equals("about:blank"))
						{
							view.loadUrl(url);
							lastUrl = url;
						}
						else
							view.loadUrl(lastUrl);
						result = true;
					}
				}
			}
			
			return result;
		}
	}
	
	private final class PageChromeClient extends WebChromeClient
	{
		@Override
		public final void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
           // Grants twice the estimated size each time, so an estimate of 5 MB sets the quota to
           // 10 MB.
           quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
      public final void onGeolocationPermissionsShowPrompt(
				final String origin, final GeolocationPermissions.Callback callback)
		{
			if (geolocationEnabled)
			{
				if (ContextCompat.checkSelfPermission(Html59182.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					callback.invoke(origin, true, false);
				else
				{
					// Parked here for onRequestPermissionsResult, which answers it through request
					// code 1.
					geoCallback = callback;
					geoOrigin = origin;
					// When the system says a rationale is due, a dialog explains the request
					// first: OK requests the permission, while Cancel or dismissing the dialog
					// denies the origin right away.
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							Html59182.this, Manifest.permission.ACCESS_FINE_LOCATION))
					{
						DialogInterface.OnClickListener listener =
								new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Html59182.this,
													new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
													1);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											geoCallback.invoke(geoOrigin, false, false);
											break;
										}
									}
								};

						DialogInterface.OnCancelListener cancelListener =
								new DialogInterface.OnCancelListener()
								{
									@Override
									public final void onCancel(DialogInterface dialog)
									{
										geoCallback.invoke(geoOrigin, false, false);
									}
								};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html59182.this)
								.setMessage(getString(R.string.location_permission_request));
						builder.setPositiveButton(android.R.string.ok, listener);
						builder.setNegativeButton(android.R.string.cancel, listener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(Html59182.this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								1);
					}
				}
			}
			else
				callback.invoke(origin, false, false);
		}
		
	}
}
