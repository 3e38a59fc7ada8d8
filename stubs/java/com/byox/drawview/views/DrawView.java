// Stand-in for DrawView (com.byox.drawview): only the members this app calls.
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A finger drawing board: each touch gesture becomes one stroke; strokes can be undone and redone. */
public class DrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    private Path current;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is fixed here as a black, round, 3dp stroke, and attrs go only to View, where
        // the library reads its drawing attributes from XML.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                current.lineTo(x, y);
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                current.lineTo(x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) current = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : strokes) canvas.drawPath(path, paint);
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (!canUndo()) return;
        current = null;
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
    }

    public void redo() {
        if (!canRedo()) return;
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
    }

    /** Clears the board and its undo/redo history. */
    public void restartDrawing() {
        current = null;
        strokes.clear();
        undone.clear();
        invalidate();
    }
}
