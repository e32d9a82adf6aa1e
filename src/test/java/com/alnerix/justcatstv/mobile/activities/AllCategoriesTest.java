/*
 * Robolectric tests that open AllCategories with a page model built from a page type id, then
 * drive it by tapping visible texts through the helpers shared from MobiHomeTest. After each tap,
 * back press or Up click, the main looper is idled so that posted fragment transactions and list
 * bindings have run before the next assertion. Whether a category is open is read from two things:
 * the fragment held in myListRootLayout, and the action bar title.
 */
package com.alnerix.justcatstv.mobile.activities;

import static com.alnerix.justcatstv.mobile.activities.MobiHomeTest.idle;
import static com.alnerix.justcatstv.mobile.activities.MobiHomeTest.tap;
import static com.alnerix.justcatstv.mobile.activities.MobiHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.fragments.MobiInitialHome;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Issue 3: AllCategories as opened from the home page's "More" tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class AllCategoriesTest {

    /**
     * Builds the intent the way another screen would, with the page under the "pageModel" extra.
     * It returns the activity after setup and one looper idle, so its category list is already
     * bound.
     */
    static AllCategories start(int pageTypeId) {
        Intent intent = new Intent(GlobalVars.appContext, AllCategories.class)
                .putExtra("pageModel", DataOrganizer.getPage(null, null, pageTypeId, pageTypeId));
        AllCategories screen = Robolectric.buildActivity(AllCategories.class, intent).setup().get();
        idle();
        return screen;
    }

    static String title(AllCategories screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    static MobiInitialHome category(AllCategories screen) {
        // Returns null while the list of categories is showing. The back and Up checks rely on
        // that null to prove the category was removed.
        return (MobiInitialHome) screen.getSupportFragmentManager().findFragmentById(R.id.myListRootLayout);
    }

    @Test
    public void listsTheContainersChildrenAndOpensOneUntilBackOrUp() {
        AllCategories screen = start(1);
        assertEquals(Arrays.asList("Live Now", "Funny Cats", "Sleepy Cats", "Kittens"), texts(screen.allCategoriesRV));

        tap(screen, "Funny Cats");
        assertEquals("Category - Funny Cats", title(screen));
        // the category sits below the toolbar, so its title and Up arrow stay in sight
        int[] bar = new int[2], page = new int[2];
        screen.allCategoriesToolbar.getLocationInWindow(bar);
        category(screen).requireView().getLocationInWindow(page);
        // Without a positive height, the equality below would also hold for a page drawn over a
        // collapsed toolbar.
        assertTrue(screen.allCategoriesToolbar.getHeight() > 0);
        assertEquals(bar[1] + screen.allCategoriesToolbar.getHeight(), page[1]);
        assertTrue(texts(category(screen).requireView()).containsAll(Arrays.asList("Cat vs Cucumber", "The Box Jump", "Laser Chase")));
        tap(screen, "Laser Chase");
        assertEquals(View.VISIBLE, category(screen).dialogHolder.getVisibility());

        // The first back press only hides the open video dialog, and the title shows the category
        // is still open. The second press pops the category back to the list.
        screen.onBackPressed();
        idle();
        assertEquals(View.GONE, category(screen).dialogHolder.getVisibility());
        assertEquals("Category - Funny Cats", title(screen));
        screen.onBackPressed();
        idle();
        assertNull(category(screen));
        assertEquals("Categories", title(screen));

        tap(screen, "Kittens");
        assertEquals("Category - Kittens", title(screen));
        ViewGroup toolbar = screen.allCategoriesToolbar;
        // The Up arrow is found by type among the toolbar's children and clicked as a user would
        // press it.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        idle();
        assertNull(category(screen));
        assertEquals("Categories", title(screen));
        assertTrue(texts(screen.allCategoriesRV).contains("Kittens"));
    }

    @Test
    public void aPageWithNoContainerListsItsOwnCategories() {
        // Page type 3 expects only the three categories, without the "Live Now" entry that type 1
        // lists first.
        assertEquals(Arrays.asList("Funny Cats", "Sleepy Cats", "Kittens"), texts(start(3).allCategoriesRV));
    }
}
