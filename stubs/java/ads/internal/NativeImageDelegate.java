// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a native ad
// image (INativeAdImage).
package ads.internal;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import ads.dynamic.IObjectWrapper;

public interface NativeImageDelegate extends IInterface {
    /** The image's Drawable, wrapped. */
    IObjectWrapper getImageWrapper() throws RemoteException;

    Uri getUri() throws RemoteException;

    double getScale() throws RemoteException;

    int getWidth() throws RemoteException;

    int getHeight() throws RemoteException;
}
