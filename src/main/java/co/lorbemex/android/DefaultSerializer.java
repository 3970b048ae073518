/*
 * Wraps a single Gson instance used for both reading and writing. A field's JSON name comes from
 * its SerializedName annotation, or else from snake case. A type adapter factory maps every enum
 * constant to a lower snake-case string and back.
 */
package co.lorbemex.android;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java.lang.reflect.Type;

/**
 * The SDK's JSON reader and writer: entity fields go by their {@link SerializedName}, enum
 * constants by their snake-case names ("VoicemailRecorded" is "voicemail_recorded").
 */
public class DefaultSerializer {
    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                SerializedName name = field.getAnnotation(SerializedName.class);
                // An unannotated field named faqUrl becomes "faq_url".
                return name != null ? name.value() : FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
            })
            .registerTypeAdapterFactory(new SnakeCaseEnums())
            .create();

    public String serialize(Object value) {
        return gson.toJson(value);
    }

    public String toJson(Object value, Type type) {
        return gson.toJson(value, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    private static final class SnakeCaseEnums implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            // Returning null makes Gson fall back to its other adapters for non-enum types.
            // Enum.class itself is left out because it has no constants.
            if (!Enum.class.isAssignableFrom(raw) || raw == Enum.class) return null;
            // A constant with its own body belongs to an anonymous subclass, which is not
            // isEnum(). Its superclass, the declared enum, supplies the constants instead.
            if (!raw.isEnum()) raw = raw.getSuperclass();
            Map<String, Object> byName = new HashMap<>();
            Map<Object, String> names = new HashMap<>();
            for (Object constant : raw.getEnumConstants()) {
                // An underscore goes in wherever a lowercase letter or digit meets a capital:
                // "VaAssigned" becomes "va_assigned". Runs of capitals stay joined, so "HTTPError"
                // becomes "httperror".
                String name = ((Enum) constant).name().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
                byName.put(name, constant);
                names.put(constant, name);
            }
            return (TypeAdapter<T>) new TypeAdapter<Object>() {
                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    if (value == null) out.nullValue(); else out.value(names.get(value));
                }

                @Override
                public Object read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // A string that matches no constant reads as null instead of throwing.
                    return byName.get(in.nextString());
                }
            };
        }
    }
}
