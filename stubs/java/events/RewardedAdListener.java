// Stand-in for the Google Mobile Ads SDK (not served here): the rewarded ad listener (type only).
package events;

public interface RewardedAdListener {}
