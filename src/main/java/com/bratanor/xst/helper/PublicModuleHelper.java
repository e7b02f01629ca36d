/*
 * Sends one video-viewing statistic to the moduleStatistics action. It sends the module type,
 * duration, school id, current user's real name and a business id as string parameters. The reply
 * is given to a plain DataCallback<Void>, so the caller only receives the Subscription.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.data.CurrUserData;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class PublicModuleHelper extends BaseHttpHelper {
    public static Subscription videoStatistics(int moduleid, long duration, String schid,
            int actionId) {
        Map<String, String> params = new HashMap<>();
        params.put("moduleType", String.valueOf(moduleid));
        params.put("source", "2");
        params.put("duration", String.valueOf(duration));
        // HashMap accepts null values, so a null schid is stored as is and no check is made here.
        params.put("schId", schid);
        params.put("userName", CurrUserData.getInstance().getRealName());
        params.put("businessId", String.valueOf(actionId));
        return getDataListFirstWithRetry(params, "moduleStatistics!statistics", Void.class,
                new DataCallback<Void>());
    }
}
