/*
 * Shows a random one-digit sum or difference over noise lines in the upper two thirds, with four
 * answer boxes in the lower third. refresh builds the question, the shuffled choices and the
 * noise. A tap on the lower third is turned into a box index by onTouchEvent and checked by
 * choose, which tells OnPassedListener the result. After a right answer, passed blocks further
 * choices until refresh is called again. A wrong answer replaces the question at once.
 */
package com.chuanglan.verificationsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 计算形校验控件：上方显示随机算式，下方显示四个答案，点击正确答案即通过
 */
public class CalculationView extends View {

    private static final int CHOICE_COUNT = 4;

    private Random random = new Random();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPassedListener onPassedListener;

    private String expression;           //算式，如 "7 + 5 = ?"
    private int answer;                  //正确答案
    private int[] choices = new int[CHOICE_COUNT];
    /**
     * Six noise lines of four numbers each (x1, y1, x2, y2), stored as fractions from 0 to 1.
     * onDraw scales them by the width and the height of the sum area.
     */
    private float[] noiseLines = new float[6 * 4];
    private boolean passed;              //已答对，等待校验结果

    public CalculationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        boxPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.parseColor("#2E86DE"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        refresh();
    }

    /**
     * 生成新的算式和答案
     */
    public void refresh() {
        // Both operands are 1 to 9, so the answer is 0 to 18. Subtraction puts the larger operand
        // first so the answer is never negative: a=3 and b=8 give "8 - 3 = ?" with answer 5.
        int a = 1 + random.nextInt(9);
        int b = 1 + random.nextInt(9);
        if (random.nextBoolean()) {
            answer = a + b;
            expression = a + " + " + b + " = ?";
        } else {
            answer = Math.max(a, b) - Math.min(a, b);
            expression = Math.max(a, b) + " - " + Math.min(a, b) + " = ?";
        }
        List<Integer> values = new ArrayList<>();
        values.add(answer);
        // Wrong choices are drawn from answer-5 to answer+5, kept only if non-negative and not
        // already present. Even for answer 0 there are five such values (1 to 5), so three are
        // always found.
        while (values.size() < CHOICE_COUNT) {
            int value = answer + random.nextInt(11) - 5;
            if (value >= 0 && !values.contains(value)) {
                values.add(value);
            }
        }
        // Shuffling puts the right answer in a random box rather than always the first.
        Collections.shuffle(values, random);
        for (int i = 0; i < CHOICE_COUNT; i++) {
            choices[i] = values.get(i);
        }
        for (int i = 0; i < noiseLines.length; i++) {
            noiseLines[i] = random.nextFloat();
        }
        passed = false;
        invalidate();
    }

    /**
     * 选择答案
     * @param index 答案下标（0-3，从左到右）
     */
    public void choose(int index) {
        // Taps after a right answer and out-of-range indexes, such as 4 from a tap at the right
        // edge, are ignored.
        if (passed || index < 0 || index >= CHOICE_COUNT) {
            return;
        }
        boolean isOk = choices[index] == answer;
        // The listener hears the result before a wrong answer triggers refresh, so it runs while
        // the old question is still set.
        passed = isOk;
        if (onPassedListener != null) {
            onPassedListener.onPassed(isOk);
        }
        if (!isOk) {
            refresh();
        }
    }

    public int getAnswer() {
        return answer;
    }

    public int[] getChoices() {
        // A copy is returned, so callers cannot change the numbers that are drawn and checked.
        return choices.clone();
    }

    public String getExpression() {
        return expression;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The default height is three fifths of the width, for example 300 px for a 500 px wide
        // view. The parent's height spec can still override it.
        setMeasuredDimension(width, resolveSize(width * 3 / 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The top two thirds hold the question and the bottom third holds the answers.
        // onTouchEvent uses the same split.
        int sumHeight = h * 2 / 3;
        //算式区域，带干扰线
        canvas.drawColor(Color.parseColor("#EEF3FB"));
        for (int i = 0; i < noiseLines.length; i += 4) {
            linePaint.setColor(Color.parseColor(i % 8 == 0 ? "#A9CCE3" : "#D5B8E8"));
            canvas.drawLine(noiseLines[i] * w, noiseLines[i + 1] * sumHeight,
                    noiseLines[i + 2] * w, noiseLines[i + 3] * sumHeight, linePaint);
        }
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(sumHeight / 3f);
        // Subtracting ascent (negative) and descent, then halving, puts the text's vertical centre
        // at the middle of the sum area.
        canvas.drawText(expression, w / 2f, (sumHeight - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        //答案区域
        float cell = w / (float) CHOICE_COUNT;
        // Each box is inset by a tenth of its cell. For a 400 px width the cell is 100 and the box
        // spans 10 to 90 within it.
        float margin = cell / 10;
        textPaint.setColor(Color.parseColor("#2E86DE"));
        textPaint.setTextSize((h - sumHeight) / 2.5f);
        for (int i = 0; i < CHOICE_COUNT; i++) {
            float left = i * cell + margin;
            float right = (i + 1) * cell - margin;
            // White fill first, then the border stroke over the same rectangle.
            canvas.drawRect(left, sumHeight + margin, right, h - margin, boxPaint);
            canvas.drawRect(left, sumHeight + margin, right, h - margin, borderPaint);
            canvas.drawText(String.valueOf(choices[i]), (left + right) / 2f,
                    (sumHeight + h - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= getHeight() * 2 / 3) {
            performClick();
            // x * 4 / width gives the box index. For x=250 and width=400 the index is 2.
            choose((int) (event.getX() * CHOICE_COUNT / getWidth()));
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP arrive
        // here.
        return true;
    }

    public void setOnPassedListener(OnPassedListener onPassedListener) {
        this.onPassedListener = onPassedListener;
    }

    public interface OnPassedListener {
        void onPassed(Boolean isOk);
    }
}
