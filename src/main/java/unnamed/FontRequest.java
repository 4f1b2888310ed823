package unnamed;

// A font asked of a font provider: its authority and package, and the query it understands.
public final class FontRequest {

    private final String providerAuthority;
    private final String providerPackage;
    private final String query;

    public FontRequest(String providerAuthority, String providerPackage, String query) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
    }

    public String getProviderAuthority() {
        return providerAuthority;
    }

    public String getProviderPackage() {
        return providerPackage;
    }

    public String getQuery() {
        return query;
    }

    // Identifies the request in the typeface cache.
    public String getId() {
        return providerAuthority + "-" + providerPackage + "-" + query;
    }
}
