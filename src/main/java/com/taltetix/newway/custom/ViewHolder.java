package com.taltetix.newway.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row of the app's CommonAdapter (dapter), with the lookups of the first package's rows. */
public class ViewHolder extends com.taltetix.first.adapter.ViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
