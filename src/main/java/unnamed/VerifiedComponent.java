package unnamed;

// A component that passed ServiceSignatureChecker, with what its ordering rests on.
public class VerifiedComponent {

    public final String packageName;
    public final int priority;
    public final int listed;
    public final int vendorMatch;
    public final int inAllowList;
    public final int requiredMatches;

    public VerifiedComponent(String packageName, int priority, int listed, int vendorMatch, int inAllowList, int requiredMatches) {
        this.packageName = packageName;
        this.priority = priority;
        this.listed = listed;
        this.vendorMatch = vendorMatch;
        this.inAllowList = inAllowList;
        this.requiredMatches = requiredMatches;
    }
}
