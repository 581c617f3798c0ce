// Stand-in for the advertising-id provider (androidx.ads.identifier), not served here: one random id kept for the app.
package androidx.ads.identifier;

public class AdvertisingIdInfo {
    private final String id;

    AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
