package com.fenvirix.Cupcakerecipes;

import android.content.Context;
import android.widget.Toast;

public class Market131912
{
   /**
    * Opens the configured store sublink in the Amazon store, a custom store or Google Play, in
    * that order of checks.
    */
   public void runIntent(Context gContext)
	{
 	
      String link = gContext.getApplicationContext().getResources().getString(R.string.Market131912_sublink);

      if (LinkHelper.isAmazonStore())
			{
         String gid = LinkHelper.toAmazonLink(link);
				// An empty Amazon id shows a toast instead of opening anything.
				if (gid.length() > 0)
				{
               LinkHelper.openLink(gContext, "amzn://apps/" + gid,
							"http://www.amazon.com/gp/mas/dl/" + gid);
				}
				else
				{
               Toast.makeText(gContext, R.string.unable_to_open_market_link,
								Toast.LENGTH_SHORT).show();
				}
			}
         else if (LinkHelper.isCustomStore())
			{
         String link2 = LinkHelper.getCustomStoreLink(gContext, link);
				// A null or empty custom store link is ignored silently.
				if ((link2 != null) && !link2.equals(""))
				{
               LinkHelper.openLink(gContext, link2, link2);
				}
			}
			else
			{
	   	   boolean localLink = link.startsWith("details?") || link.startsWith("developer?");

			String fullMarketLink = (localLink ) ? "http://play.google.com/store/apps/" + link: "http://play.google.com/store/" + link;
         LinkHelper.openLink(gContext, "market://" + link, fullMarketLink);
			}
			
	}
}
