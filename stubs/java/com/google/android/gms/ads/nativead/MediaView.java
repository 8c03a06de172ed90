// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// the view a native ad's media would fill; a plain view that layouts hold.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
