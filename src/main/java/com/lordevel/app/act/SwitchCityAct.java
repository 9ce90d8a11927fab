/*
 * City picker screen. A RecyclerView lists the current, history and hot sections, then one row per
 * letter group, with a side letter index, a pinned header and a search box. CityPresenter supplies
 * the letter groups through showLetters and a switch-city event through saveCityEvent. Tapping a
 * city records it in history unless its type is 2. Then the screen either closes, when the city
 * matches CityManager2's current one, or asks the presenter for the province; returnSelectedCity
 * sends city and province back as the result.
 */
package com.lordevel.app.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.lordevel.R;
import com.lordevel.app.adapter.SwitchCityAdapter;
import com.lordevel.app.manager.CityManager2;
import com.lordevel.app.manager.CityHistory;
import com.lordevel.app.presenter.CityPresenter;
import com.lordevel.app.util.DensityUtils;
import com.lordevel.app.util.KeyboardUtils;
import com.lordevel.app.view.CityView;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.widget.LetterView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class SwitchCityAct extends BaseAct<CityPresenter> implements CityView {

    @Bind(R.id.sc_input)
    EditText mInput;
    @Bind(R.id.sc_container)
    LinearLayout mContainer;
    @Bind(R.id.sc_letter)
    LetterView mLetter;
    @Bind(R.id.sc_center)
    TextView mCenter;
    @Bind(R.id.sc_top)
    TextView mTop;
    @Bind(R.id.sc_recycler)
    RecyclerView mRecycler;

    private LinearLayoutManager layoutManager;
    private SwitchCityAdapter adapter;
    private List<Letter> letters;
    private List<City> cities;
    private SwitchCityEvent initialCityEvent;
    private CityHistory cityHistory;
    private City selectedCity;
    private int stickyHeaderHeight;

    // Rows 0-2 are the current, history and hot sections; letter sections start at row 3.
    private void scrollToLetter(String letter) {
        if (TextUtils.equals(letter, "当前")) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else if (TextUtils.equals(letter, "历史")) {
            layoutManager.scrollToPositionWithOffset(1, 0);
        } else if (TextUtils.equals(letter, "热门")) {
            layoutManager.scrollToPositionWithOffset(2, 0);
        } else {
            // Linear, case-insensitive search. For example, if letters holds A, B, C and "b" is
            // chosen, index is 1 and row 4 is scrolled to. A letter not in the list leaves index
            // at -1, so nothing scrolls.
            int index = -1;
            int size = letters.size();
            for (int i = 0; i < size; i++) {
                Letter temp = letters.get(i);
                if (letter.equalsIgnoreCase(temp.name)) {
                    index = i;
                    break;
                }
            }
            if (index != -1)
                layoutManager.scrollToPositionWithOffset(index + 3, 0);
        }
    }

    private void confirmCity() {
        // Picking the city CityManager2 already holds just closes the screen with no result set.
        // Any other city first needs its province looked up. The presenter then calls
        // returnSelectedCity.
        if (TextUtils.equals(CityManager2.getInstance().getCityInfo().city, selectedCity.name)) {
            finish();
        } else {
            presenter.loadProvinceOf(selectedCity);
        }
    }

    @Override
    public void saveCityEvent(SwitchCityEvent cityEvent) {
        // The adapter receives the event as is, to show in its list.
        adapter.updateEvent(cityEvent);
    }

    @Override
    public void returnSelectedCity(String provinceName) {
        Intent intent = new Intent();

        SwitchCityEvent cityEvent = new SwitchCityEvent();
        // selectedCity is the city last clicked. The province comes from the presenter's lookup.
        cityEvent.city = selectedCity.name;
        cityEvent.province = provinceName;
        intent.putExtra("city", cityEvent);

        // The chosen city is returned with RESULT_FIRST_USER, not RESULT_OK, as a SwitchCityEvent
        // under "city".
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }

    @Override
    public void showLetters(List<Letter> letters) {
        // The list is the same object handed to the adapter in initView. It is refilled in place
        // rather than replaced, so the adapter sees the new rows after notifyDataSetChanged.
        this.letters.clear();
        this.letters.addAll(letters);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_city;
    }

    @Override
    protected void initView() {
        initTitle(R.string.sc_city);

        // getSerializableExtra returns null when "cityInfo" was not supplied. The value goes to
        // the adapter unchanged.
        initialCityEvent = (SwitchCityEvent) getIntent().getSerializableExtra("cityInfo");
        cityHistory = new CityHistory();

        presenter.subscribeSwitchCity();
        presenter.loadLetters();

        // Pinned-header height in pixels: 30dp, for example 60 pixels at a density of 2.0.
        stickyHeaderHeight = DensityUtils.dp2px(this, 30.0F);

        letters = new ArrayList<>();
        cities = new ArrayList<>();
        adapter = new SwitchCityAdapter(this, letters, cities, initialCityEvent, cityHistory.getHistory());
        layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positions 0 to 2 are the fixed sections and get no pinned header. From position
                // 3 on, position p belongs to letters[p - 3].
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1 || firstVisibleItemPosition == 2)
                    mTop.setVisibility(View.GONE);
                else {
                    View child = mRecycler.getChildAt(0);
                    if (child != null) {
                        // For example, when position 5 is first visible, the header shows
                        // letters[2].
                        Letter letter = letters.get(firstVisibleItemPosition - 3);
                        mTop.setVisibility(View.VISIBLE);
                        mTop.setText(letter.name);

                        // Push the pinned header up while the next section reaches it.
                        int bottom = child.getBottom();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTop.getLayoutParams();
                        // With a 60-pixel header: if the first visible row's bottom is at 20,
                        // topMargin becomes -40, sliding the header up. Once the bottom is at 60
                        // or more, the margin goes back to 0.
                        if (bottom < stickyHeaderHeight)
                            layoutParams.topMargin = bottom - stickyHeaderHeight;
                        else
                            layoutParams.topMargin = 0;

                        mTop.setLayoutParams(layoutParams);
                    }

                }
            }
        });

        RxView.clicks(mContainer)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Tapping the container hides it and moves focus, with the keyboard, to
                        // the search input underneath.
                        mContainer.setVisibility(View.GONE);
                        mInput.requestFocus();
                        KeyboardUtils.showKeyboard(SwitchCityAct.this);
                    }
                });
        RxTextView.editorActions(mInput)
                .compose(this.<Integer>bindToLifecycle())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // Only the keyboard's search action passes. Other editor actions are
                        // dropped before the text is read.
                        return integer == EditorInfo.IME_ACTION_SEARCH;
                    }
                })
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // The search term is trimmed, so "  bei " is sent as "bei".
                        return mInput.getText().toString().trim();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        KeyboardUtils.hideKeyboard(SwitchCityAct.this);
                        presenter.searchLetters(s);
                    }
                });
        RxTextView.textChangeEvents(mInput)
                .compose(this.<TextViewTextChangeEvent>bindToLifecycle())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textChangeEvent) {
                        // Blank or space-only text reloads the full letter list, so clearing a
                        // search restores the normal rows. RxBinding also emits the current text
                        // on subscription, which triggers one more loadLetters at start.
                        if (TextUtils.equals(mInput.getText().toString().trim(), ""))
                            presenter.loadLetters();
                    }
                });
        mLetter.setOnLetterListener(new LetterView.OnLetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                // The chosen letter shows large in the center while the finger is down, and hides
                // again in onLetterReleased.
                mCenter.setVisibility(View.VISIBLE);
                mCenter.setText(letter);

                scrollToLetter(letter);
            }

            @Override
            public void onLetterReleased() {
                mCenter.setVisibility(View.GONE);
            }
        });
        adapter.setOnCityClickListener(new SwitchCityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(City city, int type) {
                // Clicks of type 2 are not added to history; every other type is.
                if (type != 2)
                    cityHistory.addCity(city);

                // Must be set before confirmCity, which reads selectedCity.
                selectedCity = city;
                confirmCity();
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new CityPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();

        // afterFinish runs after super.finish on every path that closes the screen, including
        // confirmCity and returnSelectedCity.
        afterFinish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only defers to the superclass; no menu items are added here.
        return super.onCreateOptionsMenu(menu);
    }
}
