/*
 * A badge model that also serves as its own Gson adapter. In JSON a badge is only its id written
 * as a string. deserialize parses that string into a new badge holding just the id, and serialize
 * writes the id back as a string. Reason, title and image stay unset on this path.
 */
package social.juxta.juxtasocial.models;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JuxtaBadge implements JsonDeserializer<JuxtaBadge>, JsonSerializer<JuxtaBadge> {
    public int mBadgeId;
    public String mReason;
    public String mTitle;
    public JuxtaImage mBadgeImage;

    public JuxtaBadge() {
    }

    public JuxtaBadge(int id) {
        mBadgeId = id;
    }

    @Override
    public JuxtaBadge deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString accepts a number or a string primitive, so both 7 and "7" give id 7. A value
        // such as "abc" is logged and then rethrown as JsonParseException.
        String value = json.getAsString();
        try {
            int badgeID = Integer.parseInt(value);
            return new JuxtaBadge(badgeID);
        } catch (NumberFormatException err) {
            Log.e("Juxta Error: ", "deserialize: JuxtaBadge, expected String parseable to int value was" + value);
            throw new JsonParseException(err.getMessage());
        }
    }

    @Override
    public JsonElement serialize(JuxtaBadge src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(Integer.toString(src.mBadgeId));
    }
}
