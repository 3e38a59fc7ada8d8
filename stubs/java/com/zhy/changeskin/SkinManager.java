// Stand-in for changeskin's SkinManager (com.zhy.changeskin): only the members this app calls.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Skins views tagged {@code android:tag="skin:<resName>:<attr>"} (attr: background, textColor, src)
 * with the resource {@code <resName>_<suffix>} of the same type (color or drawable), falling back to
 * the plain {@code <resName>}. The current suffix is kept in SharedPreferences.
 */
public class SkinManager {
    private static final String PREFS = "changeskin";
    private static final String KEY_SUFFIX = "suffix";
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences prefs;
    private String current = "";

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void register(Activity activity) {
        if (prefs == null) init(activity);
        if (!activities.contains(activity)) activities.add(activity);
        String suffix = currentSuffix();
        if (!suffix.isEmpty()) apply(activity, suffix);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Only the in-app suffix form. The library's loading of a skin plugin from another apk is not
     * here.
     */
    public void changeSkin(String suffix) {
        setSuffix(suffix == null ? "" : suffix);
    }

    public void removeAnySkin() {
        setSuffix("");
    }

    private void setSuffix(String suffix) {
        if (prefs != null) prefs.edit().putString(KEY_SUFFIX, suffix).apply();
        current = suffix;
        for (Activity activity : new ArrayList<>(activities)) apply(activity, suffix);
    }

    private String currentSuffix() {
        if (prefs != null) current = prefs.getString(KEY_SUFFIX, "");
        return current;
    }

    private void apply(Activity activity, String suffix) {
        if (activity.getWindow() == null) return;
        applyTree(activity.getWindow().getDecorView(), suffix, activity.getResources(), activity.getPackageName());
    }

    private void applyTree(View view, String suffix, Resources res, String pkg) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) applyView(view, (String) tag, suffix, res, pkg);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyTree(group.getChildAt(i), suffix, res, pkg);
        }
    }

    private void applyView(View view, String tag, String suffix, Resources res, String pkg) {
        String[] parts = tag.split(":");
        if (parts.length != 3) return;
        String name = parts[1];
        String type = "color";
        int id = res.getIdentifier(name, type, pkg);
        if (id == 0) {
            type = "drawable";
            id = res.getIdentifier(name, type, pkg);
        }
        if (id == 0) return;
        if (!suffix.isEmpty()) {
            int skinned = res.getIdentifier(name + "_" + suffix, type, pkg);
            if (skinned != 0) id = skinned;
        }
        switch (parts[2]) {
            case "background":
                view.setBackgroundResource(id);
                break;
            case "textColor":
                if (view instanceof TextView && "color".equals(type)) {
                    ((TextView) view).setTextColor(res.getColorStateList(id, view.getContext().getTheme()));
                }
                break;
            case "src":
                if (view instanceof ImageView) ((ImageView) view).setImageResource(id);
                break;
            default:
                break;
        }
    }
}
