/*
 * Feeds a CityView from CityManager data and the app's RxBus. It relays city-switch events, finds
 * which province a city belongs to, and loads either the full or a filtered letter-grouped list.
 * Every stream passes through the shared scheduler transform and a SimpleSubscriber whose
 * setLoading does nothing, so this presenter gives the view no loading callbacks.
 */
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

import rx.functions.Func1;

public class CityPresenter extends BasePresenter<CityView, RxAppCompatActivity> {
    public CityPresenter(CityView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Bound with bindToLifecycle rather than DESTROY, so the subscription ends at the lifecycle
     * event opposite to the one in which it was made. Each call adds another subscriber, so
     * calling it twice hands every event to saveCityEvent twice.
     */
    public void subscribeSwitchCity() {
        RxBus.getInstance().toObservable(SwitchCityEvent.class).compose(activity.bindToLifecycle()).compose(SchedulerUtil.<SwitchCityEvent>getScheduler()).subscribe(new SimpleSubscriber<SwitchCityEvent>() {
            @Override
            public void onSuccess(SwitchCityEvent data) {
                view.saveCityEvent(data);
            }

            @Override
            public void setLoading(boolean loading) {

            }
        });
    }

    /**
     * The view receives the province name, not the city. The lookup runs in map over the list that
     * getProvinces emits.
     */
    public void loadProvinceOf(final City city) {
        CityManager.getInstance().getProvinces().map(new Func1<List<Province>, String>() {
            @Override
            public String call(List<Province> provinces) {
                return findProvinceName(city, provinces);
            }
        }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulerUtil.<String>getScheduler()).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                view.returnSelectedCity(data);
            }

            @Override
            public void setLoading(boolean loading) {

            }
        });
    }

    /**
     * Scans provinces in list order and returns the first one that holds a city with the same
     * name. For example, with province A holding Y and province B holding X, a city named X yields
     * "B". A name found in no province yields the empty string, and that empty string still
     * reaches returnSelectedCity.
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
     * This method and loadLetters both feed showLetters, and neither cancels an earlier request,
     * so the list shows whichever result is delivered last.
     */
    public void searchLetters(String key) {
        CityManager.getInstance().search(key).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulerUtil.<List<Letter>>getScheduler()).subscribe(new SimpleSubscriber<List<Letter>>() {
            @Override
            public void onSuccess(List<Letter> data) {
                view.showLetters(data);
            }

            @Override
            public void setLoading(boolean loading) {

            }
        });
    }

    public void loadLetters() {
        CityManager.getInstance().getLetters().compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).compose(SchedulerUtil.<List<Letter>>getScheduler()).subscribe(new SimpleSubscriber<List<Letter>>() {
            @Override
            public void onSuccess(List<Letter> data) {
                view.showLetters(data);
            }

            @Override
            public void setLoading(boolean loading) {

            }
        });
    }
}
