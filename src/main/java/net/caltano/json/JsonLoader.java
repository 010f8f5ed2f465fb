/*
 * Maps a JSON object onto a target by reflection. Each public method that carries @JsonProperty
 * and takes one argument is called with the value under its key, converted by Gson to the
 * parameter's declared generic type. The asset overload parses a file from the app's assets and
 * passes it to the object overload.
 */
package net.caltano.json;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Hands a JSON object to the @JsonProperty methods of a target, each value mapped to the
 * method's parameter type.
 */
public class JsonLoader {
    private static final Gson GSON = new Gson();

    private Context context;

    public JsonLoader(Context context) {
        this.context = context;
    }

    /**
     * Reads a JSON asset, e.g. book.dat, into the target.
     */
    public void load(String assetName, Object target) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8)) {
            load(JsonParser.parseReader(reader).getAsJsonObject(), target);
        } catch (Exception e) {
            // A missing or unparsable asset is only logged, and the target is left unchanged.
            Log.e("JsonLoader", assetName, e);
        }
    }

    public void load(JsonObject json, Object target) {
        // getMethods includes inherited public methods, in no fixed order, so a target must not
        // depend on which key is applied first.
        for (Method method : target.getClass().getMethods()) {
            JsonProperty property = method.getAnnotation(JsonProperty.class);
            // Keys that are absent are skipped, so a partial answer only touches the setters whose
            // keys it carries.
            if (property == null || method.getParameterTypes().length != 1 || !json.has(property.value())) {
                continue;
            }
            JsonElement value = json.get(property.value());
            Type type = method.getGenericParameterTypes()[0];
            try {
                // An array calls the method once per element, each element converted on its own;
                // [1,2], for example, calls the setter with 1 and then with 2.
                if (value.isJsonArray()) {
                    for (JsonElement element : value.getAsJsonArray()) {
                        Object item = GSON.fromJson(element, type);
                        method.invoke(target, item);
                    }
                } else {
                    Object item = GSON.fromJson(value, type);
                    method.invoke(target, item);
                }
            } catch (Exception e) {
                // A key that fails is logged, and the remaining methods still run.
                Log.e("JsonLoader", property.value(), e);
            }
        }
    }
}
