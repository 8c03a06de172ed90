// Stand-in for the Google Mobile Ads SDK (not served here): the IVideoController binder interface.
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Controls an ad's video. Every call but setVideoLifecycleCallbacks defaults to its transaction on
 * this controller's binder (the codes VideoControllerStub dispatches), which is how
 * VideoControllerProxy makes them; a VideoControllerStub subclass overrides them all.
 */
public interface VideoController extends VideoControllerDelegate {
    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException;

    default void play() throws RemoteException {
        call(1, null).recycle();
    }

    default void pause() throws RemoteException {
        call(2, null).recycle();
    }

    default void mute(boolean muted) throws RemoteException {
        call(3, muted ? 1 : 0).recycle();
    }

    default boolean isMuted() throws RemoteException {
        return readInt(4) != 0;
    }

    default int getPlaybackStatus() throws RemoteException {
        return readInt(5);
    }

    default float getAspectRatio() throws RemoteException {
        return readFloat(6);
    }

    default float getCurrentTime() throws RemoteException {
        return readFloat(7);
    }

    default float getDuration() throws RemoteException {
        return readFloat(9);
    }

    default boolean hasVideoContent() throws RemoteException {
        return readInt(10) != 0;
    }

    default VideoLifecycleCallbacks getVideoLifecycleCallbacks() throws RemoteException {
        Parcel reply = call(11, null);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(VideoLifecycleCallbacksProxy.DESCRIPTOR);
        return local instanceof VideoLifecycleCallbacks
                ? (VideoLifecycleCallbacks) local : new VideoLifecycleCallbacksProxy(binder);
    }

    default boolean isPlaying() throws RemoteException {
        return readInt(12) != 0;
    }

    default void stop() throws RemoteException {
        call(13, null).recycle();
    }

    /** Sends the transaction with an optional int argument; returns the reply past its exception marker. */
    private Parcel call(int code, Integer argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IVideoController");
        if (argument != null) {
            data.writeInt(argument);
        }
        try {
            asBinder().transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }

    private int readInt(int code) throws RemoteException {
        Parcel reply = call(code, null);
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    private float readFloat(int code) throws RemoteException {
        Parcel reply = call(code, null);
        float value = reply.readFloat();
        reply.recycle();
        return value;
    }
}
