/*
 * Checks GuideAct. While each of its three ViewPager pages is current, the matching radio dot must
 * be checked. Both the image on the last page and the guide_now button must start MainAct and
 * finish the guide.
 */
package com.lordevel.app.act;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.lordevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private static void assertOpensMain(GuideAct a) {
        // Reads the next started intent, so it is called after the click that should have started
        // MainAct.
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test public void dotsFollowPagesAndLastImageOpensMain() {
        GuideAct a = Robolectric.buildActivity(GuideAct.class).setup().get();
        ViewPager vp = (ViewPager) a.findViewById(R.id.guide_vp);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.guide_rg);
        // One dot per page, three in all. The loop expects dot n to be checked while page n is
        // current.
        assertEquals(3, rg.getChildCount());
        for (int page = 0; page < 3; page++) {
            vp.setCurrentItem(page);
            assertEquals(rg.getChildAt(page).getId(), rg.getCheckedRadioButtonId());
        }
        // pages 1 and 2 are kept, page 2 added last
        vp.getChildAt(vp.getChildCount() - 1).findViewById(R.id.guide_item_image).performClick();
        assertOpensMain(a);
    }

    @Test public void nowButtonOpensMain() {
        GuideAct a = Robolectric.buildActivity(GuideAct.class).setup().get();
        a.findViewById(R.id.guide_now).performClick();
        assertOpensMain(a);
    }
}
