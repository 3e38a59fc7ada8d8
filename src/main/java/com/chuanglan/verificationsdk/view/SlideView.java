/*
 * Turns the view's background into a slide puzzle. onSizeChanged sizes a square piece with a round
 * knob on its right and picks a gap. onDraw renders the background into a cached bitmap, cuts the
 * piece out at the gap, darkens the gap and draws the piece at moveDistance on the gap's row. An
 * outside slider drives it: computeUnitDistance maps slider steps to pixels, setUnitMoveDistance
 * moves the piece, verify reports a match or failure to PuzzleListener, and reset starts over with
 * a new gap.
 */
package com.chuanglan.verificationsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 滑动拼图校验控件：图片取自控件背景，在随机位置挖出缺口，拼图块随滑动条移动，对准缺口即通过
 */
public class SlideView extends View {

    private Random random = new Random();
    private Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One outline serves three uses: the gap fill, both borders, and the clip that cuts the piece.
     */
    private Path piecePath = new Path();

    private Bitmap baseBitmap;       //背景图
    /**
     * Compared with the current background so that a replaced background forces the cached bitmap
     * to be rebuilt.
     */
    private Drawable baseDrawable;   //生成背景图时的背景
    private Bitmap pieceBitmap;      //拼图块
    private PuzzleListener puzzleListener;

    private int pieceSize;           //拼图块边长
    private int knobRadius;          //拼图块右侧凸起半径
    private int gapX;                //缺口位置
    private int gapY;
    private float moveDistance;      //拼图块当前位置
    private float unitDistance;      //滑动条每格移动距离

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The default is half the width. A background with a known size sets the ratio instead: a
        // 1000x600 image in a 500 px width gives 300 px.
        int height = width / 2;
        Drawable background = getBackground();
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0) {
            height = width * background.getIntrinsicHeight() / background.getIntrinsicWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The piece side is the smaller of a fifth of the width and half the height. For 500x300
        // that is min(100, 150) = 100, with a knob radius of 16.
        pieceSize = Math.min(w / 5, h / 2);
        knobRadius = pieceSize / 6;
        piecePath.reset();
        piecePath.addRect(0, 0, pieceSize, pieceSize, Path.Direction.CW);
        // The knob is centred on the right edge, so half of it sticks out. This is why the piece
        // bitmap is pieceSize + knobRadius wide.
        piecePath.addCircle(pieceSize, pieceSize / 2f, knobRadius, Path.Direction.CW);
        // The gap is picked here because createPuzzle needs the final width and height.
        reset();
    }

    /**
     * 拼图块能移动的最远距离
     */
    private int maxDistance() {
        // The furthest left edge that keeps the piece and its knob inside the view, for example
        // 500 - 100 - 16 = 384. It is zero for a view too narrow.
        return Math.max(0, getWidth() - pieceSize - knobRadius);
    }

    /**
     * 随机选择缺口位置（右侧），并从背景中切出拼图块
     */
    private void createPuzzle() {
        int max = maxDistance();
        int left = getWidth() / 3;
        // gapX falls from a third of the width up to maxDistance, for example 166 to 383.
        // Math.max(1, ...) keeps the bound positive; when maxDistance is not beyond a third, gapX
        // is just the third.
        gapX = left + random.nextInt(Math.max(1, max - left));
        gapY = random.nextInt(Math.max(1, getHeight() - pieceSize));
        // Clearing the piece makes the next draw cut it from the new gap.
        pieceBitmap = null;
    }

    private void createBitmaps() {
        Drawable background = getBackground();
        // The base is rebuilt when it is missing, when the background has changed, or when the
        // size has changed. A rebuild also clears the piece, so both stay in step.
        if (baseBitmap == null || baseDrawable != background
                || baseBitmap.getWidth() != getWidth() || baseBitmap.getHeight() != getHeight()) {
            baseBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (background != null) {
                background.setBounds(0, 0, getWidth(), getHeight());
                // With no background the bitmap stays transparent, and so does the piece.
                background.draw(new Canvas(baseBitmap));
            }
            baseDrawable = background;
            pieceBitmap = null;
        }
        if (pieceBitmap == null) {
            pieceBitmap = Bitmap.createBitmap(pieceSize + knobRadius, pieceSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pieceBitmap);
            // After clipping to the piece shape, the base is drawn shifted by minus the gap, so
            // the gap's pixels land at the piece origin.
            canvas.clipPath(piecePath);
            canvas.drawBitmap(baseBitmap, -gapX, -gapY, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing waits for layout, because a zero-sized bitmap cannot be created.
        if (getWidth() == 0 || getHeight() == 0 || pieceSize == 0) {
            return;
        }
        createBitmaps();
        //缺口
        canvas.save();
        canvas.translate(gapX, gapY);
        // The gap is shown as a translucent dark fill with a white outline.
        canvas.drawPath(piecePath, gapPaint);
        canvas.drawPath(piecePath, borderPaint);
        canvas.restore();
        //拼图块
        canvas.save();
        // Only the x position follows the slider; the piece stays on the gap's row.
        canvas.translate(moveDistance, gapY);
        canvas.drawBitmap(pieceBitmap, 0, 0, null);
        canvas.drawPath(piecePath, borderPaint);
        canvas.restore();
    }

    /**
     * 计算滑动条每格对应的移动距离
     * @param max 滑动条最大值
     * @return 每格移动距离(px)
     */
    public float computeUnitDistance(int max) {
        // For a slider maximum of 100 and a maxDistance of 384, each step is 3.84 px. A
        // non-positive maximum gives 0.
        unitDistance = max > 0 ? maxDistance() / (float) max : 0;
        return unitDistance;
    }

    /**
     * 移动拼图块
     * @param distance 距左边的距离(px)
     */
    public void setUnitMoveDistance(float distance) {
        // Clamped to 0 through maxDistance, so the piece never leaves the view.
        moveDistance = Math.max(0, Math.min(distance, maxDistance()));
        invalidate();
    }

    /**
     * 校验拼图块是否对准缺口
     */
    public void verify() {
        // Without a listener nothing is checked.
        if (puzzleListener == null) {
            return;
        }
        // The tolerance is the larger of 4 dp and one slider step. With density 2 and a 3.84 px
        // step it is 8 px, so a match needs the piece within 8 px of gapX.
        float tolerance = Math.max(4 * getResources().getDisplayMetrics().density, unitDistance);
        if (pieceSize > 0 && Math.abs(moveDistance - gapX) <= tolerance) {
            puzzleListener.onMatched();
        } else {
            puzzleListener.onFailed();
        }
    }

    /**
     * 拼图块回到起点，并重新选择缺口
     */
    public void reset() {
        // The piece goes back to the left edge and a new gap is chosen. The cached base bitmap is
        // kept.
        moveDistance = 0;
        createPuzzle();
        invalidate();
    }

    public int getGapX() {
        return gapX;
    }

    public float getMoveDistance() {
        return moveDistance;
    }

    public void setPuzzleListener(PuzzleListener puzzleListener) {
        this.puzzleListener = puzzleListener;
    }

    public interface PuzzleListener {
        void onMatched();

        void onFailed();
    }
}
