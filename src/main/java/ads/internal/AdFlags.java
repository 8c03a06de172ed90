/*
 * Declares two ad flags, each registered under a string key with a boolean default.
 */
package ads.internal;

public abstract class AdFlags {
    public static final AdFlag AD_KEY_ENABLED = AdFlag.create("gads:ad_key_enabled", true);
    public static final AdFlag ADSHIELD_INSTRUMENTATION_ENABLED = AdFlag.create("gads:adshield:enable_adshield_instrumentation", false);
}
