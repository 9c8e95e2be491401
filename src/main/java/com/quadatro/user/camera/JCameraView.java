/*
 * Builds its whole UI in code: a full-size SurfaceView, a text band at the top and a bar of four
 * buttons at the bottom. Camera access uses the android.hardware.Camera API. The surface callbacks
 * toggle surfaceReady, and startPreview proceeds only when both a camera and a ready surface
 * exist, so whichever of the two arrives last starts the preview. Recording hands the camera to a
 * MediaRecorder with unlock, and stopRecorder takes it back with lock. showRecorded switches which
 * buttons are shown, and videoFile holds the finished clip between stop and either confirm or
 * retake.
 */
package com.quadatro.user.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadatro.user.camera.listener.JCameraListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 录像（或拍照）界面：SurfaceView 预览前置摄像头（没有就用 0 号），顶部显示要朗读的文字，
 * 底部是“返回”和录制按钮。点“录制”开始、再点停止，停止后可“重录”或“确定”，确定时把
 * 视频路径和首帧交给 JCameraListener.recordSuccess。只拍照的模式下按钮直接拍照，回调 captureSuccess。
 * 相机打不开（无权限、无摄像头）时提示并回调 setBackActivityListener 设的监听。
 * 宿主页面须在 onResume/onPause/onDestroy 里调 onResume()/onPause()/release()。
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    public interface ClickListener {
        void onClick();
    }

    /** setFeatures 的取值：只拍照。其余取值（0x102 只录像、0x103 两者）按钮都用来录像。 */
    private static final int FEATURE_ONLY_CAPTURE = 0x101;

    private final SurfaceView surfaceView;
    private final TextView recTextView;
    private final TextView recordButton;
    private final TextView retakeButton;
    private final TextView confirmButton;

    /**
     * Null while the camera is closed or after opening failed; onResume and a record click both
     * retry opening.
     */
    private Camera camera;
    private int cameraId;
    private boolean frontFacing;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the preview and the recorder's
     * preview output both depend on it.
     */
    private boolean surfaceReady;
    /**
     * Non-null only while a recording is running, which is how onRecordClick tells a start click
     * from a stop click.
     */
    private MediaRecorder recorder;
    /**
     * The clip being recorded or the last finished clip; it becomes null after confirm, retake or
     * a discarded take.
     */
    private File videoFile;

    private int features;
    /**
     * 1,600,000 bit/s unless setMediaQuality changes it.
     */
    private int videoBitRate = 1600000;
    private String saveVideoPath;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener backActivityListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        // Because of this callback, surfaceCreated may fire before or after the camera opens; both
        // paths call startPreview.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(12);
        recTextView = new TextView(context);
        recTextView.setTextColor(Color.WHITE);
        recTextView.setTextSize(18);
        recTextView.setGravity(Gravity.CENTER);
        recTextView.setBackgroundColor(0x80000000);
        recTextView.setPadding(padding, padding, padding, padding);
        recTextView.setVisibility(GONE);
        addView(recTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0x80000000);
        bar.setPadding(padding, padding, padding, padding);
        TextView backButton = button(bar, "返回", Color.WHITE);
        recordButton = button(bar, "录制", Color.RED);
        retakeButton = button(bar, "重录", Color.WHITE);
        confirmButton = button(bar, "确定", Color.GREEN);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        backButton.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        recordButton.setOnClickListener(v -> onRecordClick());
        // Retake deletes the clip from disk, then returns to showing the record button.
        retakeButton.setOnClickListener(v -> {
            deleteVideo();
            showRecorded(false);
        });
        confirmButton.setOnClickListener(v -> onConfirmClick());
        // The view starts in the not-recorded state, with only the back and record buttons
        // visible.
        showRecorded(false);
    }

    private TextView button(LinearLayout bar, String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(17);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(8), dp(12), dp(8), dp(12));
        bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(int value) {
        // Truncates the result; for example, 12dp at density 3.0 gives 36px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setFeatures(int features) {
        this.features = features;
        // Any value other than FEATURE_ONLY_CAPTURE, including the default 0, makes the button
        // record video.
        recordButton.setText(features == FEATURE_ONLY_CAPTURE ? "拍照" : "录制");
    }

    /** 录像的视频码率（bit/s）。 */
    public void setMediaQuality(int bitRate) {
        videoBitRate = bitRate;
    }

    /** 视频文件存放的目录，文件名为 video_时间戳.mp4。 */
    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setRecText(String text) {
        recTextView.setText(text);
        // A null or empty text hides the band entirely.
        recTextView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setBackActivityListener(ClickListener listener) {
        backActivityListener = listener;
    }

    public void onResume() {
        // A camera that is still held is kept rather than opened a second time.
        if (camera == null) {
            openCamera();
        }
        // startPreview returns early until the surface exists, and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    /** 录到一半离开页面时丢弃这段视频。 */
    public void onPause() {
        // A take in progress is stopped and its file deleted; a finished clip that was not yet
        // confirmed is kept.
        if (recorder != null) {
            stopRecorder();
            deleteVideo();
            showRecorded(false);
        }
        releaseCamera();
    }

    public void release() {
        onPause();
        surfaceView.getHolder().removeCallback(this);
    }

    private void openCamera() {
        // The defaults are camera 0 and not front-facing; the loop then picks the first
        // front-facing camera it finds.
        cameraId = 0;
        frontFacing = false;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    frontFacing = true;
                    break;
                }
            }
            // Camera.open throws a RuntimeException when the camera is busy, missing or denied,
            // and every such case ends in the failure branch below.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(getContext(), "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
            // Without a backActivityListener, the view stays on its black background after the
            // toast.
            if (backActivityListener != null) {
                backActivityListener.onClick();
            }
            return;
        }
        // This rotates only the on-screen preview by 90° for portrait, not the recorded data,
        // which is why the recorder sets its own orientation hint.
        camera.setDisplayOrientation(90);
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the camera lists it, so setParameters is not
            // asked for a mode the device lacks.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // 对焦设置失败不影响预览和录像
        }
    }

    private void startPreview() {
        // Called from onResume, surfaceCreated and record clicks; it does nothing until both the
        // camera and the surface are ready.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(getContext(), "相机预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is cleared so the next onResume
            // opens the camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void onRecordClick() {
        // Retries a failed earlier open on click, and returns quietly if it fails again, since
        // openCamera has already shown the toast.
        if (camera == null) {
            openCamera();
            startPreview();
            if (camera == null) {
                return;
            }
        }
        if (features == FEATURE_ONLY_CAPTURE) {
            try {
                // Only the JPEG callback is passed. The preview stops after takePicture, so it is
                // restarted first.
                camera.takePicture(null, null, (data, cam) -> {
                    cam.startPreview();
                    if (jCameraListener != null) {
                        // decodeByteArray returns null for bytes it cannot decode, so
                        // captureSuccess can receive null.
                        jCameraListener.captureSuccess(BitmapFactory.decodeByteArray(data, 0, data.length));
                    }
                });
            } catch (RuntimeException e) {
                // 上一张还在拍、预览未恢复时相机不接受拍照，忽略这次点击
            }
        } else if (recorder == null) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        // Without setSaveVideoPath, clips are saved in the app's cache directory.
        File dir = new File(saveVideoPath == null ? getContext().getCacheDir().getPath() : saveVideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Camera.Size size = videoSize();
        recorder = new MediaRecorder();
        try {
            // unlock must come before setCamera so the MediaRecorder can use the camera;
            // stopRecorder locks it again.
            camera.unlock();
            recorder.setCamera(camera);
            // MediaRecorder needs its sources, then the output format, then the encoders, size and
            // bitrate, then the output file, all before prepare; calling these out of order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoEncodingBitRate(videoBitRate);
            // 竖屏：后置摄像头转 90°，前置转 270°
            recorder.setOrientationHint(frontFacing ? 270 : 90);
            recorder.setOutputFile(videoFile.getPath());
            // Without a ready surface, the recorder's preview display is skipped and recording is
            // still attempted.
            if (surfaceReady) {
                recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            }
            recorder.prepare();
            recorder.start();
            recordButton.setText("停止");
        } catch (IOException | RuntimeException e) {
            stopRecorder();
            deleteVideo();
            Toast.makeText(getContext(), "录像启动失败，请检查相机和录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    /** 640×480 附近的录像尺寸；取不到时交给系统默认。 */
    private Camera.Size videoSize() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
            // getSupportedVideoSizes returns null when the camera has no separate video sizes, and
            // then the preview sizes are used.
            if (sizes == null) {
                sizes = parameters.getSupportedPreviewSizes();
            }
            Camera.Size best = null;
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Picks the size whose pixel area is closest to 640×480 = 307,200. For
                    // example, 720×480 (345,600, off by 38,400) beats 1280×720 (921,600). On a tie
                    // the earlier size stays, because the comparison is strict.
                    if (best == null || Math.abs(size.width * size.height - 640 * 480)
                            < Math.abs(best.width * best.height - 640 * 480)) {
                        best = size;
                    }
                }
            }
            return best;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void stopRecording() {
        // A short take is deleted and the view stays in record mode; a successful take switches to
        // the retake and confirm buttons.
        boolean recorded = stopRecorder();
        if (recorded) {
            showRecorded(true);
        } else {
            deleteVideo();
            recordButton.setText("录制");
            Toast.makeText(getContext(), "录制时间过短，请重新录制", Toast.LENGTH_SHORT).show();
        }
    }

    /** 停止并释放录像器，交还相机；录到了数据时返回 true。 */
    private boolean stopRecorder() {
        boolean recorded = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止时没有数据，stop 会抛异常
                recorded = false;
            }
            recorder.release();
            recorder = null;
        }
        // Relocking takes the camera back from the MediaRecorder, and the preview restarts for the
        // next take or photo.
        if (camera != null) {
            try {
                camera.lock();
                camera.startPreview();
            } catch (RuntimeException e) {
                // 相机已被系统收回，下次 onResume 重新打开
            }
        }
        // Also returns true when no recorder existed.
        return recorded;
    }

    private void onConfirmClick() {
        // Nothing is pending when the clip was already confirmed or deleted, so the click is
        // ignored.
        if (videoFile == null) {
            return;
        }
        String path = videoFile.getPath();
        // The frame is read while the path is still known; the file itself stays on disk for the
        // listener.
        Bitmap firstFrame = firstFrame(path);
        // Cleared without deleting the file, so a later retake or onPause cannot remove a
        // confirmed clip.
        videoFile = null;
        showRecorded(false);
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(path, firstFrame);
        }
    }

    private static Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs in finally, so the retriever is released both on success and on failure.
            try {
                retriever.release();
            } catch (Exception e) {
                // 释放失败无碍
            }
        }
    }

    private void deleteVideo() {
        if (videoFile != null) {
            // The result of delete is ignored; the reference is dropped either way.
            videoFile.delete();
            videoFile = null;
        }
    }

    /** 录完后显示“重录”“确定”，否则显示录制按钮。 */
    private void showRecorded(boolean recorded) {
        // Also resets the label, which still reads "停止" after a successful recording.
        recordButton.setText(features == FEATURE_ONLY_CAPTURE ? "拍照" : "录制");
        recordButton.setVisibility(recorded ? GONE : VISIBLE);
        retakeButton.setVisibility(recorded ? VISIBLE : GONE);
        confirmButton.setVisibility(recorded ? VISIBLE : GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops here; the camera stays open until onPause releases it.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
