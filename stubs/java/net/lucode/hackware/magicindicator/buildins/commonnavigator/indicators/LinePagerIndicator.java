// Stand-in for the MagicIndicator library (not served): a plain tab strip for this app's code; not the vendor's code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line along the bottom edge under the current title, sliding (and changing colour
 * through setColors' list, one colour per page in turn) as the pager scrolls. Its width is set by
 * mode: MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT spans the title's text and
 * MODE_EXACTLY is lineWidth px centred under the title. Subclasses can reach the paint and the
 * line's rectangle (getPaint(), getLineRect()) and override onDraw.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionDataList = new ArrayList<>();
    private int lastPosition = 0;
    private float lastPositionOffset = 0f;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        update();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        update();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** Line colours, used one per page in turn; with none the paint keeps its colour. */
    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
        update();
    }

    protected Paint getPaint() {
        return paint;
    }

    protected RectF getLineRect() {
        return lineRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastPosition = position;
        lastPositionOffset = positionOffset;
        update();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = new ArrayList<>(dataList);
        update();
    }

    private float lineLeft(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentLeft;
            case MODE_EXACTLY:
                return data.horizontalCenter() - lineWidth / 2;
            default:
                return data.left;
        }
    }

    private float lineRight(PositionData data) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return data.contentRight;
            case MODE_EXACTLY:
                return data.horizontalCenter() + lineWidth / 2;
            default:
                return data.right;
        }
    }

    /** Places the line and picks its colour for the last scroll position. */
    private void update() {
        if (positionDataList.isEmpty()) {
            lineRect.setEmpty();
            invalidate();
            return;
        }
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.max(0, Math.min(lastPosition, last)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(lastPosition + 1, last)));
        float f = lastPositionOffset;
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * f;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * f;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        if (!colors.isEmpty()) {
            int from = colors.get(Math.abs(lastPosition) % colors.size());
            int to = colors.get(Math.abs(lastPosition + 1) % colors.size());
            paint.setColor(blend(from, to, f));
        }
        invalidate();
    }

    private static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= (Math.round(a + (b - a) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
