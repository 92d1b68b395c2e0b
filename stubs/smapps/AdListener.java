package smapps;

/**
 * Stand-in for the ad SDK's listener (see README): told when a full-screen ad ends.
 */
public interface AdListener {
	void onAdFinished(int type);
}
