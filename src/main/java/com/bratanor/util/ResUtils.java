/*
 * Looks up resource ids by name at run time.
 */
package com.bratanor.util;

import android.content.Context;

/**
 * 按名字查资源
 */
public class ResUtils {

    private ResUtils() {
    }

    /**
     * 按名字取颜色资源 id，例如 "mien_category_tag_1"。找不到时返回 0
     */
    public static int getColorIDByName(Context context, String name) {
        // Searches only the app's own package, under the "color" type.
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
