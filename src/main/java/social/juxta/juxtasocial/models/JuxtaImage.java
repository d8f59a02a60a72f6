/*
 * Wraps an image URI string and acts as its own Gson adapter: JSON carries the image as a plain
 * URL string. deserialize keeps only values starting with "http", and serialize writes the stored
 * string back. ImageOptions holds shared Universal Image Loader settings: memory and disk caching,
 * exact scaling and RGB_565 bitmaps. toByteArray loads the URI through Picasso and re-encodes it
 * as JPEG bytes.
 */
package social.juxta.juxtasocial.models;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

import social.juxta.juxtasocial.Application.JuxtaApp;

public class JuxtaImage implements JsonDeserializer<JuxtaImage>, JsonSerializer<JuxtaImage> {

    public static final DisplayImageOptions ImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Starts as an empty string, so an instance built without a URI serializes as "".
     */
    private String stringUri = "";

    public String getStringURL(){
        return stringUri;
    }

    public JuxtaImage() {
    }

    public JuxtaImage(Uri uri) {
        this.stringUri = uri.toString();
    }

    /**
     * Picasso's get() loads synchronously, so this must run off the main thread. centerInside with
     * a 1920 by 1920 bound plus onlyScaleDown shrinks a 4000×3000 image to 1920×1440 and leaves an
     * 800×600 image unchanged. The result is compressed as JPEG at quality 75.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            Picasso.with(JuxtaApp.getAppContext()).
                    load(stringUri).
                    centerInside().
                    resize(1920, 1920).
                    onlyScaleDown().
                    get().
                    compress(Bitmap.CompressFormat.JPEG, 75, stream);
        } catch (IOException err) {
            Log.d("JUXTA", "toByteArray: ERROR: " + err.getMessage());
        }

        // When loading fails, nothing was written to the stream, so an empty array is returned.
        return stream.toByteArray();
    }

    @Override
    public JuxtaImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String url = json.getAsString();
        // Both http and https URLs pass this check. Any other string, including an empty one,
        // yields null for the field.
        if (url.startsWith("http")) {
            return new JuxtaImage(Uri.parse(url));
        }
        return null;
    }

    @Override
    public JsonElement serialize(JuxtaImage src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.stringUri);
    }
}
