package unnamed;

import com.sensiblemobiles.scrameBall.ScrameBall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * The ad settings, read from the MIDlet's app properties (SMAppID, AdsNetworkID, Ad-Status-URL,
 * Ad-URL, Ad-Report-URL), the ad status and the launch count, which each new manager raises by
 * one in the record store.
 */
public final class AdManager {
	String adStatus;
	String adsNetworkId;
	private final MIDlet midlet;
	private boolean adsEnabled;
	/**
	 * Static, so getLaunchCount answers the count of the latest manager.
	 */
	private static int launchCount;

	public AdManager(MIDlet midlet) {
		this.midlet = midlet;
		adsNetworkId = midlet.getAppProperty("AdsNetworkID");
		// Each new manager counts one launch, written back at once; startApp makes one per launch.
		launchCount = ScrameBall.readRecord("launches", 0) + 1;
		ScrameBall.writeRecord("launches", launchCount);
	}

	/** Runs the status and usage report task once, on a thread of its own. */
	public void start() {
		// The HTTP requests run on their own thread, so the screens go on painting while they
		// wait.
		new Thread(new AdReportTask(this, midlet.getAppProperty("Ad-URL"))).start();
	}

	/**
	 * GET of the URL, or a POST of the params as form fields; answers the response body, or null
	 * when the request fails or the server answers an error.
	 */
	byte[] request(String url, Hashtable params) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			if (params != null) {
				StringBuffer form = new StringBuffer();
				for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
					Object key = keys.nextElement();
					// Keys and values go in as given, with no URL encoding; the Hashtable gives
					// the fields in no set order.
					form.append(form.length() > 0 ? "&" : "").append(key).append('=').append(params.get(key));
				}
				// Method and header must be set before the output stream opens; getResponseCode
				// then sends the request.
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.openOutputStream();
				out.write(form.toString().getBytes());
				out.close();
			}
			// Any answer but 200, redirects included, gives null.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads byte by byte to the end of the stream, so a body of any length is kept whole.
			for (int b = in.read(); b != -1; b = in.read()) {
				body.write(b);
			}
			in.close();
			return body.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on the early null returns too; a failing close is ignored.
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}
	}

	String getStatusUrl() {
		return midlet.getAppProperty("Ad-Status-URL");
	}

	String getReportUrl() {
		return midlet.getAppProperty("Ad-Report-URL");
	}

	String getAppId() {
		return midlet.getAppProperty("SMAppID");
	}

	void setAdsEnabled(boolean enabled) {
		adsEnabled = enabled;
	}

	boolean isAdsEnabled() {
		return adsEnabled;
	}

	static int getLaunchCount() {
		return launchCount;
	}
}
