/*
 * Lets the user move or resize crop frames over a fitted picture. Each HighlightView holds a copy
 * of the image matrix, set when the frame is added and again on every layout, so the frame follows
 * the picture's fit. A touch down picks the first focused frame that is hit, each move passes the
 * distance from the last touch point to that frame's handleMotion, and any other action ends the
 * drag.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the picture to crop, fitted to the view, with its crop frames ({@link HighlightView}); a drag inside the
 * focused frame moves it, a drag from its lower right corner grows it.
 */
public class CropImageView extends ImageView {

    /**
     * Drawn in list order after the picture, so later frames paint over earlier ones.
     */
    final ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();

    private HighlightView mMotionHighlightView;
    private boolean mGrowing;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows the picture, fitted to the view (the view has no zoom for resetSupp to reset).
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageBitmap(bitmap);
    }

    public void add(HighlightView hv) {
        // onLayout copies the matrix again whenever the fit changes later.
        hv.mMatrix.set(getImageMatrix());
        mHighlightViews.add(hv);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (HighlightView hv : mHighlightViews) {
            hv.mMatrix.set(getImageMatrix());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : mHighlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mMotionHighlightView = null;
            for (HighlightView hv : mHighlightViews) {
                Rect r = hv.computeLayout();
                // 24 dp in pixels: at density 2.0, a touch within 48 px of the frame's lower right
                // corner, both across and down, grows the frame.
                float corner = 24 * getResources().getDisplayMetrics().density;
                // Overwritten for each frame, so after the loop it holds the value for the chosen
                // frame, or for the last frame checked when none was chosen.
                mGrowing = Math.abs(x - r.right) < corner && Math.abs(y - r.bottom) < corner;
                if (hv.hasFocus() && (mGrowing || r.contains((int) x, (int) y))) {
                    mMotionHighlightView = hv;
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMotionHighlightView != null) {
                mMotionHighlightView.handleMotion(mGrowing, x - mLastX, y - mLastY);
            }
            break;
        default:
            mMotionHighlightView = null;
            break;
        }
        // Recorded for every event, the down included, so the first move's distance is measured
        // from where the touch began.
        mLastX = x;
        mLastY = y;
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
