/*
 * Resolves resource ids at run time from a name and a type string, and a few helpers then fetch
 * the value for that id. Every lookup goes through getResourceId, which caches the package name
 * and Resources from the first Context it sees and reuses them for each later call. A name that is
 * not found yields id 0 from getIdentifier. The value getters then pass that 0 to Resources, which
 * throws Resources.NotFoundException.
 */
package com.bytedance.sdk.openadsdk.api.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 通过资源名称获取资源id和资源值，相当于R类的。
 */
public class ResourceUtil {

    /**
     * Set once from the first Context passed in; later contexts are not consulted for the package
     * name.
     */
    private static String packageName;

    /**
     * Cached from the first Context seen by getResourceId and used only for the id lookup, while
     * the value getters call context.getResources() afresh.
     */
    private static Resources resources;

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    // 首次调用时缓存Resources，之后按名称和类型查找资源id
    private static int getResourceId(Context context, String name, String type) {
        if (resources == null) {
            resources = context.getResources();
        }
        // Searches only within the cached package; e.g. name "app_name" with type "string" gives
        // that string's id, or 0 if the package has no such resource.
        return resources.getIdentifier(name,type, getPackageName(context));
    }

    public static String getString(Context context, String key) {
        return context.getResources().getString(getStringId(context, key));
    }

    public static int getStringId(Context context, String key) {
        return getResourceId(context, key, "string");
    }


    public static int getRawId(Context context, String key) {
        return getResourceId(context, key, "raw");
    }

    public static Drawable getDrawable(Context context, String key) {
        return context.getResources().getDrawable(getDrawableId(context, key));
    }

    public static int getDrawableId(Context context, String key) {
        return getResourceId(context, key, "drawable");
    }


    public static int getMipmapId(Context context, String key) {
        return getResourceId(context, key, "mipmap");
    }

    public static int getViewId(Context context, String key) {
        return getResourceId(context, key, "id");
    }

    public static int getLayoutId(Context context, String key) {
        return getResourceId(context, key, "layout");
    }

    public static int getMenuId(Context context, String key) {
        return getResourceId(context, key, "menu");
    }

    public static int getStyleId(Context context, String key) {
        return getResourceId(context, key, "style");
    }

    public static int getAttrId(Context context, String key) {
        return getResourceId(context, key, "attr");
    }


    public static int getDimenId(Context context, String key) {
        return getResourceId(context, key, "dimen");
    }

    public static int getColor(Context context, String key) {
        return context.getResources().getColor(getColorId(context, key));
    }

    public static int getColorId(Context context, String key) {
        return getResourceId(context, key, "color");
    }

    public static int getAnimId(Context context, String resName) {
        return getResourceId(context, resName, "anim");
    }

    public static int getIntegerId(Context context, String key) {
        return getResourceId(context, key, "integer");
    }

    public static int getInteger(Context context, String resName) {
        return context.getResources().getInteger(getIntegerId(context, resName));
    }

}
