package com.bratanor.xst.model.request;

/**
 * 获取服务器时间的返回, 由 GsonUtil 从接口的 JSON 解析.
 */
public class GetSystemTimeRequest {
    private String serverTime; // 服务器时间 yyyy-MM-dd HH:mm:ss

    public String getServerTime() {
        return serverTime;
    }
}
