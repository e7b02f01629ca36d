/*
 * Fetches the current user's points with no parameters through the inherited
 * getDataListFirstWithRetry, which hands a PointsRespVo to the callback.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.PointsRespVo;

import rx.Subscription;

public class PointsHelper extends BaseHttpHelper {
    private static final String TAG = PointsHelper.class.getSimpleName();

    public static Subscription getPoints(DataCallback<PointsRespVo> callback) {
        return getDataListFirstWithRetry(null, "points!getUserPoints", PointsRespVo.class,
                callback);
    }
}
