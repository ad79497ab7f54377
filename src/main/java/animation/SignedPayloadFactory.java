/*
 * Produces an encrypted, signed token. A random nonce and a millisecond timestamp are joined with
 * a device ID and signed by NativeLib. The result is wrapped in a Validator, serialized with the
 * shared Gson, and then encrypted by NativeLib.
 */
package animation;

import com.google.gson.Gson;
import com.galralor.derek.score.base.entity.Validator;
import com.galralor.derek.score.lib_native.NativeLib;

import java.security.SecureRandom;

/**
 * 构建带签名校验的payload。
 *
 */
public abstract class SignedPayloadFactory {

    public static final SecureRandom RANDOM = new SecureRandom();
    public static Gson GSON = new Gson();

    public static String randomNonce() {
        // 8–16 位字母数字随机串
        int len = 8 + RANDOM.nextInt(9);
        return randomAlphanumeric(len);
    }

    public static String randomAlphanumeric(int length) {
        StringBuilder sb = new StringBuilder(length);
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits, using the shared
            // SecureRandom.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 构建带签名校验的 payload。
     */
    public static String buildSignedPayload() {
        String nonce = randomNonce();
        String ts = currentTimeString();

        DeviceInfo2 deviceInfo2 = DeviceInfo2.INSTANCE;
        String deviceId = deviceInfo2.getDeviceId();
        // An empty primary device ID is swapped for the fallback before signing, so the same ID
        // goes into both the signature and the payload.
        if (deviceId.isEmpty()) {
            deviceId = deviceInfo2.getFallbackDeviceId();
        }

        String sig = NativeLib.INSTANCE.sign(nonce, ts, deviceId);
        return NativeLib.INSTANCE.encrypt(GSON.toJson(new Validator(sig, nonce, ts, deviceId)));
    }
}
