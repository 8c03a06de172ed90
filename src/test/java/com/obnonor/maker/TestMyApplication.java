package com.obnonor.maker;

import com.squareup.picasso.Picasso;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts this in place of MyApplication (the "Test" prefix) for every test. Each test
 * gets a new application in the same process, so Picasso's singleton from the previous test is
 * cleared before MyApplication installs its own.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so MyApplication finds no Picasso instance left by
        // another test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        super.onCreate();
    }
}
