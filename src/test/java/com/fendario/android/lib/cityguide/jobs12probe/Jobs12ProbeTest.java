package com.fendario.android.lib.cityguide.jobs12probe;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.models.MBookmark;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Jobs12ProbeTest {
    @Test public void a() { p(); }
    @Test public void b() { p(); }
    void p() {
        CGContext c = CGContext.getInstance();
        System.out.println("PROBE ctx=" + System.identityHashCode(c) + " same=" + (c.mContext == RuntimeEnvironment.getApplication()) + " fresh=" + c.mIsFreshInstall + " bm=" + new MBookmark().countOf());
        MBookmark b = new MBookmark(); b.bookmarkEntityType = 1; b.bookmarkEntityTypeId = 1001; b.save();
    }
}
