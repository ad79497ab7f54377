package app.crypto;

/**
 * Tells a body in CryptoUtils' encoding from plain JSON: Base64 text whose bytes hold the 16-byte
 * IV and at least one cipher block.
 */
public final class EncryptionCheck {

    private EncryptionCheck() {
    }

    public static boolean isEncrypted(String text) {
        if (text == null || text.length() < 44 || text.length() % 4 != 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean base64 = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '+' || c == '/' || (c == '=' && i >= text.length() - 2);
            if (!base64) {
                return false;
            }
        }
        return true;
    }
}
