// Stand-in for the Google Mobile Ads SDK (not served here): a marker parameter that tells the
// package's constructors apart; always passed as null.
package ads.internal;

final class ConstructorToken {
    private ConstructorToken() {}
}
