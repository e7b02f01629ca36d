/*
 * Camera preview view that passes its drawing surface to the CameraPreviewInterface singleton.
 * Each surface change clears the prepared state, hands over the current surface and runs setup
 * again, while destruction only clears the prepared state. release() frees the surface and
 * detaches the callbacks.
 */
package nativeInterface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldenex.pangu.player.utils.MNLogUtil;

/**
 * 类说明	：
 * 相机预览视图，把surface交给CameraPreviewInterface
 */
public class CameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private SurfaceHolder mSurfaceHolder;

    private Context mContext;
    private static final String TAG = "CameraSurfaceView";
    private int once = 1;

    /**
     * 标记预览界面是否销毁
     */
    private boolean isCameraSurfaceViewDestroyed = true;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this view routes the surface lifecycle events to the callbacks below.
        mSurfaceHolder.addCallback(this);
    }

    public void release() {
        if (mSurfaceHolder != null) {
            // The holder is nulled afterwards, so a second release() call skips this block.
            mSurfaceHolder.getSurface().release();
            mSurfaceHolder.removeCallback(this);
            mSurfaceHolder = null;
        }
        mContext = null;
    }

    /**
     * 先取消CameraPreviewInterface的准备状态，
     * 再把surface传给native层的CameraPreview对象并重新创建
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        MNLogUtil.d(TAG, "surfaceChanged");
        // Unprepare, set the surface, then set up: each size or format change reruns setup against
        // the current surface.
        CameraPreviewInterface.getInstance().unPrepared();
        CameraPreviewInterface.getInstance().setSurface(
                mSurfaceHolder.getSurface());
        CameraPreviewInterface.getInstance().CreateAndSetup();
    }

    /**
     * 第一次进入界面时，先执行surfaceCreated()方法，再执行surfaceChanged()的方法
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MNLogUtil.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        MNLogUtil.d(TAG, "surfaceDestroyed");
        // The surface is not handed over again until the next surfaceChanged.
        CameraPreviewInterface.getInstance().unPrepared();
    }

}
