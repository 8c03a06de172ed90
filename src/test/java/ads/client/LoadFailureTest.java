package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadFailureTest {

    @Test
    public void everyLoadFailsWithCodeOneOnTheMainThread() {
        List<Integer> codes = new ArrayList<>();
        AdsClientStub client = new AdsClientStub();
        client.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                codes.add(errorCode);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        client.createLoadHandler().loadAd(new AdRequest());
        assertTrue(codes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), codes);
    }
}
