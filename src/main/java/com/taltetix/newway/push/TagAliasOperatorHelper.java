/*
 * A single shared instance passes a TagAliasBean on to JPush. For ACTION_SET it sets the alias
 * when isAliasAction is true and the tags otherwise. A null bean or any other action is only
 * logged and ignored.
 */
package com.taltetix.newway.push;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands tag and alias operations on to JPush. Callers bump {@link #sequence} and pass it with each
 * operation; only ACTION_SET is used by the app.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static final int ACTION_SET = 2;
    /**
     * Public and mutable so that callers can give each operation its own number, which they then
     * pass to handleAction.
     */
    public static int sequence = 1;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias=" + alias + ", isAliasAction=" + isAliasAction + "}";
        }
    }

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The sequence parameter, not the static field, is what goes to JPush.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null) {
            Log.w(TAG, "handleAction: no TagAliasBean");
            return;
        }
        if (bean.action != ACTION_SET) {
            Log.w(TAG, "handleAction: unsupported action " + bean);
            return;
        }
        // Only one of the two is sent per call; the other field of the bean is ignored.
        if (bean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }
}
