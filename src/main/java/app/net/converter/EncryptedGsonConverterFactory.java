/*
 * Plugs the encrypting and decrypting converters into Retrofit: for each body type it fetches a
 * TypeAdapter from one shared Gson and wraps it in the matching converter, ignoring all
 * annotations.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class EncryptedGsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    /**
     * Date fields are formatted with a year-month-day hour:minute:second pattern.
     */
    public static EncryptedGsonConverterFactory createDefault() {
        return create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create());
    }

    public static EncryptedGsonConverterFactory create(Gson gson) {
        // A null Gson fails here with the message gson == null instead of at first conversion.
        Objects.requireNonNull(gson, "gson == null");
        return new EncryptedGsonConverterFactory(gson);
    }

    public EncryptedGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Never returns null, so Retrofit does not fall back to later factories for any request
        // body type.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptGsonRequestBodyConverter(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DecryptGsonResponseBodyConverter(gson, adapter);
    }
}
