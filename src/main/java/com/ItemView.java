package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A movable item on the photo, centred in its FrameLayout. Dragging moves it. While its controls
 * show, it has an outline and a remove box on its top right corner; tapping that box removes it.
 */
public abstract class ItemView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    public interface OnItemTouchListener {
        void onItemTouched(int id);
    }

    public OnItemSelectedListener onItemSelectedListener;
    public OnItemTouchListener onItemTouchListener;
    public boolean controlsHidden;
    /** Side of the remove box; the content sits half of it inside the view's edges. */
    public final int box;
    /** Content size in pixels, set by the subclass. */
    public int contentWidth, contentHeight;
    public final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float downX, downY;
    public boolean moved;

    public ItemView(Context context) {
        super(context);
        box = (int) (24 * getResources().getDisplayMetrics().density);
        controlPaint.setStyle(Paint.Style.STROKE);
        controlPaint.setStrokeWidth(box / 12f);
        controlPaint.setColor(Color.WHITE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        onItemTouchListener = listener;
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    /** Draws the content with its top left corner at (0, 0). */
    public abstract void drawContent(Canvas canvas);

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(contentWidth + box, contentHeight + box);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float half = box / 2f;
        canvas.save();
        canvas.translate(half, half);
        drawContent(canvas);
        canvas.restore();
        if (!controlsHidden) {
            int w = getWidth();
            canvas.drawRect(half, half, w - half, getHeight() - half, controlPaint);
            canvas.drawRect(w - box, 0, w, box, controlPaint);
            canvas.drawLine(w - box, 0, w, box, controlPaint);
            canvas.drawLine(w - box, box, w, 0, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!controlsHidden && event.getX() >= getWidth() - box && event.getY() <= box) {
                    if (onItemSelectedListener != null)
                        onItemSelectedListener.onItemSelected(getId());
                    ((ViewGroup) getParent()).removeView(this);
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                if (onItemTouchListener != null)
                    onItemTouchListener.onItemTouched(getId());
                break;
            case MotionEvent.ACTION_MOVE:
                // The view moves with the finger, so the finger keeps its place inside the view.
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (moved || Math.hypot(dx, dy) > box / 4f) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved)
                    performClick();
                break;
        }
        return true;
    }
}
