// Stand-in for the Google Mobile Ads SDK (not served here): an image that a mediation adapter's
// native ad gives.
package ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeImage {
    public abstract Drawable getDrawable();
    public abstract Uri getUri();
    public abstract double getScale();
    public abstract int getWidth();
    public abstract int getHeight();
}
