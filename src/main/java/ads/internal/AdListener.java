/*
 * Marker interface with no methods; AdServiceHolder keeps a reference of this type.
 */
package ads.internal;

public interface AdListener {}
