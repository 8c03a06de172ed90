/*
 * Abstract root for character matchers; only subclasses can call its constructor.
 */
package ads.internal;

public abstract class CharMatcherBase {
    protected CharMatcherBase() {
    }
}
