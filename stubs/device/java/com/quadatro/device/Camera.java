// Stand-in for the phone's camera app, a device here. Host installs it as the app answering
// MediaStore.ACTION_IMAGE_CAPTURE. Taking a picture writes the picture file that the setting quadatro.camera
// names into the EXTRA_OUTPUT the caller gives (no default: with no picture the capture is cancelled, as when the
// user backs out of the camera).
package com.quadatro.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

public class Camera extends Activity {

    /** Puts the camera app on the phone: it takes the image-capture intents. */
    public static void install(Context context) {
        install(context, Camera.class, MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Puts a screen of the phone's own on it, taking the intents with that action. */
    static void install(Context context, Class<? extends Activity> screen, String action) {
        ComponentName app = new ComponentName(context, screen);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("quadatro.camera", "");
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        setResult(RESULT_CANCELED);
        if (!picture.isEmpty() && output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(Paths.get(picture)));
                setResult(RESULT_OK);
            } catch (IOException e) {
                // the picture could not be taken: cancelled
            }
        }
        finish();
    }
}
