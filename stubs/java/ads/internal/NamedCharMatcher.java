// Stand-in for the Google Mobile Ads SDK (not served here): a character matcher that describes
// itself by name.
package ads.internal;

abstract class NamedCharMatcher extends CharMatcherBase {
    private final String description;

    NamedCharMatcher(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
