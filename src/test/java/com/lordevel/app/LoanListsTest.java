/*
 * Checks that what a logged-in user does on product detail screens appears in that user's applied
 * list, collected list and loan record, against the stub ApiServer under Robolectric. Each test
 * first logs in its own mobile number through Screens.login, which stores the returned user. It
 * then opens ProductDetailAct through detail(), which waits until the product's name is on screen.
 * Lists are checked by their visible texts and by the pid extra of the intent that tapping their
 * first row starts.
 */
package com.lordevel.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.lordevel.R;
import com.lordevel.app.act.LoanRecordAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session user's applied and collected lists and loan record. */
@RunWith(RobolectricTestRunner.class)
public class LoanListsTest {
    private ApiServer server;

    /**
     * A new stub server is started before each test and stopped after it, so the next test can
     * start one again on the same port 18080.
     */
    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myTabListsShowAppliedAndCollectedProducts() {
        Screens.login(server, "13700000001");
        // The arrays are read in pairs by index: product 4 (大额金融) is applied for, and product 2
        // (信用钱包) is collected.
        String[] names = {"大额金融", "信用钱包"};
        String[] pids = {"4", "2"};
        int[] buttons = {R.id.product_detail_apply, R.id.product_detail_collect};
        String[] toasts = {"申请成功", "收藏成功"};
        // Each action waits for its toast before the next screen opens, so both are recorded on
        // the server before the lists are read.
        for (int i = 0; i < 2; i++) {
            detail(pids[i], names[i]).findViewById(buttons[i]).performClick();
            assertTrue(Screens.toastShown(toasts[i]));
        }
        MainAct main = Screens.open(MainAct.class);
        main.findViewById(R.id.main_self).performClick();
        Screens.idleFor(100);
        int[] rows = {R.id.my_apply, R.id.my_collect};
        // Row 0 (my_apply) must list only 大额金融, and row 1 (my_collect) only 信用钱包; names[1 - i] is
        // the other list's product, so neither action may leak into the wrong list.
        for (int i = 0; i < 2; i++) {
            main.findViewById(rows[i]).performClick();
            Activity list = Screens.open(Screens.nextStarted());
            // A local copy is needed because the lambda can't capture the changing loop index i.
            String name = names[i];
            assertTrue(Screens.waitFor(() -> Screens.texts(list).contains(name)));
            assertFalse(Screens.texts(list).contains(names[1 - i]));
            // The first row must start a screen whose pid is the product that this list was filled
            // with.
            row(list, R.id.apply_list_recycler).performClick();
            assertEquals(pids[i], Screens.nextStarted().getStringExtra("pid"));
        }
    }

    @Test
    public void loanRecordListsBrowsedProductsAndRefreshes() {
        Screens.login(server, "13700000002");
        // Only opening the detail is done here; that visit alone is what makes the product appear
        // in the loan record.
        detail("3", "身份证贷");
        LoanRecordAct record = Screens.open(LoanRecordAct.class);
        assertTrue(Screens.waitFor(() -> Screens.texts(record).contains("身份证贷")));
        // This second visit happens while the record is open, so it only shows after the pull-down
        // refresh below.
        detail("5", "小白借款");
        Screens.pullDown(record.findViewById(R.id.loan_record_recycler));
        assertTrue(Screens.waitFor(() -> Screens.texts(record).contains("小白借款")));
        // Position 0 is product 5, the later visit, which appears above product 3.
        row(record, R.id.loan_record_recycler).performClick();
        assertEquals("5", Screens.nextStarted().getStringExtra("pid"));
    }

    @Test
    public void emptyLoanRecordShowsHintAndGoApplyOpensSearchTab() {
        // A number that has browsed nothing gets the empty hint instead of the list.
        Screens.login(server, "13700000003");
        LoanRecordAct record = Screens.open(LoanRecordAct.class);
        View hint = record.findViewById(R.id.loan_record_hint_layout);
        assertTrue(Screens.waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, record.findViewById(R.id.loan_record_recycler).getVisibility());
        // Go apply finishes the record screen, and the choice outlives it: a MainAct opened
        // afterwards starts with the search tab checked.
        record.findViewById(R.id.loan_record_go_apply).performClick();
        assertTrue(record.isFinishing());
        MainAct main = Screens.open(MainAct.class);
        assertTrue(((CompoundButton) main.findViewById(R.id.main_search)).isChecked());
    }

    /** Opens the product's detail as the logged-in user (the server records the visit). */
    private static Activity detail(String pid, String name) {
        Activity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailAct.class)
                .putExtra("pid", pid));
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains(name)));
        return detail;
    }

    /**
     * The caller must have waited for the list to load; findViewHolderForAdapterPosition returns
     * null for a row that is not laid out.
     */
    private static View row(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(0).itemView;
    }
}
