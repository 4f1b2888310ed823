// Stand-in: the same string hider as StringDecryptor, under another name.
package apkmanager.stringen.v1;

public class StringDecoder extends StringDecryptor {
}
