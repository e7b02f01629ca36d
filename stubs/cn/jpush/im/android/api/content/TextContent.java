// Stand-in for the IM SDK: text content of a message (the app keeps its media data as JSON in the "data" extra).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {

    private final String mText;

    public TextContent(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    @Override
    public JsonObject toJson() {
        JsonObject o = super.toJson();
        o.addProperty("text", mText);
        return o;
    }
}
