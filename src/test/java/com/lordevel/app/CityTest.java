/*
 * Robolectric tests of the home tab's located city and of the SwitchCityAct picker, run against
 * the local ApiServer stub. A shadow Geocoder gives one fixed Address for any position, and a
 * granted permission plus a last-known GPS fix drive the location lookup. The tests then observe
 * three places: the home label, events on RxBus and the stored city in CityManager2. setUp stores
 * an empty SwitchCityEvent, so no saved city carries into a test. The picker tests scroll, search
 * and tap through visible texts and read the chosen city from the activity result and CityHistory.
 */
package com.lordevel.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.manager.CityHistory;
import com.lordevel.app.manager.CityManager2;
import com.lordevel.app.model.City;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The located city on the home tab and the city picker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityTest.CityGeocoder.class)
public class CityTest {

    /** Every Geocoder names the place ADDRESS (Robolectric's own answers are per instance). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so that each test can set it before any Geocoder is created. It is shared by all
         * Geocoder instances.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The same single address is returned whatever latitude, longitude or maximum is asked
            // for.
            return Collections.singletonList(address);
        }
    }

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
        // An empty event overwrites the city saved by an earlier test.
        CityManager2.getInstance().saveCityInfo(new SwitchCityEvent());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void locatedCityReachesHomeAndBusThenPickerResultReplacesIt() throws Exception {
        // Address fields the tests read back: the locality becomes the city, the admin area
        // becomes the province, and the address line becomes the address.
        CityGeocoder.address = new Address(Locale.CHINA);
        CityGeocoder.address.setLocality("重庆市");
        CityGeocoder.address.setAdminArea("重庆市");
        CityGeocoder.address.setAddressLine(0, "中国重庆市渝中区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(29.56);
        location.setLongitude(106.55);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        List<SwitchCityEvent> posted = new ArrayList<>();
        // Collects every SwitchCityEvent posted while MainAct locates the city.
        Subscription bus = RxBus.getInstance().toObservable(SwitchCityEvent.class).subscribe(posted::add);

        ActivityController<MainAct> first = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = first.get();
        TextView label = (TextView) main.findViewById(R.id.home_city);
        assertTrue(Screens.waitFor(() -> "重庆市".equals(label.getText().toString())));
        bus.unsubscribe();
        assertEquals(1, posted.size());
        assertEquals("重庆市", posted.get(0).city);
        // The province is the admin area without its trailing 市, and the address is the address
        // line without its leading 中国.
        assertEquals("重庆", posted.get(0).province);
        assertEquals("重庆市渝中区", posted.get(0).address);
        // closed, the home tab takes no further fixes
        first.destroy();
        // A changed address after destroy must not produce a second event or alter the first one.
        CityGeocoder.address.setAddressLine(0, "中国重庆市江北区");
        Screens.idleFor(6000);
        assertEquals("重庆市渝中区", posted.get(0).address);

        // The next start, with no fix, shows the saved city at once.
        Field instance = CityManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainAct next = Robolectric.buildActivity(MainAct.class).setup().get();
        Screens.idleFor(100);
        TextView nextLabel = (TextView) next.findViewById(R.id.home_city);
        assertEquals("重庆市", nextLabel.getText().toString());

        nextLabel.performClick();
        Intent picker = Screens.nextStarted();
        assertEquals(SwitchCityAct.class.getName(), picker.getComponent().getClassName());
        // The picker receives the current city in the cityInfo extra.
        assertEquals("重庆市", ((SwitchCityEvent) picker.getSerializableExtra("cityInfo")).city);
        SwitchCityEvent chosen = new SwitchCityEvent();
        chosen.city = "乌鲁木齐市";
        chosen.province = "新疆维吾尔自治区";
        shadowOf(next).receiveResult(picker, Activity.RESULT_FIRST_USER, new Intent().putExtra("city", chosen));
        // A five-character city name is shown as its first three characters plus "...", while a
        // three-character name is shown whole.
        assertEquals("乌鲁木...", nextLabel.getText().toString());
    }

    @Test
    public void searchThenChoiceReturnsCityAndProvince() {
        SwitchCityAct act = openPicker();
        EditText input = (EditText) act.findViewById(R.id.sc_input);
        // A click on the container comes before typing into the search field.
        act.findViewById(R.id.sc_container).performClick();
        search(act, input, "guangzhou");
        // An empty key sends no search action; clearing the field alone must bring back the full
        // list.
        search(act, input, "");
        search(act, input, "广州");

        tap(act, "广州市");
        assertTrue(Screens.waitFor(act::isFinishing));
        // A chosen city comes back with RESULT_FIRST_USER, the city in the "city" extra and the
        // province filled in.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(act).getResultCode());
        SwitchCityEvent result = (SwitchCityEvent) shadowOf(act).getResultIntent().getSerializableExtra("city");
        assertEquals("广州市", result.city);
        assertEquals("广东省", result.province);
        // The chosen city is also written to the history.
        assertEquals("广州市", new CityHistory().getHistory().get(0).name);
    }

    @Test
    public void historyLetterBarBusEventAndCurrentCity() {
        CityHistory history = new CityHistory();
        history.addCity(city("北京市"));
        history.addCity(city("重庆市"));
        history.addCity(city("北京市"));
        // Adding an existing name again neither duplicates it nor moves it, so the order stays
        // Beijing, Chongqing.
        assertEquals(Arrays.asList("北京市", "重庆市"), names());
        SwitchCityEvent current = new SwitchCityEvent();
        current.city = "重庆市";
        // Chongqing is made the current city so that tapping it later takes the close-only path.
        CityManager2.getInstance().saveCityInfo(current);

        SwitchCityAct act = openPicker();
        View bar = act.findViewById(R.id.sc_letter);
        TextView center = (TextView) act.findViewById(R.id.sc_center);
        // "G" is entry 9 of 29 ("当前", "历史", "热门", A-Z).
        float y = bar.getHeight() * 9.5f / 29;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        Screens.idleFor(100);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals("G", center.getText().toString());
        RecyclerView list = (RecyclerView) act.findViewById(R.id.sc_recycler);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("G", ((TextView) list.getChildAt(0).findViewById(R.id.sc_item_content)).getText().toString());
        // Positions 0 to 3 come before the letter rows, so reaching G must scroll past them.
        assertTrue(first > 3);
        TextView top = (TextView) act.findViewById(R.id.sc_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("G", top.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the centre letter again.
        assertEquals(View.GONE, center.getVisibility());

        SwitchCityEvent located = new SwitchCityEvent();
        located.address = "天河区";
        located.locationCity = "广州市";
        located.lat = 23.1;
        // A located event posted while the picker is open must show its address and locationCity
        // once the list is back at the top.
        RxBus.getInstance().post(located);
        list.scrollToPosition(0);
        Screens.idleFor(100);
        assertTrue(Screens.texts(act).containsAll(Arrays.asList("天河区", "广州市", "北京市", "重庆市")));

        // Picking the current city from the history grid just closes and leaves the history as is.
        tap(act, "重庆市");
        Screens.idleFor(100);
        assertTrue(act.isFinishing());
        // Tapping the current city returns RESULT_CANCELED rather than RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals(Arrays.asList("北京市", "重庆市"), names());
    }

    private static SwitchCityAct openPicker() {
        SwitchCityEvent info = new SwitchCityEvent();
        info.address = "渝中区";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchCityAct.class)
                .putExtra("cityInfo", info);
        SwitchCityAct act = Screens.open(intent);
        RecyclerView list = (RecyclerView) act.findViewById(R.id.sc_recycler);
        // The list is loaded asynchronously, so the helper waits until more than 20 rows exist
        // before using it.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() > 20));
        Screens.idleFor(100);
        // The address from the cityInfo extra appears in the picker.
        assertTrue(Screens.texts(act).contains("渝中区"));
        return act;
    }

    /** Types the key and presses search: one letter row (G) is left; clearing the field restores all. */
    private static void search(SwitchCityAct act, EditText input, String key) {
        input.setText(key);
        if (!key.isEmpty()) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        RecyclerView list = (RecyclerView) act.findViewById(R.id.sc_recycler);
        assertTrue(key, Screens.waitFor(() -> key.isEmpty() ? list.getAdapter().getItemCount() > 20
                : list.getAdapter().getItemCount() == 4));
        Screens.idleFor(100);
    }

    /** Clicks the clickable view around the first visible text equal to TEXT. */
    private static void tap(Activity act, String text) {
        // indexOf picks the first matching text, so for duplicate names, order decides which view
        // is tapped.
        View view = Screens.textViews(act).get(Screens.texts(act).indexOf(text));
        // Text views are often not clickable themselves, so the walk climbs to the nearest
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static City city(String name) {
        City city = new City();
        city.name = name;
        return city;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // A new CityHistory on each call shows what other instances have stored, not one
        // instance's memory.
        for (City city : new CityHistory().getHistory()) {
            names.add(city.name);
        }
        return names;
    }
}
