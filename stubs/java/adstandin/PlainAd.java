// Stand-in helper shared by the ad SDK stand-ins (Pangle, GroMore, Baidu, GDT), which are not
// served: builds the plain ad views they deliver; not any vendor's code.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain ad is a solid box with the word 广告 and the SDK's name on it. Its first attach to a
 * window counts as shown, a click on it as an ad click, and a click on its corner control (when it
 * has one) as closing it. SDK callbacks are posted to the main thread, as an SDK delivers them.
 */
public final class PlainAd {

    private static final int AD_COLOR = 0xFFFFE082;
    private static final int TEXT_COLOR = 0xFF4E342E;
    private static final int CLOSE_BG_COLOR = 0x99000000;
    private static final int BACKDROP_COLOR = 0xB3000000;

    private PlainAd() {
    }

    public static boolean isEmptyId(String codeId) {
        return TextUtils.isEmpty(codeId) || TextUtils.isEmpty(codeId.trim());
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A new plain ad view; see {@link #dress}.
     */
    public static FrameLayout view(Context context, String sdkName, String closeText,
                                   Runnable onShow, Runnable onClick, Runnable onClose) {
        return dress(new FrameLayout(context), sdkName, closeText, onShow, onClick, onClose);
    }

    /**
     * Turns root into a plain ad. A null closeText gives no close control; null runnables are
     * skipped (a null onClick leaves the root's click listener to its owner).
     */
    public static <T extends FrameLayout> T dress(T root, String sdkName, String closeText,
                                                  Runnable onShow, Runnable onClick, Runnable onClose) {
        Context context = root.getContext();
        root.setBackgroundColor(AD_COLOR);
        root.setMinimumHeight(dp(context, 90));

        TextView label = new TextView(context);
        label.setText("广告 · " + sdkName);
        label.setTextColor(TEXT_COLOR);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        if (closeText != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.WHITE);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            close.setBackgroundColor(CLOSE_BG_COLOR);
            int pad = dp(context, 6);
            close.setPadding(pad * 2, pad, pad * 2, pad);
            close.setOnClickListener(v -> {
                if (onClose != null) {
                    onClose.run();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        if (onClick != null) {
            root.setOnClickListener(v -> onClick.run());
        }

        if (onShow != null) {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        onShow.run();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return root;
    }

    /**
     * Shows adView full screen over the activity's content, the way an interstitial or a
     * full-screen video covers the page. Returns the cover, which {@link #remove} takes away.
     */
    public static View showOver(Activity activity, View adView) {
        FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(BACKDROP_COLOR);
        // Touches on the dimmed area must not reach the page beneath.
        cover.setClickable(true);
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(activity, 320), Gravity.CENTER);
        int margin = dp(activity, 32);
        lp.setMargins(margin, margin, margin, margin);
        cover.addView(adView, lp);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
