/*
 * Binder interface for reading a native ad's assets: text fields, star rating, price, images,
 * icon, logo, media view, video controller and AdChoices data. Every method may throw
 * RemoteException, so callers such as NativeAdImpl catch it separately for each call.
 */
package ads.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ads.client.VideoController;
import ads.remote.RemoteObject;

import java.util.List;

public interface NativeAdDelegate extends IInterface {
    /**
     * Entries are raw objects; NativeAdImpl keeps only those that are IBinder instances.
     */
    List getImages() throws RemoteException;

    String getHeadline() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    /**
     * NativeAdImpl reads -1.0 as no rating.
     */
    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    NativeImageDelegate getIcon() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    RemoteObject getMediaView() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    List getCustomImages() throws RemoteException;

    RemoteObject getAdChoicesContent() throws RemoteException;

    NativeAdLogoSource getLogo() throws RemoteException;

    List getMuteThisAdReasons() throws RemoteException;

    AdChoicesInfoDelegate getAdChoicesInfo() throws RemoteException;

    Object getAdObject() throws RemoteException;
}
