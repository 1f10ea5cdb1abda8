/*
 * Loads images into ImageView targets through Glide from a URL string, a File or a resource id,
 * and each entry point adds its own scaling or transformation. Every method first returns silently
 * on a null view or an empty URL. It then asks checkContext whether the view's Context may still
 * load. Only after both checks does it build the Glide request from that same Context.
 */
package com.dorromex.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 通过Glide加载图片
 */

public class ImageLoader {


    /**
     * Scales the image to fit inside the view with fitCenter; a null or empty URL returns early
     * and leaves the view as it is.
     */
    public static void load(ImageView imageView, String imageUrl) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Shows the drawable errorResId when the load fails; unlike the other URL loaders it adds no
     * fitCenter of its own.
     */
    public static void load(ImageView imageView, String imageUrl, int errorResId) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .error(errorResId)
                .into(imageView);
    }

    public static void cropLoad(ImageView imageView, String imageUrl) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // bitmap; RoundedCorners reads 6 as pixels, not dp.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6)))
                .into(imageView);
    }


    public static void load(ImageView imageView, File imageFile, int errorResId) {
        if (imageView == null || imageFile == null) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;
        
        Glide.with(imageView.getContext())
                .load(imageFile)
                .error(errorResId)
                .into(imageView);
    }

    public static void loadAdjustBounds(ImageView imageView, String imageUrl) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;

        // SIZE_ORIGINAL for both sides makes Glide decode at the image's own pixel size instead of
        // downsampling to the view's measured size.
        RequestOptions requestOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .fitCenter()
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadWithRounded(ImageView imageView, String imageUrl, int radius) {
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!checkContext(imageView.getContext())) return;

        // radius goes straight to RoundedCorners, which reads it as pixels.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(radius));

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .fitCenter()
                .apply(requestOptions)
                .into(imageView);
    }

    public static void load(ImageView imageView, int imgId) {
        if (imageView == null) {
            return;
        }
        if (!checkContext(imageView.getContext())) return;

        Glide.with(imageView.getContext())
                .load(imgId)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Returns false for a null Context or for an Activity that is destroyed or finishing; any
     * other Context, such as the application, passes.
     */
    private static boolean checkContext(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) return false;
        }
        return true;
    }
}
