// Stand-in for the string hider of the original build: the first commit keeps every string
// literal behind it. Nothing is decoded here; each call hands back its argument.
package apkmanager.stringen.v1;

public class StringDecryptor {
    public static String _se_v1(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
