/*
 * Searches users by keyword. The key goes to service XST0100 as SHKEY, and the list callback
 * receives the results parsed as SearchFriendActivity.SearchUserInfo items.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.activity.chat.addfriend.SearchFriendActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class SearchHelper extends BaseHttpHelper {
    public static Subscription getDataList(String key,
            DataListCallback<SearchFriendActivity.SearchUserInfo> dataListCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("SHKEY", key);
        return getDataList(params, "XST0100", SearchFriendActivity.SearchUserInfo.class,
                dataListCallback);
    }
}
