/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * a shared web page.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
