package com.bratanor.xst;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The phone's cameras on the host (a plain device stand-in, listed in robolectric.properties): a back camera
 * (id 0) and a front one (id 1) with their video sizes and recording profiles; a picture is a plain JPEG of the
 * preview size. Also the screen's side of a camera or player: a TextureView gets its SurfaceTexture once its
 * screen is laid out, as on a phone.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    private static final String VIDEO_SIZES = "1280x720,640x480";

    @RealObject
    private Camera mCamera;

    /** Registers the cameras with the host. */
    public static void install() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                    CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000,
                    30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("video-size-values") == null) {
            parameters.set("video-size-values", VIDEO_SIZES);
            parameters.set("preview-size-values", VIDEO_SIZES);
        }
        return parameters;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            Camera.Size size = getParameters().getPreviewSize();
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), mCamera);
        }
    }

    /** Gives each TextureView of the screen that is laid out and waits for one its SurfaceTexture. */
    public static void showSurfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            TextureView.SurfaceTextureListener listener = textureView.getSurfaceTextureListener();
            if (listener != null && !textureView.isAvailable() && view.getWidth() > 0 && view.getHeight() > 0) {
                SurfaceTexture surface = new SurfaceTexture(0);
                surface.setDefaultBufferSize(view.getWidth(), view.getHeight());
                textureView.setSurfaceTexture(surface);
                listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
