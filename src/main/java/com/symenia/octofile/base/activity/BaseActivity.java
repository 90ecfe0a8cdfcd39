package com.symenia.octofile.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.symenia.octofile.R;

/**
 * Base of the tabbed screens: shows the base layout, a tab row over a ViewPager, which
 * OFBaseActivity fills with one page per bucket.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
