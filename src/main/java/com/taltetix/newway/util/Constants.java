/*
 * Holds fixed tables of labels, string ids and drawable ids for the app's tabs and menus. The
 * String arrays are filled from resources through TemApplication.temApplication when the class
 * first loads. That instance must exist by then, and the text keeps the language in force at that
 * moment. Several arrays work as pairs that are matched by index.
 */
package com.taltetix.newway.util;

import com.taltetix.newway.R;
import com.taltetix.newway.app.TemApplication;

public class Constants {
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    public static final String BUGLY_APP_ID="YOUR_BUGLY_APP_ID";
    /**
     * Each getString call here runs once, during static initialization, and not on each use.
     */
    public static final String[] teacher={TemApplication.temApplication.getString(R.string.class_evaluate),TemApplication.temApplication.getString(R.string.class_sale)};
    public static final String[] down={TemApplication.temApplication.getString(R.string.down_load),TemApplication.temApplication.getString(R.string.down_look)};

    /**
     * Two entries matched by index to the live and recorded pages that ChapterFragment builds.
     */
    public static final String[] courseName={TemApplication.temApplication.getString(R.string.class_live),TemApplication.temApplication.getString(R.string.class_record)};
    /**
     * classLive and classrecord differ only in their first entry; the last two labels are the
     * same.
     */
    public static final String[] classLive={TemApplication.temApplication.getString(R.string.class_live),TemApplication.temApplication.getString(R.string.class_list),TemApplication.temApplication.getString(R.string.class_present)};
    public static final String[] classrecord={TemApplication.temApplication.getString(R.string.class_record),TemApplication.temApplication.getString(R.string.class_list),TemApplication.temApplication.getString(R.string.class_present)};

    public static final String[] question={TemApplication.temApplication.getString(R.string.ques_practice),TemApplication.temApplication.getString(R.string.ques_year),TemApplication.temApplication.getString(R.string.ques_analog),TemApplication.temApplication.getString(R.string.ques_analyse)};
    /**
     * Index-aligned with question: four labels and four drawables, so entry 2 pairs the third
     * label with question_analog.
     */
    public static final int[] questionImage={R.drawable.question_practice,R.drawable.question_year,R.drawable.question_analog,R.drawable.question_analyse};
    /**
     * Unlike the String arrays, these int arrays hold resource ids, which a caller resolves with a
     * Context when it uses them.
     */
    public static final int[] personalTitle={R.string.my_course,R.string.my_question,R.string.other};
    /**
     * Index-aligned with personalTitle, three entries each.
     */
    public static final int[] personalTitleImage={R.drawable.user_class,R.drawable.user_question,R.drawable.user_other};
    public static final int[] myCourseName={R.string.p_course,R.string.c_course,R.string.course_calendar,R.string.log_message,R.string.course_cache,R.string.reminder};
    public static final int[] questionName={R.string.c_topic,R.string.Table,R.string.historical_record};
    public static final int[] otherName={R.string.notice,R.string.about};
    public static final String[] account={TemApplication.temApplication.getString(R.string.update_nickName),TemApplication.temApplication.getString(R.string.update_pwd),TemApplication.temApplication.getString(R.string.update_phone),TemApplication.temApplication.getString(R.string.update_address)};
    /**
     * Index-aligned with account, four entries each.
     */
    public static final int[] accountImage={R.drawable.update_nickname,R.drawable.update_pwd,R.drawable.update_phone,R.drawable.update_address};
    /**
     * Literal text that, unlike the other labels, does not come from resources.
     */
    public static final String[] datum={"题干","解析","作答"};
}
