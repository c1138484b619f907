/*
 * Activity whose onCreate only calls the superclass, so it shows nothing beyond what
 * AppCompatActivity gives.
 */
package com.bratara.meisdk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BarIndeepActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
