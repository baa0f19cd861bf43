package com.selrirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.HomeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void splashLoadsConfigThenOpensHome() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        assertTrue(AppGlobal.getInstance().getConfigData() != null);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        AppTestSupport.login("q1");
        assertTrue(AppGlobal.getInstance().isLoggedIn());
    }
}
