package com.fenvirix.Cupcakerecipes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for interstitial ad helpers.
 */

public abstract class InterstitialHelperBase
{
   boolean enabled = true;
   /**
    * Holds the action to run after the ad. It is cleared once run, so each request runs it at most
    * once.
    */
   private Runnable pendingAction;


   /**
    * Audio state updated by the audio broadcast receiver
    */
	static AudioItem currentItem = null;
	static boolean audioPaused = false;
	static AudioServiceReceiver audioReceiver;

	/**
	 * A broadcast receiver that reacts to audio playing changes
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				String actionType = intent.getAction();
            if ("".equals(actionType))
					{	//is an audio notification - process
						String eventName = intent.getStringExtra("");
						// valueOf throws if the extra is missing or is not an Event name.
						AudioStatus.Event event = AudioStatus.Event.valueOf(eventName);
						switch (event)
						{
							case Paused:
								{
									// currentItem is only replaced while audioPaused is not set, and
									// the flag is then set.
									if (!audioPaused)
									{
										currentItem = intent.getParcelableExtra("");
										audioPaused = true;
									}
							break;
								}
						}
							}
								}
								}
	}

   /**
    * @return true iff the ad is loaded and ready to be shown.
    */
	protected abstract boolean isLoaded();

	protected abstract boolean isReady();

   /**
    * @return the current ad state.
    */
	protected abstract int getAdState();

   static Context appContext;

	/**
	 * Returns true iff an ad can currently be shown in the specified context
	 */
	protected abstract boolean canShowOn(Activity context);

   /**
    * Request to show the ad. Depending on the ad state the action is run right away,
    * or later when the ad is done.
    *
    * @return true if the ad was loaded
    */
   public final boolean showInterstitial(Runnable actionAfter)
   {
      // Replaces any earlier action that has not run yet.
      pendingAction = actionAfter;
      // IMMEDIATE, WHEN_SHOWN and a missing ad run the action now. Other timings wait for onPaused
      // or onDestroyed. When both blocks apply, the second run does nothing because the action was
      // already cleared.
      if (getAdState() == ActionTiming.IMMEDIATE)
      {
         runPendingAction();
         AdManager.updateInterstitial();
      }
      // The return value reports whether the ad was loaded, not whether the action ran.
      boolean loaded = isLoaded();
		if (!loaded || (getAdState() == ActionTiming.WHEN_SHOWN))
      {
         runPendingAction();
         AdManager.updateInterstitial();
		}
      return loaded;
	}

   private void runPendingAction()
   {
      if (pendingAction != null)
      {
         pendingAction.run();
         pendingAction = null;
      }
   }


   /**
	 * React when activity is in a state where dialogs can be shown
	 */
   protected void onActivityReady(Activity activity)
   {
	}

	/**
	 * Runs the pending action if the ad state calls for it on pause
	 */
   protected final void onPaused()
   {
		// WHEN_DESTROYED also runs on pause, so such an action runs at whichever of the two events
		// comes first.
		if ((getAdState() == ActionTiming.WHEN_PAUSED)
				|| (getAdState() == ActionTiming.WHEN_DESTROYED))
      {
         runPendingAction();
      }
		AdManager.updateInterstitial();

	}

	/**
	 * Runs the pending action if the ad state calls for it on destroy
	 */
   protected final void onDestroyed()
   {
		if (getAdState() == ActionTiming.WHEN_DESTROYED)
      {
         runPendingAction();
      }
		AdManager.updateInterstitial();
	}
}
