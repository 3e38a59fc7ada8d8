/*
 * An activity that only calls the superclass onCreate and sets no content view of its own.
 */
package com.chuanglan.verificationsdk.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Activity01 extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
