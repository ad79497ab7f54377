/*
 * Turns an HTTP response body into a Gson-parsed object for Retrofit: the body text is read once,
 * one double quote is stripped from each end if present, the text is decrypted through CryptoUtils
 * when EncryptionCheck flags it, and the resulting JSON goes to the adapter chosen for the
 * declared return type. Text containing certain carrier billing phrases is replaced by a fixed
 * JSON error object with code 10000 before parsing.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import app.crypto.CryptoUtils;
import app.crypto.EncryptionCheck;
import log.AppLog;

public final class DecryptGsonResponseBodyConverter implements Converter<ResponseBody, Object> {
    public final Gson gson;
    public final TypeAdapter<?> adapter;

    public DecryptGsonResponseBodyConverter(Gson gson, TypeAdapter<?> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        return decodeBody(value);
    }

    public Object decodeBody(ResponseBody value) throws IOException {
        String encryptedStr = value.string();
        AppLog.INSTANCE.debugWithTag("DecryptGsonResponseBodyConverter", ("encryptedStr: " + encryptedStr));
        // Each end is checked separately, so a body like "abc" becomes abc, while abc" loses only
        // its trailing quote.
        if (encryptedStr.startsWith("\"")) {
            encryptedStr = encryptedStr.substring(1);
            AppLog.INSTANCE.debugWithTag("DecryptGsonResponseBodyConverter", ("start encryptedStr: " + encryptedStr));
        }

        if (encryptedStr.endsWith("\"")) {
            encryptedStr = encryptedStr.substring(0, encryptedStr.length() - 1);
            AppLog.INSTANCE.debugWithTag("DecryptGsonResponseBodyConverter", ("end encryptedStr: " + encryptedStr));
        }

        String responseValue;
        // Text that is not flagged as encrypted passes through as is, so plain JSON responses
        // still parse.
        if (EncryptionCheck.isEncrypted(encryptedStr)) {
            responseValue = CryptoUtils.decrypt(encryptedStr, "ENCRYPTION_KEY_PLACEHOLDER");
        } else {
            responseValue = encryptedStr;
        }

        AppLog.INSTANCE.debugWithTag("DecryptGsonResponseBodyConverter", ("responseValue: " + responseValue));

        // Replace carrier arrears/top-up notices with a generic network error response
        if (responseValue.contains("欠费") || responseValue.contains("充值") || responseValue.contains("交话费")) {
            responseValue = "{\"code\":10000,\"msg\":\"请检查网络是否正常\",\"data\":null}";
        }

        Object result = adapter.fromJson(responseValue);

        value.close();

        return result;
    }
}
