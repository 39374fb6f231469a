/*
 * Lets Retrofit turn request objects into JSON bodies and response bodies into objects, using one
 * shared Gson. Each factory method looks up a TypeAdapter for the declared type when the converter
 * is built, so each conversion only runs that adapter. Both directions use lenient JSON, and the
 * response converter always closes the body it reads.
 */
package app.net.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson to convert HTTP bodies to and from JSON.
 * <p>
 * Because Gson is so flexible in the types it supports, this converter assumes that it can handle
 * all types. If you are mixing JSON serialization with something else (such as protocol buffers),
 * you must configure {@code GsonConverterFactory} last to allow the other converters a chance to
 * see their types.
 */
public class GsonConverterFactory extends Converter.Factory {
  /**
   * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
   * decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static GsonConverterFactory createDefault() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON and
   * decoding from JSON (when no charset is specified by a header) will use UTF-8.
   */
  public static GsonConverterFactory create(Gson gson) {
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    // Fails at construction rather than at the first conversion.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(
      Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Every request body is sent as UTF-8 JSON, matching the charset used by the writer below.
     */
    private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private final Charset charset = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
      Buffer buffer = new Buffer();
      Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
      JsonWriter jsonWriter = gson.newJsonWriter(writer);
      // Lenient mode lets the writer emit values a strict writer rejects, such as NaN or infinite
      // doubles.
      jsonWriter.setLenient(true);
      adapter.write(jsonWriter, value);
      // Closing flushes the OutputStreamWriter into the buffer; reading the bytes before this
      // could miss characters still held by the writer.
      jsonWriter.close();
      // The whole JSON is held in memory before the body is created.
      return RequestBody.create(mediaType, buffer.readByteString());
    }
  }

  public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
      // charStream decodes using the response's declared charset. Lenient reading accepts input
      // that strict JSON forbids, such as unquoted names, single-quoted strings or comments.
      JsonReader jsonReader = gson.newJsonReader(value.charStream());
      jsonReader.setLenient(true);
      try {
        return adapter.read(jsonReader);
      } finally {
        // The body is closed whether the adapter succeeds or throws, so the connection is released
        // in both cases.
        value.close();
      }
    }
  }
}
