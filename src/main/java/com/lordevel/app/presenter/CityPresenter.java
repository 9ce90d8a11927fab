package com.lordevel.app.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.manager.CityManager;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.CityView;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.Province;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;

/**
 * Presenter for the city picker. It reads city data from CityManager and listens for city switches
 * posted on RxBus.
 */
public class CityPresenter extends BasePresenter<CityView, RxAppCompatActivity> {
    public CityPresenter(CityView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Forwards every SwitchCityEvent posted on RxBus to the view.
     */
    public void subscribeSwitchCity() {
        RxBus.getInstance().toObservable(SwitchCityEvent.class).a(activity.a()).a(SchedulerUtil.applySchedulers()).b(new SimpleSubscriber<SwitchCityEvent>() {
            @Override
            public void onSuccess(SwitchCityEvent data) {
                view.onSwitchCity(data);
            }

            @Override
            public void onFinish(boolean complete) {

            }
        });
    }

    /**
     * Shows the name of the province that contains the given city, or "" if no province lists it.
     */
    public void loadProvinceOf(final City city) {
        CityManager.getInstance().getProvinces().d(new rx.b.e<List<Province>, String>() {
            @Override
            public String a(List<Province> provinces) {
                return findProvinceName(city, provinces);
            }
        }).a(activity.bindUntilEvent(ActivityEvent.DESTROY)).a(SchedulerUtil.applySchedulers()).b(new SimpleSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                view.showProvince(data);
            }

            @Override
            public void onFinish(boolean complete) {

            }
        });
    }

    /**
     * Matches by city name only, and the first match wins. Example: if "X" appears under two
     * provinces, the one earlier in the list is returned. TextUtils.equals treats two null names
     * as equal.
     */
    private String findProvinceName(City city, List<Province> provinces) {
        for (Province province : provinces) {
            for (City cityTemp : province.cities) {
                if (TextUtils.equals(cityTemp.name, city.name)) {
                    return province.name;
                }
            }
        }
        return "";
    }

    /**
     * Results go to the same showLetters as loadLetters, so whichever result arrives last replaces
     * the one on screen.
     */
    public void searchLetters(String key) {
        CityManager.getInstance().search(key).a(activity.bindUntilEvent(ActivityEvent.DESTROY)).a(SchedulerUtil.applySchedulers()).b(new SimpleSubscriber<List<Letter>>() {
            @Override
            public void onSuccess(List<Letter> data) {
                view.showLetters(data);
            }

            @Override
            public void onFinish(boolean complete) {

            }
        });
    }

    public void loadLetters() {
        CityManager.getInstance().getLetters().a(activity.bindUntilEvent(ActivityEvent.DESTROY)).a(SchedulerUtil.applySchedulers()).b(new SimpleSubscriber<List<Letter>>() {
            @Override
            public void onSuccess(List<Letter> data) {
                view.showLetters(data);
            }

            @Override
            public void onFinish(boolean complete) {

            }
        });
    }
}
