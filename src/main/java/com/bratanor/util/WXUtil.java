/*
 * Wraps the WeChat OpenSDK and the QQ SDK for WeChat payment and webpage sharing, through one
 * shared instance. Each share call stores its ShareInterface and its target type in fields. The
 * response callbacks read those fields later: onResp for WeChat, and onComplete, onError and
 * onCancel for QQ. So results are always reported to the listener of the most recent share call.
 * WeChat sharing builds the thumbnail on a background thread. QQ sharing passes image paths or
 * URLs and falls back to the logo file saved when the instance was built.
 */
package com.bratanor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.wxapi.ShareInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class WXUtil implements IUiListener {
    /**
     * Built once in the constructor against the application context and reused for payment and
     * WeChat shares.
     */
    private IWXAPI mApi;
    private static final String TAG = "WXUtil";
    private static WXUtil sInstance;
    private Tencent mTencent;
    private ShareInterface shareInterface;
    private String logoPath;
    /**
     * Overwritten by every share call and read by the callbacks to choose the label text; QQ
     * callbacks treat any value other than 3 as the Qzone case.
     */
    private int type;//0->微信; 1->微信朋友圈; 2->QQ空间; 3->qq好友;

    private WXUtil() {
        mApi = WXAPIFactory.createWXAPI(EduSunApp.getInstance(), "YOUR_WX_APP_ID");
        // The logo is written to a file once, because the QQ share methods take an image path or
        // URL rather than bytes; this path is their fallback image.
        logoPath = FileUtil.saveDrawableById(R.drawable.logo, "logo.png", Bitmap.CompressFormat.PNG);
    }

    /**
     * A new QQ SDK instance is created on every QQ share call, bound to the activity passed in.
     */
    private void initQQAPI(Activity activity) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
    }

    /**
     * Created on first use; every later caller gets the same object, so the listener and type
     * fields are shared by all callers.
     */
    public static WXUtil getInstance() {
        if (sInstance == null) {
            sInstance = new WXUtil();
        }
        return sInstance;
    }

    /**
     * 调用微信支付
     *
     * @return 是否调用成功
     */
    public boolean showWXPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        // Installation is checked first and API support second; either failure shows a toast and
        // returns false without sending anything.
        if (!mApi.isWXAppInstalled()) {
            T.show("请先安装微信客户端！");
            return false;
        }
        if (!mApi.isWXAppSupportAPI()) {
            T.show("请先升级微信客户端！");
            return false;
        }
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        // The returned boolean is the result of sendReq, which says whether the request was handed
        // over, not whether the payment succeeded.
        return mApi.sendReq(request);
    }

    /**
     * 打开微信
     *
     * @param thumb       略缩图url
     * @param description 描述
     */
    public void shareWX(final int sendWhat, final String url, final String title, final String description, final String thumb, ShareInterface shareInterface) {
        WXWebpageObject webPageObj = new WXWebpageObject();
        webPageObj.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webPageObj);
        msg.title = title;
        msg.description = description;

        // Stored before the thread starts so that onResp, which arrives later, reports against
        // this share.
        this.shareInterface = shareInterface;
        type = sendWhat;
        // The thumbnail download is network I/O, which Android forbids on the main thread;
        // openSuccess and openError are therefore called on this worker thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    if (!TextUtils.isEmpty(thumb)) {
                        URL imgUrl = new URL(thumb);
                        HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                        try {
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            try {
                                bmp = BitmapFactory.decodeStream(is);
                            } finally {
                                is.close();
                            }
                        } finally {
                            conn.disconnect();
                        }
                        // WeChat thumbnails must fit in 32 * 1024 = 32768 bytes. The first pass
                        // compresses at quality 100. The loop then retries at 100, 90, 80 and so
                        // on down to 20, and stops once options reaches 10.
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        int options = 100;
                        while (os.toByteArray().length > 32 * 1024) {
                            if (options == 10) break;
                            os.reset();
                            bmp.compress(Bitmap.CompressFormat.JPEG, options, os);
                            options -= 10;
                        }
                        // If the image is still over the limit at quality 20, the bundled logo is
                        // used as the thumbnail instead.
                        if (os.toByteArray().length <= 32 * 1024) {
                            msg.thumbData = os.toByteArray();
                            os.close();
                        } else {
                            bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.logo);
                            msg.thumbData = ImageUtil.bitmapToByteArray(bmp, true);
                        }
                    } else {
                        bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.logo);
                        msg.thumbData = ImageUtil.bitmapToByteArray(bmp, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Only 0 selects a chat session; every other value, including the QQ types,
                    // selects the Moments timeline.
                    req.scene = sendWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (!mApi.sendReq(req)) {
                        WXUtil.this.shareInterface.openError(sendWhat, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(sendWhat, "打开微信成功");
                    }
                } catch (ConnectException e) {
                    bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.logo);
                    msg.thumbData = ImageUtil.bitmapToByteArray(bmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = sendWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (!mApi.sendReq(req)) {
                        WXUtil.this.shareInterface.openError(sendWhat, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(sendWhat, "打开微信成功");
                    }
                } catch (FileNotFoundException e) {
                    bmp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.logo);
                    msg.thumbData = ImageUtil.bitmapToByteArray(bmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = sendWhat == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (!mApi.sendReq(req)) {
                        WXUtil.this.shareInterface.openError(sendWhat, "打开微信失败");
                    } else {
                        WXUtil.this.shareInterface.openSuccess(sendWhat, "打开微信成功");
                    }
                } catch (Exception e) {
                    WXUtil.this.shareInterface.openError(sendWhat, "打开微信失败");
                    Log.e(TAG, "打开到微信", e);
                } finally {
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * 分享到QQ
     *
     * @param title     分享标题
     * @param desc      分享描述
     * @param targetUrl 目标url
     * @param imageUrl  分享图标的url
     */
    public void shareQQ(int sendWhat, String title, String desc, String targetUrl, String imageUrl, Activity activity, ShareInterface shareInterface) {
        initQQAPI(activity);
        type = sendWhat;
        this.shareInterface = shareInterface;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", targetUrl);
        // An empty or null imageUrl falls back to the logo file path saved in the constructor.
        params.putString("imageUrl", TextUtils.isEmpty(imageUrl) ? logoPath : imageUrl);
        params.putString("appName", UIUtils.getString(com.test.demo.R.string.app_name));

        // The outcome arrives through this object's onComplete, onError or onCancel, which use the
        // type and listener set just above.
        if (mTencent != null) {
            mTencent.shareToQQ(activity, params, this);
        }
    }

    /**
     * 分享到空间
     *
     * @param title    标题
     * @param desc     描述
     * @param url      目标路径
     * @param imageUrl 配图路径
     */
    public void shareToQzone(final Activity activity, String url, String title, String desc, String imageUrl, int sendWhat, ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
        type = sendWhat;
        initQQAPI(activity);
        // Titles are cut to their first 200 characters and summaries to their first 600; for
        // example, a 250-character title keeps characters 0 to 199. Null or empty values pass
        // through unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 200) {
            title = title.substring(0, 200);
        }
        if (!TextUtils.isEmpty(desc) && desc.length() > 600) {
            desc = desc.substring(0, 600);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("appName", UIUtils.getString(com.test.demo.R.string.app_name));
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        // Qzone takes a list of images; here it always holds exactly one entry, either the given
        // URL or the logo path.
        ArrayList<String> shareImg = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            shareImg.add(imageUrl);
        } else {
            shareImg.add(logoPath);
        }
        params.putStringArrayList("imageUrl", shareImg);
        // The result comes back through this object's QQ listener callbacks.
        mTencent.shareToQzone(activity, params, this);
    }

    /**
     * Produces a tag such as "webpage" followed by the current millisecond count, so each request
     * gets a tag that differs from the previous one; a null prefix gives just the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public final static int WHAT_SEND_ERROR = 1;
    public final static int WHAT_ANALYZE_ERROR = 2;
    public final static int WHAT_SEND_SUCCESS = 3;

    /**
     * Maps a WeChat response code to the stored listener. The label is "微信" when type is 0 and
     * "微信朋友圈" otherwise. ERR_UNSUPPORT and unknown codes are only logged and trigger no listener
     * call.
     */
    public void onResp(BaseResp resp) {
        String str = type == 0 ? "微信" : "微信朋友圈";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                L.e("onResp", "ERR_AUTH_DENIED");
                shareInterface.shareError(type, str + "分享失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareInterface.shareCancel(type, str + "分享取消");
                L.e("onResp", "ERR_USER_CANCEL");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                L.e("onResp", "ERR_UN_SUPPORT");
                break;
            case BaseResp.ErrCode.ERR_OK:
                L.e("onResp", "ERR_USER_ERR_OK");
                shareInterface.shareSuccess(type, str + "分享成功");
                break;
            default:
                L.e("onResp", "ERROR_CODE_UN_KNOW");
                break;
        }
    }

    /**
     * QQ success; type 3 is labelled as a QQ friend share and any other type as Qzone.
     */
    @Override
    public void onComplete(Object o) {
        L.e("onResp", "onComplete");
        shareInterface.shareSuccess(type, (type == 3 ? "QQ好友" : "QQ空间") + "分享成功");
    }

    /**
     * QQ failure; the UiError details are not passed on, only the type and a fixed message.
     */
    @Override
    public void onError(UiError uiError) {
        L.e("onResp", "onError");
        shareInterface.shareError(type, (type == 3 ? "QQ好友" : "QQ空间") + "分享失败");
    }

    /**
     * QQ cancellation, labelled with the same type rule as onComplete.
     */
    @Override
    public void onCancel() {
        L.e("onResp", "onCancel");
        shareInterface.shareCancel(type, (type == 3 ? "QQ好友" : "QQ空间") + "分享取消");
    }
}
