package com.telvevo.wordsearch;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

/** Runs each test once for the English app and once for the Portuguese app. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class BothApps {
    protected final String app;

    protected BothApps(String app) {
        this.app = app;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[]{AppDriver.ENGLISH}, new Object[]{AppDriver.PORTUGUESE});
    }
}
