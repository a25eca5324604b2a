// Stand-in for the scratch-card layout library, which this build cannot fetch: a layout that covers its
// children with its scratch drawable; a finger clears the cover cell by cell on a coarse grid, and the
// card completes, uncovered whole, once more than half of the cells are cleared.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

public class ScratchCardLayout extends FrameLayout {
    private static final int CELLS = 10;

    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private Drawable scratchDrawable;
    private ScratchListener listener;
    private boolean scratchEnabled = true;
    private boolean started, completed;
    private float lastX, lastY;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    public void resetScratch() {
        for (boolean[] row : cleared) {
            Arrays.fill(row, false);
        }
        started = false;
        completed = false;
        invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scratchDrawable == null) {
            return;
        }
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                if (!cleared[row][col]) {
                    canvas.save();
                    canvas.clipRect(col * getWidth() / CELLS, row * getHeight() / CELLS,
                            (col + 1) * getWidth() / CELLS, (row + 1) * getHeight() / CELLS);
                    scratchDrawable.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scratchEnabled && !completed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || completed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            if (!started) {
                started = true;
                if (listener != null) {
                    listener.onScratchStarted();
                }
            }
        }
        scratch(lastX, lastY, event.getX(), event.getY());
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Clears every cell that the stroke from (x0, y0) to (x1, y1) crosses, then reports the share cleared. */
    private void scratch(float x0, float y0, float x1, float y1) {
        float cellWidth = Math.max(1f, getWidth() / (float) CELLS);
        float cellHeight = Math.max(1f, getHeight() / (float) CELLS);
        int steps = 1 + (int) (2 * Math.max(Math.abs(x1 - x0) / cellWidth, Math.abs(y1 - y0) / cellHeight));
        for (int i = 0; i <= steps; i++) {
            int col = (int) ((x0 + (x1 - x0) * i / steps) / cellWidth);
            int row = (int) ((y0 + (y1 - y0) * i / steps) / cellHeight);
            if (col >= 0 && col < CELLS && row >= 0 && row < CELLS) {
                cleared[row][col] = true;
            }
        }
        int count = 0;
        for (boolean[] cells : cleared) {
            for (boolean cell : cells) {
                count += cell ? 1 : 0;
            }
        }
        int percent = count * 100 / (CELLS * CELLS);
        invalidate();
        if (listener != null) {
            listener.onScratchProgress(this, percent);
        }
        if (percent > 50) {
            completed = true;
            for (boolean[] row : cleared) {
                Arrays.fill(row, true);
            }
            if (listener != null) {
                listener.onScratchComplete();
            }
        }
    }
}
