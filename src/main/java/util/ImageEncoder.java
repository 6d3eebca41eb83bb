/*
 * Turns a drawable resource into a Base64 string: it decodes the resource through the activity's
 * resources, compresses the bitmap as PNG into memory and encodes the bytes.
 */
package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a drawable resource as Base64 PNG, like the profile photos.
 */
public class ImageEncoder {

    private final Activity activity;

    public ImageEncoder(Activity activity) {
        this.activity = activity;
    }

    public String encodeDrawable(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
        // DEFAULT inserts line breaks into the encoded output.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
