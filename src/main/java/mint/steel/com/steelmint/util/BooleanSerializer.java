package mint.steel.com.steelmint.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for Boolean and boolean. The API and the local tables write flags as "Y"/"N"
 * strings, so reading accepts a JSON boolean, a number (non-zero is true) or a string ("y", "yes",
 * "true" or "1" in any case is true, anything else false); writing gives "Y" or "N".
 */
public class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // Null is written as "N", so it reads back as false, not null.
        return new JsonPrimitive(src != null && src ? "Y" : "N");
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            // A primitive boolean cannot hold null, so a JSON null becomes false for it.
            return typeOfT == boolean.class ? Boolean.FALSE : null;
        }
        if (!json.isJsonPrimitive()) {
            // Objects and arrays are rejected rather than guessed at.
            throw new JsonParseException("Expected a boolean flag but was " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Any non-zero number is true, 0.5 included. The string "2" is false, because the
            // string branch accepts only "1".
            return primitive.getAsDouble() != 0;
        }
        // The string is trimmed first, so " Y " counts as true.
        String value = primitive.getAsString().trim();
        return value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")
                || value.equalsIgnoreCase("true") || value.equals("1");
    }
}
