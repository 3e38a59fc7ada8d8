/*
 * Shows a month calendar with a paged list of the courses for the chosen day. Tapping a day or
 * swiping to another month goes through setYear, which writes the day as yyyy-MM-dd into
 * selectDay, resets to page 1 and calls setLive. setLive fills the shared hashMap with page, day
 * and a limit of 10, then calls userPresenter.getUser; getUrl names "My/collectCalendar". success
 * appends the returned courses, marks each day listed in timeAll on the calendar and shows an
 * empty-state message when nothing is loaded. Pull to refresh restarts at page 1 for selectDay,
 * and pulling up asks for the next page.
 */
package com.taltetix.newway.mine.mycourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.custom.CustomDayView;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//我的直播
public class CalendarActivity extends AppActivity<DataSource<UserData>, Nullable>
        implements RyItem.BindAdapter<UserData.DyaCourseBean> {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    CommonAdapter<UserData.DyaCourseBean> commonAdapter;
    CommonAdapter<UserData.DyaCourseBean.TeachersBean> commonAdapter_item;
    RyItem<UserData.DyaCourseBean> ryItem;
    RyItem<UserData.DyaCourseBean.TeachersBean> ry;
    ArrayList<UserData.DyaCourseBean> arrayList;

    /**
     * Page of the next request; on page 1 the answer replaces the list, because closeRefresh
     * clears arrayList before success appends.
     */
    int page = 1;
    String timeAll;
    @Bind(R.id.calendar_view)
    MonthPager monthPager;
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    CalendarDate currentDate;
    /**
     * Days to mark, keyed in subYear's unpadded form with the value "1"; rebuilt on each success
     * that brings a non-blank timeAll.
     */
    HashMap<String, String> markData;
    /**
     * Day the list is for, as yyyy-MM-dd; set by getDate at start and by setYear on each pick,
     * then reused by refresh and load-more.
     */
    String selectDay;

    @Override
    public void onRefresh() {
        // A refresh keeps the chosen day and asks for the first page again.
        page = 1;
        setLive(page, selectDay);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, so the first load-more after a refresh asks for page
        // 2.
        page++;
        setLive(page, selectDay);
    }

    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Pager position last reported to onPageSelected; it starts at the same index the pager is
     * opened on.
     */
    int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        init(getString(Constants.myCourseName[2]));

        // setData runs first, so the list and its adapter exist before setCalendar sends the first
        // request for today.
        setData();
        setCalendar();
    }

    public void setCalendar() {
        // The pager height is 270 dp converted to pixels for this screen's density.
        monthPager.setViewheight(Utils.dpi2px(this, 270));
        currentDate = new CalendarDate();
        initCalendarView();
    }

    private void initCalendarView() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // A tapped day becomes the current date and reloads the list for it through
                // setYear.
                currentDate = date;
                setYear(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新前一个月 ， 1表示刷新后一个月
                monthPager.selectOtherMonth(offset);
            }
        };

        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);

        calendarAdapter = new CalendarViewAdapter(this, onSelectDateListener,
                CalendarAttr.CalendayType.MONTH, customDayView);

        initMonthPager();

        // The first load uses today, formatted by getDate, which also stores the day in selectDay
        // for later refreshes.
        setLive(page, getDate());
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false,
                new ViewPager.PageTransformer() {
                    // Fades pages by distance from the centre: position 0 gives alpha 1, and
                    // position ±0.75 gives sqrt(0.25) = 0.5.
                    @Override
                    public void transformPage(View page,
                                              float position) {
                        //自定义动画
                        page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
                    }
                });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();

                // Maps the pager position onto the adapter's list of calendar views with a modulo,
                // e.g. position 7 with 3 views picks index 1; that view's seed date goes to
                // setYear, so every swipe reloads the list.
                if (currentCalendars.get(position
                        % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position
                            % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    setYear(date);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void setLive(int page, String time) {
        // The values go into the activity's shared hashMap, which getHashMap returns unchanged;
        // each call overwrites the previous page and day, and the limit is always 10.
        hashMap.put("page", String.valueOf(page));
        hashMap.put("sendTime", time);
        hashMap.put("limit", String.valueOf(10));
        userPresenter.getUser();
    }

    public void setData() {
        ryItem = new RyItem<>();
        ry = new RyItem<>();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        Help.getHelp().refresh(refresh, this, this);
        // The outer adapter is built over arrayList, the same list that success fills and
        // closeRefresh clears.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList,
                recycler, this, true, R.layout.ry_live, 1, RecyclerView.VERTICAL);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void bind(UserData.DyaCourseBean userData, ViewHolder viewHolder, int position, int subscript) {
        // Only subscript 0 fills the row; for any other value the row is left as it is.
        if (subscript == 0) {
            viewHolder.setText(R.id.tv_title, userData.getTitle());
            viewHolder.setText(R.id.tv_money, userData.getPrice());
            viewHolder.setText(R.id.tv_time, userData.getPeriod()
                    + "（" + userData.getBuy_num() + "课时）");


            if (arrayList != null) {
                // Each course row holds a nested list of that course's teachers, taken from
                // arrayList at the same position; each entry shows the teacher's name and their
                // avatar, loaded from the API image prefix plus the avatar path.
                viewHolder.setRecyclerItem(R.id.my_recycler, commonAdapter_item,
                        (ArrayList<UserData.DyaCourseBean.TeachersBean>) arrayList.get(position).getTeachers(), ry,
                        R.layout.ry_teacher, 1, new RyItem.BindAdapter<UserData.DyaCourseBean.TeachersBean>() {
                            @Override
                            public void bind(UserData.DyaCourseBean.TeachersBean userData, ViewHolder viewHolder2, int i, int i2) {
                                viewHolder2.setText(R.id.tv_name_item, userData.getName());
                                viewHolder2.setImageCircle(R.id.iv_head, ApiData.imageUrl + userData.getAvatar());
                            }

                            @Override
                            public void onBindItemClick(View view, ViewHolder viewHolder2, int i, int i2) {

                            }

                            @Override
                            public void onBindFollowStatusChange(ViewHolder viewHolder2, int i, int i2, int i3) {

                            }
                        });
            }
            viewHolder.setText(R.id.tv_sum, userData.getBuy_num() + "人购买");

        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // Opens the course details with the course id; is_live equal to "1" selects the livestream
        // type with stateNum 1, and any other value selects the on-demand type with stateNum 0.
        Bundle bundle = new Bundle();
        bundle.putString("classId", arrayList.get(position).getId());
        if (arrayList.get(position).getIs_live().equals("1")) {
            bundle.putString("media_type", "livestream");
            bundle.putInt("stateNum", 1);

        } else {
            bundle.putString("media_type", "videoondemand");
            bundle.putInt("stateNum", 0);
        }
        Help.getHelp().Jump(this, CourseDetailsActivity.class, bundle);
    }

    @Override
    public String getUrl() {
        return "My/collectCalendar";
    }

    @Override
    public void getNull(String str) {
        super.getNull(str);
        closeRefresh();
    }

    public void closeRefresh() {
        if (refresh != null) {
            // page decides which gesture to finish: page 1 ends a refresh and empties the list for
            // the new first page, while later pages end load-more and keep the loaded rows.
            if (page == 1) {
                refresh.finishRefreshing();
                arrayList.clear();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void success(DataSource<UserData> userDataDataSource) {
        super.success(userDataDataSource);
        // closeRefresh has to run before the append, so on page 1 the old rows are cleared first.
        closeRefresh();
        timeAll = userDataDataSource.getData().getTimeAll();
        if (!StringUtils.isSpace(timeAll)) {
            // timeAll is a comma-separated list of dates, each normalised by subYear, e.g.
            // "YYYY-03-07" becomes "YYYY-3-7"; a blank timeAll leaves the earlier marks in place.
            String[] str = timeAll.split("[,]");
            markData = new HashMap<>();
            for (int i = 0; i < str.length; i++) {
                markData.put(subYear(str[i]), "1");
            }
            calendarAdapter.setMarkData(markData);
            calendarAdapter.notifyDataSetChanged();
        }
        if (userDataDataSource.getData().getDyaCourse().size() > 0) {
            arrayList.addAll(userDataDataSource.getData().getDyaCourse());
        }
        // The no-course panel shows only when no rows are loaded at all, across every page.
        if (arrayList.size() > 0) {
            lyMessage.setVisibility(View.GONE);
        } else {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无课程信息");
        }
        // Hands the same list back to the adapter and redraws every row.
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();

    }

    private String getDate() {
        Date date = new Date();
        // Today as yyyy-MM-dd with leading zeros, the same form setYear builds by hand.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        selectDay = sf.format(date);
        return selectDay;
    }

    public void setYear(CalendarDate currentDate) {
        // A month or day below 10 gets a leading zero, so month 3 and day 12 become "-03-12",
        // matching getDate's format.
        if (currentDate.getMonth() < 10) {
            if (currentDate.getDay() < 10) {
                selectDay = currentDate.getYear() + "-0" + currentDate.getMonth() + "-0" + currentDate.getDay();
            } else {
                selectDay = currentDate.getYear() + "-0" + currentDate.getMonth() + "-" + currentDate.getDay();
            }
        } else {
            if (currentDate.getDay() < 10) {
                selectDay = currentDate.getYear() + "-" + currentDate.getMonth() + "-0" + currentDate.getDay();
            } else {
                selectDay = currentDate.getYear() + "-" + currentDate.getMonth() + "-" + currentDate.getDay();
            }
        }
        // a new date starts again from the first page
        page = 1;
        setLive(page, selectDay);
    }


    public String subYear(String str) {
        // Rebuilds a dash-separated date as year-month-day without leading zeros: the year stays
        // as text, while month and day go through Integer.parseInt, so "05" becomes "5". Parts
        // past the third are ignored, missing parts stay empty, and a non-numeric month or day
        // throws NumberFormatException.
        String[] strs = str.split("[-]");
        String year = "";
        String month = "";
        String day = "";
        for (int i = 0; i < strs.length; i++) {
            Log.e("TAG", "subYear: " + strs[i]);
            switch (i) {
                case 0:
                    year = strs[i];
                    break;
                case 1:
                    month = "" + Integer.parseInt(strs[i]);
                    break;
                case 2:
                    day = "" + Integer.parseInt(strs[i]);
                    break;
            }
        }
        Log.e("TAG", "success: 课程时间是" + year + "-" + month + "-" + day);
        return year + "-" + month + "-" + day;
    }
}
