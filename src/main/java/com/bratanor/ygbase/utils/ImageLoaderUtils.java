/*
 * Loads remote images and in-memory bitmaps into ImageViews through Glide, using fallback
 * drawables and optional circle or rounded-corner cropping. Each public display method checks for
 * an empty uri, then calls the private requestDisplay with a Glide RequestListener that sets a
 * fallback image on failure and forwards the outcome to an optional ImageLoadingListener.
 * requestDisplay picks a lifecycle-bound RequestManager from the caller, adds a resize query for
 * aliyuncs.com thumbnails, wraps http urls with a Keep-Alive header and passes the builder to
 * wrapTransform. Avatar overloads show a type-specific default image before loading and restore it
 * on failure.
 */
package com.bratanor.ygbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片加载封装类
 */
public class ImageLoaderUtils {
    private static final String TAG = ImageLoaderUtils.class.getSimpleName();

    /** 缩略图图片的宽度像素 */
    private static final int PIC_THUMBNAIL_WIDTH = 300;
    /**
     * Read once when the class is initialised, from the application singleton's resources, so
     * EduSunApp.getInstance() must already return a live instance before any method here is first
     * called.
     */
    private static final int PIC_RADIUS = EduSunApp.getInstance().getResources().getDimensionPixelSize(R.dimen.pic_radius);

