// Stand-in for the phone's video recorder (a device): Robolectric's MediaRecorder, which records nothing, with the
// footage that the setting quadatro.video names written into the output file the app set once recording stops
// (no default: with no footage, stop fails as Android's does when nothing was recorded). Named in
// src/test/resources/robolectric.properties.
package com.quadatro.device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@Implements(MediaRecorder.class)
public class VideoRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        boolean recording = getState() == STATE_RECORDING;
        super.stop();
        String video = System.getProperty("quadatro.video", "");
        if (!recording || video.isEmpty() || getOutputPath() == null) {
            throw new IllegalStateException("stop failed: nothing recorded");
        }
        try {
            Files.copy(Paths.get(video), Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("stop failed: " + e.getMessage(), e);
        }
    }
}
