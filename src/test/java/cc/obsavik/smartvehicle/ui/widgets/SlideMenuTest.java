/*
 * Checks under Robolectric that SlideMenu measures its first child at that child's own 300-px
 * width, scrolls left by exactly that width when opened, and reports the main screen after being
 * dragged back to zero and snapped.
 */
package cc.obsavik.smartvehicle.ui.widgets;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slide menu nothing shows: a menu of its own width left of the main screen, opened and dragged shut. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
    @Test
    public void menuKeepsItsWidthAndADragShutShowsTheMainScreen() {
        SlideMenu slideMenu = new SlideMenu(RuntimeEnvironment.getApplication());
        slideMenu.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(300, 800));
        slideMenu.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(1080, 800));
        // Measure and layout run twice, so a second pass over an already laid-out menu must still
        // leave the first child at 300 px.
        for (int pass = 0; pass < 2; pass++) {
            slideMenu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            slideMenu.layout(0, 0, 1080, 800);
            assertEquals(300, slideMenu.getChildAt(0).getMeasuredWidth());
        }

        slideMenu.openMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand after a second of main-looper time, as nothing in this
        // test draws the view to call it.
        slideMenu.computeScroll();
        slideMenu.computeScroll();
        // A scrollX of -300 moves the content right by the menu's width, so the 300-px menu left
        // of the main screen is fully in view.
        assertEquals(-300, slideMenu.getScrollX());
        // the finger drags the menu fully shut and lets go slowly
        slideMenu.scrollTo(0, 0);
        // Scroll position 0 is the fully shut position, so snapping from there has to choose the
        // main screen.
        slideMenu.snapToDestination();
        assertTrue(slideMenu.isMainScreenShowing());
    }
}
