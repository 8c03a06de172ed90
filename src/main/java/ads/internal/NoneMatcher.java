/*
 * Singleton named matcher labelled "CharMatcher.none()"; its private constructor allows only this
 * one instance.
 */
package ads.internal;

final class NoneMatcher extends NamedCharMatcher {
    static final CharMatcherBase none = new NoneMatcher();

    private NoneMatcher() {
        super("CharMatcher.none()");
    }
}
