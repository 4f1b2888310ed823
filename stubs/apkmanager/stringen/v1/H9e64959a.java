// Stand-in: the same string hider as StringDecryptor, under another name.
package apkmanager.stringen.v1;

public class H9e64959a extends StringDecryptor {
}
