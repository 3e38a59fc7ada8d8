package com.taltetix.newway.base;

import android.support.v7.app.AppCompatActivity;

import com.taltetix.newway.data.view.UserMain;

/**
 * A screen that answers the presenter with raw types (JudgeActivity fills every member).
 */
public abstract class BaseActivity extends AppCompatActivity implements UserMain {
}
