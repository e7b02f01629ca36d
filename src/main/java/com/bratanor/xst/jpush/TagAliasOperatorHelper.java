package com.bratanor.xst.jpush;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bratanor.util.L;
import com.bratanor.util.UIUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设置极光推送的标签或别名
 */
public class TagAliasOperatorHelper {
    private static final String TAG = TagAliasOperatorHelper.class.getSimpleName();
    private static TagAliasOperatorHelper sInstance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    private TagAliasOperatorHelper() {
    }

    /**
     * 设置标签（覆盖已有标签）或别名
     *
     * @param sequence 本次操作的序号，推送SDK回调时带回
     * @param isAlias  true：value为别名；false：value为逗号分隔的标签
     * @param value    别名或标签
     */
    public void setTagOrAlias(int sequence, boolean isAlias, String value) {
        if (isAlias) {
            L.i(TAG, "设置别名：" + value);
            JPushInterface.setAlias(UIUtils.getContext(), sequence, value);
            return;
        }
        // 空的、"null"（服务器没给的标签拼出来的）不设
        Set<String> tags = new LinkedHashSet<>();
        if (value != null) {
            for (String tag : value.split(",")) {
                String t = tag.trim();
                if (!TextUtils.isEmpty(t) && !"null".equals(t)) {
                    tags.add(t);
                }
            }
        }
        L.i(TAG, "设置标签：" + tags);
        JPushInterface.setTags(UIUtils.getContext(), sequence, tags);
    }
}
