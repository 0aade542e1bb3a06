package mint.steel.com.steelmint.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for String fields of the table classes. Reading keeps any JSON value: a primitive
 * gives its text, an object or array gives its JSON text (this is how nested lists end up in a
 * String column). Writing turns a string holding a JSON object or array back into that object or
 * array, so a table row converted to JSON can be read into the model with the nested types.
 */
public class CustomObjectSerializer implements JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null stays null and does not become the text "null".
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            // A number 12 becomes "12" and a boolean true becomes "true".
            return json.getAsString();
        }
        // {"a":1} is kept as the text {"a":1}, ready for serialize to turn it back into an object.
        return json.toString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        String trimmed = src.trim();
        // The bracket check runs first, so plain text is never handed to the parser.
        if ((trimmed.startsWith("{") && trimmed.endsWith("}")) || (trimmed.startsWith("[") && trimmed.endsWith("]"))) {
            try {
                JsonElement element = JsonParser.parseString(trimmed);
                if (element.isJsonObject() || element.isJsonArray()) {
                    // Any text that is a valid JSON array or object, such as "[1]", is written as
                    // JSON and not as a string.
                    return element;
                }
            } catch (JsonParseException ignored) {
                // Not JSON after all: written as plain text below.
            }
        }
        // Plain text is written untrimmed, as given.
        return new JsonPrimitive(src);
    }
}
