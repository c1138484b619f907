/*
 * Launches ChangeFilterActivity on its own from a plain intent and checks that its title and
 * instruction text are on screen; no PlatformServer is started in this class, only the app reset.
 */
package cc.obsavik.smartvehicle.ui.purifier;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cc.obsavik.smartvehicle.AppRunner;

import static org.junit.Assert.assertTrue;

/** The filter-change notice nothing opens, from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class ChangeFilterActivityTest {
    @Before
    public void reset() {
        AppRunner.resetApp();
    }

    @Test
    public void showsTheNotice() {
        ChangeFilterActivity notice = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeFilterActivity.class));
        // containsAll needs both strings as whole texts of views on the screen.
        assertTrue(AppRunner.texts(notice.getWindow().getDecorView()).containsAll(Arrays.asList("Change filter",
                "Please change the filter of your purifier and reset its counter.")));
    }
}
