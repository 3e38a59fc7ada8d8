/*
 * Builds a tap-the-characters captcha inside a vertical layout. initView picks charCount distinct
 * characters from a fixed pool and answerCount distinct targets among them. It then adds a noisy
 * panel with each character at a column slot with a random height, size, colour, typeface and
 * tilt, followed by a hint listing the targets in order. Each tap records a character and stamps
 * an order badge on it. Once the taps match the target count, the sequence is compared position by
 * position and PassedListener hears the verdict. A wrong sequence rebuilds everything after 500 ms
 * through reset.
 */
package com.chuanglan.verificationsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.verificationsdk.R;
import com.chuanglan.verificationsdk.utils.DensityUtil;
import com.chuanglan.verificationsdk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 功能描述:    TextSelectView
 */
public class TextSelectView extends LinearLayout {

    /**
     * Must be set before the user completes a selection, because the click handler calls it
     * directly.
     */
    private PassedListener passedListener;
    private Context context;

    private Random random = new Random();
    /**
     * Created on the constructing thread and used to delay the rebuild after a wrong answer.
     */
    private Handler handler = new Handler();
    /**
     * Per-round state: candidateChars holds the shown characters, targetChars the ones to tap in
     * order, and selectedChars the taps so far; reset clears all of them.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<String> candidateChars = new ArrayList<>();
    private List<String> targetChars = new ArrayList<>();
    private List<String> selectedChars = new ArrayList<>();
    private List<Typeface> typefaces = new ArrayList<>();

    /**
     * answerCount must not exceed charCount, or pickTargetChars can never collect enough distinct
     * targets and loops forever; charCount likewise must not exceed the number of distinct pool
     * characters.
     */
    private int charCount = 5;   //字数
    private int answerCount = 3;  //题目选择字数


    // 背景图片
    private int[] backgroundResIds = {
            R.mipmap.code_background1,
            R.mipmap.code_background2,
            R.mipmap.code_background3};


    //字体大小
    private int[] textSizes = {25, 30, 35};

    //字体颜色
    private int[] darkTextColors = {
            Color.parseColor("#2f2b2b"),
            Color.parseColor("#282020"),
            Color.parseColor("#221616"),
            Color.parseColor("#1c0c0c"),
            Color.parseColor("#381111"),
            Color.parseColor("#300404")};
    //浅灰色
    private int[] grayTextColors = {
            Color.parseColor("#cccccc"),
            Color.parseColor("#bbbbbb"),
            Color.parseColor("#aaaaaa"),
            Color.parseColor("#b5b5b5"),
            Color.parseColor("#aeacac"),
            Color.parseColor("#b3abab")};
    //淡绿色
    private int[] greenTextColors = {
            Color.parseColor("#C1FFC1"),
            Color.parseColor("#B4EEB4"),
            Color.parseColor("#9BCD9B"),
            Color.parseColor("#9AFF9A"),
            Color.parseColor("#90EE90"),
            Color.parseColor("#3CB371")};

    // 角度随机
    private float[] rotations = {
            150f,
            120f,
            90f,
            60f,
            45f,
            35f,
            25f,
            15f,
            0f,
            -10f,
            -20f,
            -30f,
            -45f,
            -60f,
            -90f,
            -120f,
            -150f};


    /**
     * Pool the candidates are drawn from; repeats are rejected by value, so only distinct strings
     * count toward charCount.
     */
    private String[] characters = {"情", "教", "程", "我", "出", "过", "几", "次", "不", "知", "道", "老", "铁", "们", "进", "展", "如", "何", "这", "来",
            "点", "国", "样", "可", "以", "说", "是", "话", "中", "的", "脱", "俗", "典", "范", "了"};
    // 字背景
    private List<TextStyle> textStyles = new ArrayList<>();

