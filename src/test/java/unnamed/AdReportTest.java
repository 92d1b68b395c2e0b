package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.waitFor;

import com.sensiblemobiles.scrameBall.ScrameBall;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;

import smapps.AdServer;

/** The ad status and usage report against the ad server stand-in on loopback, at the JAD's URLs. */
public class AdReportTest {
	private static final List<String> requests = AdServer.requests;

	/** Runs the launch's task as the MIDlet does, once the launch count stands at previous. */
	private static void launchAfter(int previous, String status) throws Exception {
		AdServer.status = status;
		// The new manager raises this by one: previous 11 makes launch 12.
		ScrameBall.writeRecord("launches", previous);
		// Cleared first, so only this launch's requests are checked.
		requests.clear();
		new AdManager(ScrameBall.midlet).start();
		assertTrue(waitFor(() -> requests.contains("/status")));
		// Absence of a request cannot be waited for, so later requests get this long to arrive.
		Thread.sleep(500);
	}

	@Test
	public void reportOnlyOnEveryTwelfthLaunchWithAdsOn() throws Exception {
		Emulator.start();
		// Port must match the URLs in the JAD's app properties.
		HttpServer server = AdServer.start(8765);
		try {
			launchAfter(11, "ON");
			assertTrue(requests.contains("/ad"));
			String report = requests.stream().filter(r -> r.startsWith("/report ")).findFirst().get();
			// The field values come from the JAD's app properties.
			assertTrue(report, report.contains("SMAppID=1001") && report.contains("PlatformID=3") && report.contains("AdsNetworkID=1"));

			launchAfter(12, "ON");
			assertFalse(requests.toString(), requests.contains("/ad"));

			launchAfter(23, "OFF");
			assertFalse(requests.toString(), requests.contains("/ad"));
		} finally {
			// Stopped in finally so the port is free for later runs.
			server.stop(0);
		}
	}
}
