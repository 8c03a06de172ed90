package ads.internal;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public abstract class DynamiteLoader {

  /**
   * Loads the ads Dynamite module, instantiates the named class, and maps it through the mapper.
   * Every exception, including one thrown by the mapper, is wrapped in an AdLoadException.
   */
  public static Object loadModule(Context context, String moduleId, ObjectMapper mapper)
      throws AdLoadException {
    try {
      DynamiteModule dynamiteModule = loadDynamiteModule(context);
      return mapper.map(dynamiteModule.instantiate(moduleId));
    } catch (Exception e) {
      throw new AdLoadException(e);
    }
  }

  private static DynamiteModule loadDynamiteModule(Context context) throws AdLoadException {
    try {
      // The module name must match the module that is deployed on the device.
      return DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
    } catch (Exception e) {
      throw new AdLoadException(e);
    }
  }
}