    /**
     * 显示图片-内容
     */
    public static <T> void displayPic(T context, String uri, ImageView iv, int radius, int thumbWidth, final ImageLoadingListener l) {
        // An empty or null uri never reaches Glide: the image is cleared and the failure image is
        // set as the background instead.
        if (TextUtils.isEmpty(uri)) {
            iv.setImageDrawable(null);
            iv.setBackgroundResource(R.drawable.default_img_fail);
            return;
        }
        // Only a non-zero thumbWidth matters here; requestDisplay uses it to decide whether to add
        // the resize query.
        requestDisplay(context, uri, iv, false, radius, false, thumbWidth, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                L.e(TAG, "displayPic uri=" + uri);
                iv.setImageDrawable(null);
                iv.setBackgroundResource(R.drawable.default_img_fail);

                if (l != null) {
                    l.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                // Returning true tells Glide the failure is handled, so Glide does not apply any
                // error drawable over the background set above.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Removes a failure background left on this view by an earlier failed load, so it
                // does not show behind the new image.
                iv.setBackgroundResource(0);

                if (l != null) {
                    l.onLoadingComplete(uri, iv);
                }
                // Returning false lets Glide go on and set the loaded drawable into the view.
                return false;
            }
        });
    }

    /**
     * 显示图片-缩略图
     */
    public static <T> void displayThumbnail(T context, String uri, ImageView iv) {
        // A thumbWidth of 300 opts the request into server-side resizing for aliyuncs.com urls;
        // radius 0 means no corner transform.
        displayPic(context, uri, iv, 0, PIC_THUMBNAIL_WIDTH, null);
    }

    /**
     * 显示图片-内容
     */
    public static <T> void displayPic(T context, String uri, ImageView iv) {
        displayPic(context, uri, iv, 0, 0, null);
    }

    /**
     * 显示图片-内容，半径
     */
    public static <T> void displayPicR(T context, String uri, ImageView iv) {
        // Uses both the dimension-resource radius and the thumbnail width, so the image is resized
        // and gets rounded corners.
        displayPic(context, uri, iv, PIC_RADIUS, PIC_THUMBNAIL_WIDTH, null);
    }

    /**
     * 显示图片-一条消息
     */
    public static <T> void displayChatPicR(T context, String uri, ImageView iv) {
        displayChatPic(context, uri, iv, PIC_RADIUS, null);
    }

    /**
     * 显示图片-一条消息
     */
    public static <T> void displayChatPic(T context, String uri, ImageView iv, int radius, final ImageLoadingListener l) {
        if (TextUtils.isEmpty(uri)) {
            // Unlike displayPic, the failure image goes into the image itself, not the background.
            iv.setImageResource(R.drawable.default_img_fail);
            return;
        }
        // isChatPic true makes wrapTransform use RoundedCorners instead of GlideRoundTransform
        // when the view is FIT_CENTER.
        requestDisplay(context, uri, iv, false, radius, true, PIC_THUMBNAIL_WIDTH, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                L.e(TAG, "displayChatPic uri=" + uri);
                iv.setImageResource(R.drawable.default_img_fail);

                if (l != null) {
                    l.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Zeroes any padding on the view once an image arrives, so the loaded picture
                // fills the view's bounds.
                iv.setPadding(0, 0, 0, 0);

                if (l != null) {
                    l.onLoadingComplete(uri, iv);
                }
                return false;
            }
        });
    }

    /**
     * 显示图片-视频预览
     */
    public static <T> void displayVid(T context, String uri, ImageView iv) {
        displayVid(context, uri, iv, 0, null);
    }

    /**
     * 显示图片-视频预览
     */
    public static <T> void displayVid(T context, String uri, ImageView iv, ImageLoadingListener listener) {
        displayVid(context, uri, iv, 0, listener);
    }

    /**
     * 显示图片-视频预览, 半径
     */
    public static <T> void displayVidR(T context, String uri, ImageView iv) {
        displayVid(context, uri, iv, PIC_RADIUS, null);
    }

    /**
     * 显示图片-视频预览
     */
    private static <T> void displayVid(T context, String uri, ImageView iv, int radius, final ImageLoadingListener l) {
        if (TextUtils.isEmpty(uri)) {
            iv.setImageDrawable(null);
            iv.setBackgroundResource(R.drawable.default_video_preview);
            return;
        }
        // Video previews always request the thumbnail width; the failure and empty cases show the
        // video preview drawable instead of the generic failure image.
        requestDisplay(context, uri, iv, false, radius, false, PIC_THUMBNAIL_WIDTH, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                L.e(TAG, "displayVid uri=" + uri);
                iv.setImageDrawable(null);
                iv.setBackgroundResource(R.drawable.default_video_preview);

                if (l != null) {
                    l.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (l != null) {
                    l.onLoadingComplete(uri, iv);
                }
                return false;
            }
        });
    }

    /**
     * 显示图片-小头像
     */
    public static <T> void displayHead(T context, String uri, ImageView iv) {
        // The cast picks the listener overload over the int type overload, since a bare null would
        // match both.
        displayHead(context, uri, iv, (ImageLoadingListener) null);
    }

    /**
     * 显示图片-小头像
     */
    public static <T> void displayHead(T context, String uri, ImageView iv, int type) {
        displayHead(context, uri, iv, type, null);
    }

    /**
     * 显示图片-小头像
     */
    public static <T> void displayHead(T context, String uri, final ImageView iv, final int type, final ImageLoadingListener l) {
        // The default avatar is set before the request starts, so it shows while loading and stays
        // if the uri is empty, because the inner overload returns early without touching the view.
        final int defaultResId = getDefaultHeadResId(type);
        iv.setImageResource(defaultResId);
        displayHead(context, uri, iv, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, String desc) {
                // The default is set again on failure because Glide may already have cleared the
                // view when the request started.
                iv.setImageResource(defaultResId);
                if (l != null) {
                    l.onLoadingFailed(imageUri, view, desc);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view) {
                if (l != null) {
                    l.onLoadingComplete(imageUri, view);
                }
            }
        });
    }

    /**
     * 显示图片-小头像
     */
    public static <T> void displayHead(final T context, final String uri, final ImageView iv, final ImageLoadingListener l) {
        // Empty uri leaves the view as it is; callers that want a default image use the type
        // overload, which sets one first.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        int width = PIC_THUMBNAIL_WIDTH;
        // isCircle true makes wrapTransform apply circleCrop; the radius argument is then ignored.
        requestDisplay(context, uri, iv, true, 0, false, width, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                L.e(TAG, "displayHead uri=" + uri);
                if (l != null) {
                    l.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                // No fallback image is set here; failure handling is left to the listener, such as
                // the one the type overload supplies.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (l != null) {
                    l.onLoadingComplete(uri, iv);
                }
                return false;
            }
        });

    }

    /**
     * 请求显示
     */
    private static <T> void requestDisplay(T context, String uri, ImageView iv, boolean isCircle, int radius, boolean isChatPic, int thumbWidth, RequestListener<Drawable> listener) {
        RequestManager rm;
        Context appContext;
        // Activity is tested before Context because an Activity is also a Context;
        // Glide.with(Activity) ties the request to that activity's lifecycle, while a plain
        // Context goes to the application-wide manager. Any other type makes the call return
        // without loading.
        if (context instanceof Activity) {
            rm = Glide.with((Activity) context);
            appContext = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            rm = Glide.with((Fragment) context);
            // The Fragment here is the support-library class, so an android.app.Fragment falls
            // through to the final branch and nothing is loaded.
            appContext = ((Fragment) context).getActivity().getApplicationContext();
        } else if (context instanceof Context) {
            appContext = (Context) context;
            rm = Glide.with(appContext);
        } else {
            return;
        }

        Object urlObj = uri;
        // For aliyuncs.com urls the resize query is appended with the right separator, e.g. a url
        // ending in a.jpg gets ?x-oss-process=image/resize,w_300, while one already ending in ?v=1
        // gets &x-oss-process=image/resize,w_300. The width is always PIC_THUMBNAIL_WIDTH;
        // thumbWidth only switches this on.
        if (uri.contains("aliyuncs.com") && thumbWidth > 0) {
            uri += (uri.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + PIC_THUMBNAIL_WIDTH;
            urlObj = uri;
        }
        // Runs after the resize step so the wrapped GlideUrl holds the final url; non-http strings
        // such as file paths are passed to Glide as plain strings.
        if (uri.startsWith("http")) {
            urlObj = wrapUrl(uri);
        }
        RequestBuilder<Drawable> rb = wrapTransform(rm.load(urlObj), appContext, iv, isCircle, radius, isChatPic);
        // dontAnimate disables Glide's crossfade so the image appears at once in the view.
        rb.dontAnimate().listener(listener).into(iv);
    }

    /**
     * 请求显示
     */
    public static <T> void displayHead(T context, Bitmap bitmap, ImageView views, Drawable defDrawable) {
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 60, so transparency is lost and the
            // bytes become the Glide model; a null bitmap leaves data null, so Glide shows the
            // fallback drawable.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            data = baos.toByteArray();
        }
        requestDisplay(context, data, views, defDrawable, false, 0, false);
    }

    /**
     * 请求显示
     */
    public static <T> void requestDisplay(T context, byte[] data, ImageView iv, Drawable defDrawable, boolean isCircle, int radius, boolean isChatPic) {
        RequestManager rm;
        Context appContext;
        if (context instanceof Activity) {
            rm = Glide.with((Activity) context);
            appContext = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            rm = Glide.with((Fragment) context);
            appContext = ((Fragment) context).getActivity().getApplicationContext();
        } else if (context instanceof Context) {
            appContext = (Context) context;
            rm = Glide.with(appContext);
        } else {
            return;
        }

        // The same drawable covers all three cases: while loading, when decoding fails and when
        // data is null.
        RequestOptions options = new RequestOptions().placeholder(defDrawable).error(defDrawable).fallback(defDrawable);
        // asBitmap decodes to a Bitmap; unlike the uri path there is no listener and no
        // dontAnimate call.
        RequestBuilder<Bitmap> rb = wrapTransform(rm.asBitmap().load(data), appContext, iv, isCircle, radius, isChatPic);
        rb.apply(options).into(iv);
    }

    /**
     * http地址添加Keep-Alive请求头
     */
    private static GlideUrl wrapUrl(String url) {
        if (url.startsWith("http")) {
            // The header goes into the GlideUrl, which Glide sends with the request; LazyHeaders
            // builds the header map once and reuses it.
            return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Keep-Alive", "timeout=60").build());
        }
        return new GlideUrl(url);
    }

    /**
     * 设置圆形或圆角变换
     */
    private static <TranscodeType> RequestBuilder<TranscodeType> wrapTransform(RequestBuilder<TranscodeType> rb, Context appContext, ImageView iv, boolean isCircle, int radius, boolean isChatPic) {
        // Circle takes priority: when isCircle is true the radius is ignored. With isCircle false
        // and radius 0 or less the builder is returned unchanged.
        if (isCircle) {
            rb = rb.circleCrop();
        } else if (radius > 0) {
            if (iv.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                //消息图片用RoundedCorners，其它用自定义的GlideRoundTransform
                rb = rb.transform(new FitCenter(), isChatPic ? new RoundedCorners(radius) : new GlideRoundTransform(radius));
            } else {
                // Every scale type other than FIT_CENTER gets a centre crop to fill the view
                // before rounding, whatever the view's own scale type.
                rb = rb.transform(new CenterCrop(), new RoundedCorners(radius));
            }
        }
        return rb;
    }

    /**
     * Maps a user type code to a default avatar drawable: 2 and 5 share one image, 1 and 4 each
     * have their own, and every other value, including 0 and negatives, gets the generic head.
     */
    public static int getDefaultHeadResId(int type) {
        switch (type) {
            case 2:
            case 5:
                return R.drawable.default_user_head_tch;
            case 1:
                return R.drawable.default_user_head_admin;
            case 4:
                return R.drawable.default_user_head_par;
            default:
                return R.drawable.default_user_head;
        }
    }

    /**
     * Display Image loading Image/Failed Image listener
     */
    public static interface ImageLoadingListener {
        /**
         * desc is the GlideException's text, or the fixed string "null异常" when Glide passes no
         * exception.
         */
        void onLoadingFailed(String imageUri, View view, String desc);
        void onLoadingComplete(String imageUri, View view);
    }

    /**
     * bitmap转换类
     */
    private static class GlideRoundTransform extends BitmapTransformation {

        /**
         * Always holds a whole number, since the only constructor takes an int.
         */
        private float mRadius = 0.0f;

        GlideRoundTransform(int radius) {
            this.mRadius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform, outWidth, outHeight);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }
            // Logs the source size against the target size on every transform call.
            L.d(TAG, "原图宽高:" + source.getWidth() + "*" + source.getHeight() + "，期望宽高:" + outWidth + "*" + outHeight);
            // The output always has the requested size and an alpha channel, so the area around
            // the rounded corners can stay transparent.
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
            // The rounded rectangle is drawn first as a mask; with SRC_IN set next, the source
            // pixels are kept only where this mask is opaque.
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source is centred without scaling, e.g. a 300x150 source in a 300x200 output
            // gives deltaW 0 and deltaH 25, so it is drawn at (0,25)-(300,175) and the strips
            // above and below stay transparent.
            int deltaW = (outWidth - source.getWidth()) / 2;
            // When the source is larger than the output the offset is clamped to 0, so the source
            // is drawn from the top-left corner and whatever extends past the output is cut off.
            if (deltaW < 0) {
                deltaW = 0;
            }
            int deltaH = (outHeight - source.getHeight()) / 2;
            if (deltaH < 0) {
                deltaH = 0;
            }
            canvas.drawBitmap(source, null, new Rect(deltaW, deltaH, deltaW + source.getWidth(), deltaH + source.getHeight()), paint);

            return result;
        }

        @Override
        public boolean equals(Object o) {
            // Two instances are equal only when their radii match, so Glide can reuse cached
            // results of the same transform.
            return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
        }

        private static final String ID = "com.bratanor.ygbase.utils.ImageLoaderUtils.GlideRoundTransform";
        /**
         * CHARSET is the charset from Glide's Key interface, so the id bytes are the same on every
         * device.
         */
        private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            // The radius is written as four bytes after the id, so each radius gets its own disk
            // cache key.
            byte[] radiusData = ByteBuffer.allocate(4).putInt((int) mRadius).array();
            messageDigest.update(radiusData);
        }

        @Override
        public int hashCode() {
            // Combines the id hash with the radius, matching equals, which compares only the
            // radius between instances of this class.
            return Util.hashCode(ID.hashCode(), Util.hashCode(mRadius));
        }

    }

}
