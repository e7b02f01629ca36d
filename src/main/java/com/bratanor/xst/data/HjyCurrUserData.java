/*
 * Caches an access token in its own HjyStaticData preference file, using the same read-through
 * pattern as CurrUserData; clear() deletes that file and the instance.
 */
package com.bratanor.xst.data;

import com.bratanor.util.SP;

public class HjyCurrUserData {
    /**
     * 配置文件名
     */
    public static final String DATA_FILE_NAME = "HjyStaticData";
    private static HjyCurrUserData sInstance;
    private String mAccessToken;
    public static HjyCurrUserData getInstance() {
        if (sInstance == null) {
            sInstance = new HjyCurrUserData();
        }
        return sInstance;
    }

    public void clear() {
        SP.deleteFile(DATA_FILE_NAME);
        sInstance = null;
    }

    public String getAccessToken(){
        // The default is null, so until a token is stored, every call queries SP again.
        if(mAccessToken == null){
            mAccessToken = SP.getString(DATA_FILE_NAME, "AccessToken", null);
        }
        return mAccessToken;
    }

    public void setAccessToken(String accessToken){
        mAccessToken = accessToken;
        SP.put(DATA_FILE_NAME, "AccessToken", mAccessToken);
    }
}
