package com.igexin.assist.control;

/**
 * Brand codes of the phone makers' push clients, matched against Build.BRAND and Build.MANUFACTURER.
 */
public final class AssistBrand {
    public static final String XIAOMI = "xiaomi";
    public static final String VIVO = "vivo";
    public static final String MEIZU = "meizu";
    public static final String OPPO = "oppo";

    private AssistBrand() {
    }

    /** The maker's push client for this brand, null when the brand has none. */
    public static AbstractPushManager forBrand(String brand) {
        if (brand == null) {
            return null;
        }
        String lower = brand.toLowerCase(java.util.Locale.ROOT);
        if (lower.equals(XIAOMI) || lower.equals("redmi")) {
            return new XiaomiPushManager();
        }
        if (lower.equals(VIVO)) {
            return new VivoPushManager();
        }
        if (lower.equals(MEIZU)) {
            return new MeizuPushManager();
        }
        if (lower.equals(OPPO)) {
            return new OppoPushManager();
        }
        return null;
    }
}
