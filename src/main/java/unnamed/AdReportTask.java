/*
 * Fetches an ad status string and turns ads on only when it reads ON, ignoring case. When an ad
 * URL was given, ads are on and the launch count is a multiple of 12 (24 qualifies, 25 does not),
 * it requests that URL and then posts a report with the app, platform and network ids.
 */
package unnamed;

import java.util.Hashtable;

final class AdReportTask implements Runnable {
	private final String adUrl;
	private final AdManager adHelper;

	AdReportTask(AdManager adManager, String adUrl) {
		this.adHelper = adManager;
		this.adUrl = adUrl;
	}

	public final void run() {
		try {
			// Cleared first so that a null response leaves ads switched off rather than keeping an
			// earlier status.
			this.adHelper.adStatus = null;
			byte[] response = this.adHelper.request(this.adHelper.getStatusUrl(), null);
			if (response != null) {
				this.adHelper.adStatus = new String(response);
			}
			
				if (this.adHelper.adStatus != null && this.adHelper.adStatus.equalsIgnoreCase("ON")) {
					this.adHelper.setAdsEnabled(true);
				} else {
					this.adHelper.setAdsEnabled(false);
				}

			if(adUrl != null){
				if (this.adHelper.isAdsEnabled() && AdManager.getLaunchCount() % 12 == 0) {
					
					this.adHelper.request(adUrl, null);
					Hashtable<String, String> hashtable = new Hashtable<String, String>();
					hashtable.put("SMAppID","" + this.adHelper.getAppId());
					hashtable.put("PlatformID", "3");
					hashtable.put("AdsNetworkID",this.adHelper.adsNetworkId);
					this.adHelper.request(this.adHelper.getReportUrl(), hashtable);
	
				}
			}

		} catch (Exception e) {
			System.out.println(" Exception  in handleInnerActiveSuv = " + e);
		}
	}
}
