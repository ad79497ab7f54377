/*
 * Serializes a Retrofit request argument to JSON with the supplied Gson adapter, encrypts the
 * whole JSON string with CryptoUtils and sends the ciphertext as the request body.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import app.crypto.CryptoUtils;
import log.AppLog;

public final class EncryptGsonRequestBodyConverter implements Converter<Object, RequestBody> {
    public static final MediaType JSON_MEDIA_TYPE =MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF8_CHARSET=StandardCharsets.UTF_8;

    public final Gson gson;
    /**
     * Raw type so write accepts the untyped request value without a cast.
     */
    public final TypeAdapter adapter;

    public EncryptGsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(Object value) throws IOException {
        // JSON goes into an in-memory okio Buffer through a UTF-8 writer, then is read back as one
        // string for encryption.
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter; otherwise buffered characters
        // would be missing when the buffer is read.
        jsonWriter.close();

        String data = buffer.readByteString().string( UTF8_CHARSET);
        AppLog.INSTANCE.debugWithTag("EncryptGsonRequestBodyConverter", ("data: " + data));
        String encryptedData = CryptoUtils.encrypt(data, "ENCRYPTION_KEY_PLACEHOLDER");
        AppLog.INSTANCE.debugWithTag("EncryptGsonRequestBodyConverter", ("encryptedData: " + encryptedData));

        return RequestBody.create(JSON_MEDIA_TYPE, encryptedData);
    }
}
