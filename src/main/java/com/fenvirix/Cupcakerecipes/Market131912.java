/*
 * Opens the store page named by the Market131912_sublink string in whichever store LinkHelper
 * reports, passing a native store URI and a web fallback to LinkHelper.openLink.
 */
package com.fenvirix.Cupcakerecipes;

import android.content.Context;
import android.widget.Toast;

public class Market131912
{
   public void runIntent(Context context)
	{
 	
      String link = context.getApplicationContext().getResources().getString(R.string.Market131912_sublink);

      if (LinkHelper.isAmazonStore())
			{
         String amazonLink = LinkHelper.toAmazonLink(link);
				// An empty Amazon link shows a toast instead of opening anything.
				if (amazonLink.length() > 0)
				{
               LinkHelper.openLink(context, "amzn://apps/" + amazonLink,
							"http://www.amazon.com/gp/mas/dl/" + amazonLink);
				}
				else
				{
               Toast.makeText(context, R.string.unable_to_open_market_link,
								Toast.LENGTH_SHORT).show();
				}
			}
         else if (LinkHelper.isCustomStore())
			{
         String customStoreLink = LinkHelper.getCustomStoreLink(context, link);
				// A null or empty custom link opens nothing and shows no message.
				if ((customStoreLink != null) && !customStoreLink.equals(""))
				{
               LinkHelper.openLink(context, customStoreLink, customStoreLink);
				}
			}
			else
			{
	   	   boolean localLink = link.startsWith("details?") || link.startsWith("developer?");

			String fullMarketLink = (localLink ) ? "http://play.google.com/store/apps/" + link: "http://play.google.com/store/" + link;
         LinkHelper.openLink(context, "market://" + link, fullMarketLink);
			}
			
	}
}
