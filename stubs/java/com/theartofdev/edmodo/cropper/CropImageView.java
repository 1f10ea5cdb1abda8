// Stand-in for the Android Image Cropper library (not served): a plain crop view for this app's code; not the vendor's code.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view with a crop window over it. The window starts as the whole
 * image inset by a tenth on each side; dragging inside it moves it, dragging near a corner moves
 * that corner. It always stays within the image. getCroppedImage() returns the part of the
 * bitmap under the window.
 */
public class CropImageView extends ImageView {
    private static final float INSET = 0.1f;

    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minSize;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;
    private int dragMode = DRAG_NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
        shadePaint.setColor(Color.parseColor("#99000000"));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetCropRect();
    }

    /** Puts the crop window back to the whole image inset by a tenth on each side. */
    public void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            float dx = bitmap.getWidth() * INSET;
            float dy = bitmap.getHeight() * INSET;
            cropRect.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        }
        invalidate();
    }

    /** The part of the bitmap under the crop window, or null without a bitmap. */
    public Bitmap getCroppedImage() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int right = Math.min(source.getWidth(), Math.round(cropRect.right));
        int bottom = Math.min(source.getHeight(), Math.round(cropRect.bottom));
        return Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** Bitmap pixels to view coordinates, as ImageView draws the bitmap. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null) {
            return matrix;
        }
        matrix.setScale(drawable.getIntrinsicWidth() / (float) bitmap.getWidth(),
                drawable.getIntrinsicHeight() / (float) bitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        RectF window = new RectF();
        bitmapToView().mapRect(window, cropRect);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmapToView().mapRect(image);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(window, borderPaint);
        float arm = Math.min(touchRadius, Math.min(window.width(), window.height()) / 3);
        drawCorner(canvas, window.left, window.top, arm, arm);
        drawCorner(canvas, window.right, window.top, -arm, arm);
        drawCorner(canvas, window.left, window.bottom, arm, -arm);
        drawCorner(canvas, window.right, window.bottom, -arm, -arm);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.abs(x - px) <= radius && Math.abs(y - py) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF window = new RectF();
                bitmapToView().mapRect(window, cropRect);
                // Only the four corners and the inside of the window can be grabbed in this stub.
                // The library's crop view also lets each edge be dragged on its own.
                if (near(x, y, window.left, window.top, touchRadius)) {
                    dragMode = DRAG_LEFT_TOP;
                } else if (near(x, y, window.right, window.top, touchRadius)) {
                    dragMode = DRAG_RIGHT_TOP;
                } else if (near(x, y, window.left, window.bottom, touchRadius)) {
                    dragMode = DRAG_LEFT_BOTTOM;
                } else if (near(x, y, window.right, window.bottom, touchRadius)) {
                    dragMode = DRAG_RIGHT_BOTTOM;
                } else if (window.contains(x, y)) {
                    dragMode = DRAG_MOVE;
                } else {
                    dragMode = DRAG_NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == DRAG_NONE) {
                    return false;
                }
                Matrix viewToBitmap = new Matrix();
                bitmapToView().invert(viewToBitmap);
                float[] points = {lastX, lastY, x, y};
                viewToBitmap.mapPoints(points);
                dragBy(points[2] - points[0], points[3] - points[1]);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                return true;
            default:
                return dragMode != DRAG_NONE;
        }
    }

    /** Moves the window or one corner by a distance in bitmap pixels, keeping it in the image. */
    private void dragBy(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float[] scale = new float[9];
        bitmapToView().getValues(scale);
        float min = Math.min(minSize / Math.max(scale[Matrix.MSCALE_X], 1e-3f),
                Math.min(width, height));
        RectF r = cropRect;
        // Corners move freely here, with no fixed aspect ratio to keep. The library can hold the
        // crop window to a set aspect ratio when one is configured.
        switch (dragMode) {
            case DRAG_MOVE:
                dx = Math.max(-r.left, Math.min(width - r.right, dx));
                dy = Math.max(-r.top, Math.min(height - r.bottom, dy));
                r.offset(dx, dy);
                break;
            case DRAG_LEFT_TOP:
                r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
                r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
                break;
            case DRAG_RIGHT_TOP:
                r.right = Math.min(width, Math.max(r.left + min, r.right + dx));
                r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
                break;
            case DRAG_LEFT_BOTTOM:
                r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
                r.bottom = Math.min(height, Math.max(r.top + min, r.bottom + dy));
                break;
            case DRAG_RIGHT_BOTTOM:
                r.right = Math.min(width, Math.max(r.left + min, r.right + dx));
                r.bottom = Math.min(height, Math.max(r.top + min, r.bottom + dy));
                break;
            default:
                break;
        }
    }
}
