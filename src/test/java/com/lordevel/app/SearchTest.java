/*
 * Checks the search tab's filters and paging, and the keyword search screen it opens. setUp opens
 * MainAct, taps the search tab and waits for page one, which holds 10 rows. The first test walks
 * through load more, the sort and amount filters, the home entry that refilters the tab by tag,
 * and closing the filter panel. The second test opens SearchAct from the search bar and searches
 * by a hot tag and by typed words. choose() and count() drive the filter grid and read list sizes
 * from the adapters.
 */
package com.lordevel.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SearchAct;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Filter search tab and keyword search, reached from MainAct's search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ApiServer server;
    private MainAct main;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
        main = Screens.open(MainAct.class);
        main.findViewById(R.id.main_search).performClick();
        // count reads the adapter's item count, so rows off screen are counted too.
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 10));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filterChoiceReloadsPageOneAndLoadMoreAppends() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.search_recycler);
        View panel = main.findViewById(R.id.search_grid_view_layout);
        // Scrolling far past the end loads the next page, which adds 2 rows: 10 becomes 12.
        list.scrollBy(0, 100000);
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 12));

        // Cell 2 of the sort grid sets the label to 申请最多, closes the panel and reloads from page
        // one, so the count drops back to 10.
        choose(R.id.search_sort, 2);
        assertEquals("申请最多", Screens.text(main, R.id.search_sort));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 10));
        list.scrollBy(0, -100000);
        Screens.idleFor(100);
        // Under this sort, 小白借款 is on top, and 薪金贷 is reached only after the next load more.
        assertTrue(Screens.texts(main).contains("小白借款"));
        list.scrollBy(0, 100000);
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 12));
        list.scrollBy(0, 100000);
        Screens.idleFor(100);
        assertTrue(Screens.texts(main).contains("薪金贷"));
        // home entry 3 after a load-more: its tag's first page (tag index 2, server tag "3")
        main.findViewById(R.id.main_home).performClick();
        Screens.idleFor(100);
        // Even after a load more, the entry starts again from its tag's first page, which holds 3
        // products.
        main.findViewById(R.id.entry_3).performClick();
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 3));
        list.scrollBy(0, 100000);
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("卡卡贷")));
        // Left cell 1 narrows the tag's list to products under 1000 元, leaving 2 rows.
        choose(R.id.search_left, 1);
        assertEquals("1000元以下", Screens.text(main, R.id.search_left));
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 2));
        list.scrollBy(0, -100000);
        Screens.idleFor(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Screens.nextStarted();
        assertEquals(ProductDetailAct.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("pid"));
        // no product of 大额低息 lends under 1000: the list empties
        choose(R.id.search_right, 3);
        assertTrue(Screens.waitFor(() -> count(main, R.id.search_recycler) == 0));

        // the chosen cell is marked; the overlay, then a main-tab change, close the panel
        main.findViewById(R.id.search_sort).performClick();
        Screens.idleFor(100);
        GridView grid = (GridView) main.findViewById(R.id.search_grid_view);
        // The panel now shows the sort options again, and cell 2 is still marked from the choice
        // at the start of the test.
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getChildAt(2).isActivated());
        assertFalse(grid.getChildAt(0).isActivated());
        // The overlay tap closes the panel and leaves no filter button checked (-1).
        main.findViewById(R.id.search_grid_view_v).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(-1, ((RadioGroup) main.findViewById(R.id.search_rg)).getCheckedRadioButtonId());
        // The right filter reopens the panel, so switching the main tab below is what closes it.
        main.findViewById(R.id.search_right).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.main_home).performClick();
        Screens.idleFor(100);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void searchBarOpensKeywordSearchByTagOrTypedWord() {
        // Robolectric only records the started intent, so the test opens SearchAct from it itself.
        main.findViewById(R.id.search_bar).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(SearchAct.class.getName(), intent.getComponent().getClassName());
        SearchAct search = Screens.open(intent);
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("信用卡")));
        GridView hot = (GridView) search.findViewById(R.id.search_hot_grid);
        // Tapping hot tag cell 1 searches by that tag, hides the hot tags, and lists product 10
        // first.
        hot.getChildAt(1).findViewById(R.id.search_hot_loan_tag_tv).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("信用卡代还")));
        assertEquals(View.GONE, search.findViewById(R.id.search_hot_layout).getVisibility());
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("10", Screens.nextStarted().getStringExtra("pid"));

        EditText keyword = (EditText) search.findViewById(R.id.search_ed);
        // A word that matches nothing ends the loading and shows the hot tags again.
        keyword.setText("xyz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> search.findViewById(R.id.search_lv).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_layout).getVisibility());
        // 贷 matches 5 products, 卡卡贷 among them.
        keyword.setText("贷");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.waitFor(() -> count(search, R.id.search_recycler) == 5));
        assertTrue(Screens.texts(search).contains("卡卡贷"));

        search.findViewById(R.id.search_back).performClick();
        assertTrue(search.isFinishing());
    }

    /** Opens the filter's panel and taps the grid cell. */
    private void choose(int filter, int cell) {
        main.findViewById(filter).performClick();
        Screens.idleFor(100);
        GridView grid = (GridView) main.findViewById(R.id.search_grid_view);
        // The cell index is passed as the view, the position and the id alike.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    private static int count(android.app.Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
