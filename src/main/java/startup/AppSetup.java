package startup;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.obnonor.maker.R;

import api.ServiceClient;

/**
 * Start-up work that must be done before any screen: the server address and Fresco, which the GIF
 * previews use.
 */
public class AppSetup {

    /**
     * Must run before any Fresco view is inflated, and before the first request reads baseUrl.
     */
    public static void init(Context context) {
        ServiceClient.baseUrl = context.getString(R.string.api_base_url);
        // Fresco's native image code is left off; the Java decoders and transcoder do the work.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .experiment().setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        // null keeps the default drawee settings. false keeps Fresco from loading its native
        // libraries, which matches the pipeline config above.
        Fresco.initialize(context, config, null, false);
    }
}