    /**
     * Builds the first round immediately, so the view is ready to display without further calls.
     */
    public TextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }



    // 根据屏幕宽度随机文字的竖边距
    private int randomTopMargin(int textSize) {
        System.out.println("设置高时：" + DensityUtil.px2dip(context, getHeight()));
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The bound is 80% of the screen width minus eight times the text size. For example, a
        // 1080 px width and size 35 give 864 - 280 = 584, so margins run from 0 to 583. The bound
        // must stay positive, or nextInt throws.
        return random.nextInt((screenWidth * 4 / 5 - textSize * 8));
    }

    // 根据屏幕宽度计算文字的横边距
    private int computeLeftMargin(int num, int textSize) {

        System.out.println("设置宽时：" + DensityUtil.px2dip(context, getWidth()));
        int screenWidth = ScreenUtil.getScreenWidth(context);

        // Splits 80% of the screen width into charCount equal slots and places character num at
        // the start of its slot. With 1080 px and 5 characters each slot is 172 px, so index 3
        // starts at 516; textSize does not enter the result.
        return (screenWidth * 4 / 5 / charCount) * num;

    }

    /**
     * Returns a separate overlay of 15 grey lines, 50 by 1 px, at the character's left edge and
     * spread over three text sizes below its top. Each line swings back and forth without end to a
     * random angle over 100 ms.
     */
    private View createNoiseLines(int leftMargin, int topMargin, int textSize) {

        RelativeLayout rootView = new RelativeLayout(context);
        for (int i = 0; i < 15; i++) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#cccccc"));
            LayoutParams layoutParams = new LayoutParams(50, 1);
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = random.nextInt(textSize * 3) + topMargin;
            view.setLayoutParams(layoutParams);
            int position = random.nextInt(rotations.length);
            RotateAnimation rotateAnimation = new RotateAnimation(0, rotations[position], RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.REVERSE);
            view.startAnimation(rotateAnimation);
            rootView.addView(view);
        }
        return rootView;
    }

    private void initView() {
        // Clearing the old children first makes a reset round replace the previous panel and hint
        // instead of stacking below them.
        removeAllViews();
        initTypefaces();
        // Order matters: targets are drawn from the candidates, so candidates come first, and
        // styles and typefaces must exist before the panel uses them.
        pickCandidateChars();
        pickTargetChars();
        initStyles();
        addCharacterLayout();
        addHintView();
    }

    private void initStyles() {
        textStyles.add(new TextStyle(backgroundResIds[0], darkTextColors));
        textStyles.add(new TextStyle(backgroundResIds[1], grayTextColors));
        textStyles.add(new TextStyle(backgroundResIds[2], greenTextColors));
    }

    private void initTypefaces() {
        // Four typefaces, one picked at random per character; reset clears this list so running
        // this again does not duplicate them.
        typefaces.add(Typeface.defaultFromStyle(Typeface.ITALIC));
        typefaces.add(Typeface.DEFAULT_BOLD);
        typefaces.add(Typeface.defaultFromStyle(Typeface.BOLD));
        typefaces.add(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
    }

    @SuppressLint("NewApi")
    private void addHintView() {
        TextView hintView = new TextView(context);
        // Lists the targets in their required tap order, in the list's default bracketed,
        // comma-separated form.
        hintView.setText("请依次点击：" + targetChars);
        hintView.setBackground(getResources().getDrawable(R.drawable.bg_textview_gray, null));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 10;
        hintView.setPadding(0, 40, 0, 40);
        hintView.setGravity(Gravity.CENTER);
        hintView.setLayoutParams(layoutParams);
        addView(hintView);
    }

    private void pickTargetChars() {
        for (int j = 0; j < answerCount; j++) {
            // A repeat decrements j so the slot is retried, giving answerCount distinct candidates
            // in random order; that order is the expected tap order.
            int position = random.nextInt(candidateChars.size());
            if (!targetChars.contains(candidateChars.get(position))) {
                targetChars.add(candidateChars.get(position));
            } else {
                j--;
            }
        }
    }

    private void pickCandidateChars() {
        for (int j = 0; j < charCount; j++) {
            // Same retry scheme: a repeat sends j back, so exactly charCount distinct characters
            // are collected.
            int position = random.nextInt(characters.length);
            if (!candidateChars.contains(characters[position])) {
                candidateChars.add(characters[position]);
            } else {
                j--;
            }
        }
    }

    private void addCharacterLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        int screenWidth = ScreenUtil.getScreenWidth(context);

        // The panel height is 70% of the screen width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenWidth * 7 / 10);
        relativeLayout.setLayoutParams(layoutParams);

        // One style applies per round, so its background and its palette go together for every
        // character.
        int styleIndex = random.nextInt(textStyles.size());
        relativeLayout.setBackgroundResource(textStyles.get(styleIndex).getBackgroundRes());
        for (int k = 0; k < charCount; k++) {
            TextView textView = new TextView(context);
            TextView tagView = new TextView(context);
            int index = random.nextInt(textStyles.get(styleIndex).getTextColors().length);
            textView.setTextColor(textStyles.get(styleIndex).getTextColors()[index]);
            int sizeIndex = random.nextInt(textSizes.length);
            textView.setTextSize(textSizes[sizeIndex]);
            textView.setText(candidateChars.get(k));

            // Ids run from 1 to charCount, one per character view.
            textView.setId(k + 1);
            if (k % 2 == 0) {
                // setFlags replaces the paint's flags, which is why anti-aliasing is turned back
                // on right after; only even-index characters are underlined.
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
            }
            int typefaceIndex = random.nextInt(typefaces.size());
            textView.setTypeface(typefaces.get(typefaceIndex));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The tag view shares the character's margins, so its 60 by 75 px order badge overlays
            // the character.
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(60, 75);

            int leftMargin = computeLeftMargin(k, textSizes[sizeIndex]);
            int topMargin = randomTopMargin(textSizes[sizeIndex]);
            textParams.leftMargin = leftMargin;
            textParams.topMargin = topMargin;

            tagParams.leftMargin = leftMargin;
            tagParams.topMargin = topMargin;

            textView.setLayoutParams(textParams);
            tagView.setLayoutParams(tagParams);

            System.out.println("字：" + textView.getText() + "，字体颜色下标：" + index);
            // Each listener owns its character's tag view, which also marks that character as
            // already picked.
            textView.setOnClickListener(new CharClickListener(tagView));

            setTextRotate(textView);

            textViews.add(textView);
            relativeLayout.addView(textView);
            // Added in the order text, noise, tag, so the noise lines draw over the character and
            // the badge draws over both.
            relativeLayout.addView(createNoiseLines(leftMargin, topMargin, textSizes[sizeIndex]));
            relativeLayout.addView(tagView);
        }
        addView(relativeLayout);
    }


    private void setTextRotate(TextView textView) {
        int position = random.nextInt(rotations.length);
        RotateAnimation rotateAnimation = new RotateAnimation(0, rotations[position], RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // A 1 ms animation with fillAfter leaves the character tilted at the random angle. The
        // tilt is only drawn, so touches still map to the unrotated bounds.
        rotateAnimation.setDuration(1);
        rotateAnimation.setFillAfter(true);
        textView.startAnimation(rotateAnimation);
    }

    /**
     * Pairs one background image with the palette its characters' colours are drawn from.
     */
    class TextStyle {
        private int backgroundRes;
        private int[] textColors;

        public TextStyle(int backgroundRes, int[] textColors) {
            this.backgroundRes = backgroundRes;
            this.textColors = textColors;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int[] getTextColors() {
            return textColors;
        }

        @Override
        public String toString() {
            return "Entity{" +
                    "background=" + backgroundRes +
                    ", textColor=" + Arrays.toString(textColors) +
                    '}';
        }
    }

    class CharClickListener implements OnClickListener {
        TextView tagView = null;

        CharClickListener(TextView view) {
            this.tagView = view;
        }

        @Override
        public void onClick(View v) {
            // A non-null tag means this character was already tapped, so repeat taps are ignored.
            if (tagView.getTag() == null) {
                // findViewById on the clicked view returns that view itself, since its own id
                // matches.
                TextView textView = (TextView) v.findViewById(v.getId());
                selectedChars.add(textView.getText().toString());
                // The badge image is looked up by name from the tap count, item_img1 for the first
                // tap and so on; a name that does not exist resolves to 0, which leaves no
                // background.
                tagView.setBackgroundResource(getResources().getIdentifier("item_img" + selectedChars.size(), "mipmap", getContext().getPackageName()));
                tagView.setTag(selectedChars.size());
                // Checked once the tap count equals the target count; the comparison is by
                // position, so the right characters tapped in the wrong order fail.
                if (selectedChars.size() == targetChars.size()) {
                    for (int j = 0; j < selectedChars.size(); j++) {
                        if (!selectedChars.get(j).equals(targetChars.get(j))) {
                            passedListener.onResult(false);
                            // The 500 ms delay keeps the numbered badges on screen before the new
                            // round replaces them.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reset();
                                }
                            }, 500);
                            return;
                        }
                    }
                    // Success does not reset; the solved round stays on screen.
                    passedListener.onResult(true);
                }
            }
        }
    }

    /**
     * Clears every per-round list, including typefaces, before initView refills them with new
     * characters, targets and layout.
     */
    public void reset() {
        textViews.clear();
        candidateChars.clear();
        targetChars.clear();
        selectedChars.clear();
        typefaces.clear();
        initView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        System.out.println("2222222222222");
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("控件宽、高：" + w + "  " + h + "  " + oldw + "  " + oldh);
    }

    /**
     * Receives true only when every tap matched its target in order, and false on the first
     * mismatch.
     */
    public interface PassedListener {
        void onResult(Boolean passed);
    }

    public void setOnPassedListener(PassedListener passedListener) {
        this.passedListener = passedListener;
    }


}
