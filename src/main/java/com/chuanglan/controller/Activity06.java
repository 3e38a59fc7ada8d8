/*
 * Activity whose onCreate only calls the superclass, so it sets no layout and keeps no state.
 */
package com.chuanglan.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Activity06 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
