// Stand-in for the Google Mobile Ads SDK (not served here): the error a mediation adapter reports
// when an ad fails to load.
package ads.common;

import ads.client.AdRequestInfo;

public class AdLoadError {
    private final int code;
    private final String message;
    private final String domain;

    public AdLoadError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /** The parcel form that crosses the binder. */
    public AdRequestInfo toInternalError() {
        return new AdRequestInfo(code, message, domain);
    }
}
