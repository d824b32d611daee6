package com.ixrorio.hsp.ui.view.profile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame drawn over a {@link CropImageView}: a rectangle in the picture's coordinates, shown through the
 * view's image matrix with the picture outside it shaded. It moves, and grows from its lower right corner.
 */
class HighlightView {
    private static final float MIN_SIZE = 25f;

    private final View mContext;
    private final Paint mOutsidePaint = new Paint();
    private final Paint mOutlinePaint = new Paint();

    Matrix mMatrix;
    private Rect mImageRect;
    private RectF mCropRect;
    private boolean mMaintainAspectRatio;
    private boolean mFocused;

    HighlightView(View context) {
        mContext = context;
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(3f);
    }

    /**
     * @param matrix the picture's matrix in the view
     * @param imageRect the picture's bounds
     * @param cropRect the frame, in the picture's coordinates
     * @param maintainAspectRatio whether growing keeps the frame's shape
     */
    void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        mMatrix = new Matrix(matrix);
        mImageRect = imageRect;
        mCropRect = cropRect;
        mMaintainAspectRatio = maintainAspectRatio;
    }

    void setFocus(boolean focused) {
        mFocused = focused;
    }

    boolean hasFocus() {
        return mFocused;
    }

    /**
     * The frame in the picture's pixels.
     */
    Rect getCropRect() {
        return new Rect((int) mCropRect.left, (int) mCropRect.top, (int) mCropRect.right, (int) mCropRect.bottom);
    }

    /**
     * The frame on the screen.
     */
    Rect computeLayout() {
        RectF r = new RectF(mCropRect);
        mMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        Rect view = new Rect();
        mContext.getDrawingRect(view);
        Rect r = computeLayout();
        mOutsidePaint.setColor(mFocused ? 0x99000000 : 0x55000000);
        canvas.drawRect(view.left, view.top, view.right, r.top, mOutsidePaint);
        canvas.drawRect(view.left, r.bottom, view.right, view.bottom, mOutsidePaint);
        canvas.drawRect(view.left, r.top, r.left, r.bottom, mOutsidePaint);
        canvas.drawRect(r.right, r.top, view.right, r.bottom, mOutsidePaint);
        mOutlinePaint.setColor(mFocused ? Color.WHITE : Color.GRAY);
        canvas.drawRect(r, mOutlinePaint);
    }

    /**
     * Moves the frame, or grows it, by a drag of (dx, dy) screen pixels; it stays inside the picture.
     */
    void handleMotion(boolean grow, float dx, float dy) {
        Rect r = computeLayout();
        float scale = r.width() > 0 ? mCropRect.width() / r.width() : 1f;
        dx *= scale;
        dy *= scale;
        if (grow) {
            float width = mCropRect.width() + dx;
            float height = mCropRect.height() + (mMaintainAspectRatio ? dx * mCropRect.height() / mCropRect.width() : dy);
            float fit = Math.min(1f, Math.min((mImageRect.right - mCropRect.left) / width,
                    (mImageRect.bottom - mCropRect.top) / height));
            if (width * fit >= MIN_SIZE && height * fit >= MIN_SIZE) {
                mCropRect.right = mCropRect.left + width * fit;
                mCropRect.bottom = mCropRect.top + height * fit;
            }
        } else {
            mCropRect.offset(Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx)),
                    Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy)));
        }
        mContext.invalidate();
    }
}
