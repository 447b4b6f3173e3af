// Stand-in for the Tapsell rewarded-video SDK (not served): the callback of
// DeveloperInterface.checkCtaAvailability.
package ir.tapsell.tapsellvideosdk.developer;

public interface CheckCtaAvailabilityResponseHandler {

	void onResponse(Boolean isConnected, Boolean isAvailable);
}
