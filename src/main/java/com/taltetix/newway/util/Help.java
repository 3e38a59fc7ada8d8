/*
 * Gathers shared helpers behind one lazily made instance: screen jumps, dialogs, pickers,
 * pull-to-refresh wiring, photo picking and shrinking, the slide captcha, HTML text helpers and
 * the request signature. The instance methods keep no state, so getHelp only avoids creating new
 * objects, and dateToStamp, setTextStr and getImageUrl are static. dateToStamp, compressBmpToFile
 * and getSign rethrow their checked errors as unchecked exceptions, so callers need no try blocks.
 */
package com.taltetix.newway.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chuanglan.verificationsdk.view.SlideViewPopWindow;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.taltetix.newway.app.TemApplication;
import com.taltetix.newway.bean.ImageBean;
import com.taltetix.newway.data.ReFresh;
import com.taltetix.newway.data.UpCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Help {
    /** The key the request sign is made with; the server checks it with the same one. */
    private static final String SIGN_SECRET = "newway-sign-secret";
    private static Help help;

    public static Help getHelp() {
        if (help == null) {
            help = new Help();
        }
        return help;
    }

    //跳转
    public void Jump(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    //弹框: shown at once, so the caller can look up its views
    public AlertDialog showDialog(int layout, Context context, int style) {
        AlertDialog dialog = new AlertDialog.Builder(context, style).create();
        // show() first creates the dialog's window; only then does setContentView replace its
        // content with layout.
        dialog.show();
        dialog.setContentView(layout);
        return dialog;
    }

    //图标: the drawable with its own size as bounds, for setCompoundDrawables
    public Drawable getDrawable(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // Without bounds the drawable draws nothing there; a 24×24 px icon gets bounds 0, 0, 24,
        // 24.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    //时间格式
    public String getTime(Date date, String pattern) {
        // A new formatter per call, since SimpleDateFormat must not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    //时间戳: "yyyy-MM-ddHH:mm" (date and time run together) in milliseconds
    public static long dateToStamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-ddHH:mm", Locale.CHINA).parse(time).getTime();
        } catch (java.text.ParseException e) {
            // Bad text fails at once, with the text as the message, instead of returning a wrong
            // stamp.
            throw new IllegalArgumentException(time, e);
        }
    }

    //刷新: pulling down refreshes, pulling up loads more
    public void refresh(TwinklingRefreshLayout refreshLayout, final ReFresh reFresh, Context context) {
        refreshLayout.setHeaderView(new SinaRefreshView(context));
        refreshLayout.setBottomView(new LoadingView(context));
        // Pull-down goes to ReFresh.onRefresh and pull-up to onLoadMore; the layout argument is
        // not passed on.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reFresh.onRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                reFresh.onLoadMore();
            }
        });
    }

    //年份选择: from startYear to this year
    public TimePickerView initTimePicker(int startYear, Context context, TimePickerView.OnTimeSelectListener listener) {
        Calendar start = Calendar.getInstance();
        // Only year, month and day are set, so the earliest choice is 1 January of startYear at
        // the current time of day.
        start.set(startYear, Calendar.JANUARY, 1);
        // The six flags are year, month, day, hour, minute and second; only the year wheel shows.
        return new TimePickerView.Builder(context, listener).setType(new boolean[]{true, false, false, false, false, false})
                .setRangDate(start, Calendar.getInstance()).setLabel("年", "", "", "", "", "").build();
    }

    //地区选择
    public OptionsPickerView initCityPicker(Context context, List<String> names, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView picker = new OptionsPickerView.Builder(context, listener).build();
        picker.setPicker(names);
        return picker;
    }

    //选头像: the gallery, one picture, compressed; the result comes back with request code 188
    public void pickImage(Activity activity, List<LocalMedia> selectList) {
        // selectList is passed as already chosen, so the gallery opens with those items ticked.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).compress(true)
                .selectionMedia(selectList).forResult(188);
    }

    //压缩图片: the picture at srcPath, at most 800 px on its long side, as a JPEG in the cache named fileName
    public File compressBmpToFile(String srcPath, String fileName) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // The long side sets the scale, capped at 1 so small pictures are never enlarged:
        // 1600×1200 gives 800/1600 = 0.5 and 800×600, while 600×400 gives 1.33, capped to 1, and
        // stays 600×400.
        float scale = Math.min(1f, 800f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        File file = new File(TemApplication.temApplication.getCacheDir(), fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 80 of 100; try-with-resources closes the stream even if compress throws.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    //图片验证: the captcha SDK's slide puzzle; 1000 passed, 1001 failed, 1002 another try in the popup
    public void upCode(Activity activity, String appId, String appKey, final UpCode upCode) {
        new SlideViewPopWindow().initSlideView(activity, appId, appKey, new SlideViewPopWindow.SlideViewResultListener() {
            @Override
            public void isSuccess(int state) {
                // A 1002 calls neither onSuccess nor onError; only 1000 and 1001 end the check for
                // the caller.
                if (state == 1000) {
                    upCode.onSuccess();
                } else if (state == 1001) {
                    upCode.onError();
                }
            }
        });
    }

    //题目HTML: null as "", line breaks as <br>
    public static String setTextStr(String html) {
        // Trimming first means edge spaces and a trailing newline give no <br>: " a", newline,
        // "b", newline turns into a<br>b.
        return html == null ? "" : html.trim().replace("\n", "<br>");
    }

    //HTML中的图片: src, width and height of each <img> ("" where the tag has none)
    public static List<ImageBean> getImageUrl(String html) {
        List<ImageBean> images = new ArrayList<>();
        // Each match is one whole tag from <img to the next >, in any letter case; null html gives
        // an empty list.
        Matcher img = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html == null ? "" : html);
        while (img.find()) {
            // Example: <img src="a.png" width="300px"> gives src a.png, width 300 and height "".
            images.add(new ImageBean(attribute(img.group(), "src"), attribute(img.group(), "width"), attribute(img.group(), "height")));
        }
        return images;
    }

    private static String attribute(String tag, String name) {
        // The value may be double-quoted, single-quoted or bare, and it ends at a quote,
        // whitespace or >. A trailing px is cut, so width='120px' gives 120, and a missing
        // attribute gives "".
        Matcher value = Pattern.compile(name + "\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE).matcher(tag);
        return value.find() ? value.group(1).replaceAll("px$", "") : "";
    }

    //签名: keys in order (sign and empty values left out), key+value joined, then the secret, SHA-256 in hex
    public String getSign(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap sorts keys, so the joined text does not depend on HashMap order: {b=2, a=1,
        // sign=x} joins as a1b2.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The sign entry itself and entries with a null value are skipped; an empty value
            // still adds its key.
            if (!entry.getKey().equals("sign") && entry.getValue() != null) {
                builder.append(entry.getKey()).append(entry.getValue());
            }
        }
        builder.append(SIGN_SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            // The UTF-8 bytes of the joined text are hashed. SHA-256 gives 32 bytes, and %02x
            // prints each as two lowercase hex digits, negative bytes as unsigned, so the result
            // is 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(builder.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
