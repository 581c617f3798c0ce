// Stand-in for the advertising-id provider (androidx.ads.identifier), not served here: one random id kept for the app.
package androidx.ads.identifier;

public class AdvertisingIdInfo {
    private final String id;
    private final String providerPackageName;

    AdvertisingIdInfo(String id, String providerPackageName) {
        this.id = id;
        this.providerPackageName = providerPackageName;
    }

    public String getId() {
        return id;
    }

    public String getProviderPackageName() {
        return providerPackageName;
    }
}
