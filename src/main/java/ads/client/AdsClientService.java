/*
 * Declares the binder factory that a client calls to obtain ad managers, a native ad view delegate
 * and version information. Every method takes a context wrapped in an ObjectWrapper as its first
 * argument and can throw RemoteException because the call crosses a binder. Seven of the nine
 * methods also pass a client jar version.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import ads.internal.AdapterCreator;
import internal.NativeAdViewDelegate;
import internal.OutOfContextAdManager;
import wrapper.ObjectWrapper;

/** Binder interface of the factory that creates the ad managers. */
public interface AdsClientService extends IInterface {

  NativeAdViewDelegate createNativeAdViewDelegate(
      ObjectWrapper context, ObjectWrapper nativeAdViewDelegate)
          throws RemoteException;

  AdManager createAdManager(ObjectWrapper context, int clientJarVersion)
      throws RemoteException;

  /**
   * This factory and the interstitial, search, rewarded and out-of-context factories also take an
   * AdapterCreator.
   */
  BannerAdManager createBannerAdManager(
      ObjectWrapper context, String adUnitId, AdapterCreator
      adapterCreator, int clientJarVersion) throws RemoteException;

  /**
   * Only the lite banner, interstitial and rewarded factories take an AdSizeParcel, and all three
   * return AdManagerLite.
   */
  AdManagerLite createBannerAdManagerLite(
      ObjectWrapper context, AdSizeParcel adSize, String adUnitId, int clientJarVersion)
          throws RemoteException;

  AdManagerLite createInterstitialAdManager(
      ObjectWrapper context, AdSizeParcel adSize, String adUnitId, AdapterCreator adapterCreator,
      int clientJarVersion) throws RemoteException;

  SearchAdManager createSearchAdManager(ObjectWrapper context,
      AdapterCreator adapterCreator, int clientJarVersion) throws RemoteException;

  AdManagerLite createRewardedAdManager(
      ObjectWrapper context, AdSizeParcel adSize, String adUnitId, AdapterCreator adapterCreator,
      int clientJarVersion) throws RemoteException;

    OutOfContextAdManager createOutOfContextAdManager(
        ObjectWrapper context, AdapterCreator adapterCreator, int clientJarVersion)
            throws RemoteException;

    VersionInfoParcel getVersionInfo(ObjectWrapper context) throws RemoteException;
}
