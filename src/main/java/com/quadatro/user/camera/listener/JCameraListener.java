/*
 * Callbacks from JCameraView: captureSuccess receives the decoded photo, and recordSuccess
 * receives the saved video path and a frame read from it; either image can be null.
 */
package com.quadatro.user.camera.listener;

import android.graphics.Bitmap;

/**
 * JCameraView 的结果回调：拍照得到图片，或录像确认后得到视频文件路径和首帧。
 */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
