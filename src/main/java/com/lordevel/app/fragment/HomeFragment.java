/*
 * Home screen: a looping banner pager with dot indicators, a rolling text strip, four entry tiles
 * and a product list, plus the user's city. initView asks for location permission, starts the
 * location client, restores the saved city, builds the list header, then asks HomePresenter to
 * load the header and the first product page. The presenter reports back through showBanners,
 * showProducts, onRefreshDone and nextBanner. The first location fix fills cityInfo, saves it and
 * posts it on RxBus; a city chosen in the city picker replaces only city and province.
 * mainActivity, set in onAttach, switches tabs and plays transitions.
 */
package com.lordevel.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.HomeVpAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.adapter.TypeGridAdapter;
import com.lordevel.app.manager.CityManager2;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.util.DensityUtils;
import com.lordevel.app.util.IndicatorUtil;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.util.ScreenUtil;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.view.HomeView;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.TypeList;
import com.lordevel.app.presenter.HomePresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.widget.AccordionTransformer;
import com.lordevel.app.widget.RollView;
import com.lordevel.app.widget.ViewSpeedPagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {

    @Bind(R.id.home_recycler)
    XRecyclerView mRecyclerView;

    @Bind(R.id.home_city)
    TextView mCity;

    RollView rollView;

    private LinearLayout entry1;

    private LinearLayout entry2;

    private LinearLayout entry3;

    private LinearLayout entry4;

    private List<TypeList> typeList;

    private SearchProductListAdapter productAdapter;

    private TypeGridAdapter typeAdapter;

    private List<ProductBean> products;

    @Bind(R.id.home_more)
    TextView mMore;

    private LocationListener locationListener;
    private LocationClient locationClient;
    /**
     * Shared city state: loaded from CityManager2 in initView, updated by location fixes and by
     * the city picker result, and handed to the picker.
     */
    private SwitchCityEvent cityInfo;
    /**
     * Set on the first fix that has a city. Later fixes still refresh address and coordinates but
     * are not saved, shown or posted again.
     */
    private boolean cityLocated;
    private boolean locationFailed;

    private MainAct mainActivity;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The listener is registered before start so the first fix reaches it. The client asks for
     * bd09ll coordinates, GPS, an address lookup and a fix every 5000 ms, until onDestroyView
     * stops it.
     */
    private void initLocation() {
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        locationClient.setLocOption(option);

        locationClient.start();
    }

    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null || locationFailed) {
                String city = location.getCity();
                // A fix without a city changes nothing, not even the address or coordinates.
                if (city == null) return;
                String address = location.getAddrStr();
                // Drops a leading 中国 (two characters) from the address and keeps the rest.
                if (address.startsWith("中国")) {
                    address = address.substring(2);
                }
                cityInfo.address = address;
                cityInfo.lat = location.getLatitude();
                cityInfo.lng = location.getLongitude();
                cityInfo.locationCity = city;

                // Only the first located city is applied and broadcast
                if (cityLocated) return;

                cityLocated = true;

                // When the province ends with the R.string.city text, only its last character is
                // removed.
                String endStr = getResources().getString(R.string.city);
                String province = location.getProvince();
                if (province.endsWith(endStr)) {
                    province = province.substring(0, province.length() - 1);
                }
                cityInfo.province = province;
                mCity.post(new Runnable() {
                    @Override
                    public void run() {
                        setCityText(cityInfo.city);
                    }
                });
                cityInfo.city = city;
                // Saved once city and province are set, so the next start shows them.
                CityManager2.getInstance().saveCityInfo(cityInfo);
                // Posts the cityInfo instance itself, so subscribers hold the same object this
                // fragment keeps changing.
                RxBus.getInstance().post(cityInfo);
            }
        }
    }

    private RadioGroup indicatorGroup;

    private int currentBannerPos;

    private int dotSpacing;

    private ViewSpeedPagerView bannerPager;

    private HomeVpAdapter bannerAdapter;

    private List<HomeHeadBean.BannerBean> banners;

    /**
     * Switches MainAct to the search tab, then selects the sub-tab with that index; entry tiles 1
     * to 4 pass indices 0 to 3.
     */
    private void openTab(int tabIndex) {
        mainActivity.selectSearchTab();
        mainActivity.setTabIndex(tabIndex);
    }

    private void bindEntryClick(LinearLayout entry, final int position) {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap opens the tab once.
        RxView.clicks(entry).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                openTab(position);
            }

            @Override
            public void setLoading(boolean flag) {

            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before initView, which calls loadHomeHead and loadProductPage
        // on it.
        presenter = new HomePresenter(this, this);
    }

    private void setCityText(String city) {
        // Names longer than three characters are cut to three plus "...". For example, a
        // five-character name shows its first three characters and then "..."; names of three or
        // fewer show unchanged.
        if (city.length() > 3) {
            city = StringUtils.concat(city.substring(0, 3), "...");
        }
        mCity.setText(city);
    }

    @Override
    protected void initView() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] params = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            // Requests both location permissions with request code 100; initLocation runs right
            // after, whatever the answer.
            ActivityCompat.requestPermissions(getActivity(), params, 100);
        }
        initLocation();
        cityInfo = CityManager2.getInstance().getCityInfo();
        // The restored city is shown in full, without the three-character cut that setCityText
        // applies.
        mCity.setText(cityInfo.city);

        // Gap between indicator dots, 6dp converted to pixels, passed to IndicatorUtil when dots
        // are added.
        dotSpacing = DensityUtils.dp2px(getContext(), 6);

        // The header holds the roll view, entry tiles, banner pager and dots. It becomes the
        // recycler's header, so it scrolls with the products.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_header, null);
        rollView = view.findViewById(R.id.roll_view);

        entry1 = view.findViewById(R.id.entry_1);
        entry2 = view.findViewById(R.id.entry_2);
        entry3 = view.findViewById(R.id.entry_3);
        entry4 = view.findViewById(R.id.entry_4);

        typeList = new ArrayList<>();
        typeAdapter = new TypeGridAdapter(getActivity(), typeList);

        mRecyclerView.addHeaderView(view);
        products = new ArrayList<>();
        // products is shared with the adapter: showProducts refills it in place and notifies, and
        // item clicks index into it.
        productAdapter = new SearchProductListAdapter(getActivity(), products);
        mRecyclerView.setAdapter(productAdapter);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(getActivity()));


        indicatorGroup = view.findViewById(R.id.home_rg);
        bannerPager = view.findViewById(R.id.home_vp);

        // Banner height keeps a 1080x450 aspect ratio
        int width = ScreenUtil.getDisplayMetrics(getActivity()).widthPixels;
        // For example, a 1080-pixel-wide screen gives 450 and a 720-pixel one gives 300, using
        // integer division.
        int height = width * 450 / 1080;
        FrameLayout.LayoutParams pagerLayoutParams = new FrameLayout.LayoutParams(width, height);
        bannerPager.setLayoutParams(pagerLayoutParams);
        banners = new ArrayList<>();
        // banners is shared with the adapter; showBanners refills it in place, and page events map
        // into it.
        bannerAdapter = new HomeVpAdapter(banners, getActivity());
        bannerPager.setAdapter(bannerAdapter);

        presenter.loadHomeHead();
        presenter.loadProductPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    protected void initListener() {
        RxView.clicks(mMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mainActivity.selectSearchTab();
            }

            @Override
            public void setLoading(boolean flag) {

            }
        });

        // A pull to refresh reloads header and products; load-more does nothing.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeHead();
                presenter.loadProductPage();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // productAdapter is built in initView, which onCreateView runs before initListener.
        if (productAdapter != null) {
            productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj, int position) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the product's id, url and applyCount under the
                    // keys pid, url and applyCount.
                    bundle.putString("pid", products.get(position).id);
                    bundle.putString("url", products.get(position).url);
                    bundle.putString("applyCount", products.get(position).applyCount);
                    openActivityWithExtras(ProductDetailAct.class, bundle);
                    mainActivity.playOpenAnim();
                }
            });
        }

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager loops, so map the page to its banner index
                int realPosition = position;
                // For example, with 4 banners page 402 maps to 2; the negative check keeps the
                // index between 0 and len - 1.
                int len = banners.size();
                realPosition %= len;
                if (realPosition < 0) realPosition += len;

                // With a single banner the dot group is hidden, so only lists of several banners
                // check a dot.
                if (banners.size() > 1) {
                    RadioButton radioButton = (RadioButton) indicatorGroup.getChildAt(realPosition);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerAdapter.setOnPageClickListener(new HomeVpAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(View v, int position) {
                currentBannerPos = position;
                // Pages map to banners by modulo, as in onPageSelected. Type "app" opens the
                // product detail with pid and url; any other type opens the web view with name and
                // url.
                int realPosition = currentBannerPos % banners.size();
                Bundle bundle = new Bundle();
                if (TextUtils.equals(banners.get(realPosition).type, "app")) {
                    bundle.putString("pid", banners.get(realPosition).id);
                    bundle.putString("url", banners.get(realPosition).url);
                    openActivityWithExtras(ProductDetailAct.class, bundle);
                } else {
                    bundle.putString("name", banners.get(realPosition).name);
                    bundle.putString("url", banners.get(realPosition).url);
                    openActivityWithExtras(WebViewAct.class, bundle);
                }
            }
        });

        // Unlike the other clicks, this one is not throttled. bindToLifecycle ties it to the
        // fragment's lifecycle instead.
        RxView.clicks(mCity).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openCityPicker();
            }
        });

        bindEntryClick(entry1, 0);
        bindEntryClick(entry2, 1);
        bindEntryClick(entry3, 2);
        bindEntryClick(entry4, 3);
    }

    /**
     * Passes the current cityInfo and waits for a result under request code 0, which
     * onActivityResult handles.
     */
    private void openCityPicker() {
        Intent intent = new Intent(getActivity(), SwitchCityAct.class);
        intent.putExtra("cityInfo", cityInfo);
        startActivityForResult(intent, 0);
        ((BaseAct) getActivity()).playModalOpenAnim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from openCityPicker is handled; any other request or result code is
        // ignored.
        if (requestCode == 0) {
            switch (resultCode) {
                // RESULT_FIRST_USER carries the chosen city under "city". Only city and province
                // are copied; the located address and coordinates stay as they were.
                case Activity.RESULT_FIRST_USER:
                    SwitchCityEvent info = (SwitchCityEvent) data.getSerializableExtra("city");
                    setCityText(info.city);
                    cityInfo.city = info.city;
                    cityInfo.province = info.province;
                    break;
            }
        }
    }

    @Override
    public void nextBanner() {
        // Called by the presenter's countdown to advance one page with animation. The modulo
        // mapping in onPageSelected turns the ever-growing page index back into a banner.
        int nextPos = bannerPager.getCurrentItem() + 1;
        bannerPager.setCurrentItem(nextPos, true);
    }

    @Override
    public void showBanners(HomeHeadBean homeHeadBean) {
        // Ends any pull-to-refresh first, whether or not banners came back.
        mRecyclerView.refreshComplete();

        // An empty banner list hides the pager but leaves the previous banners in the list.
        if (homeHeadBean.banner.size() > 0) {
            banners.clear();
            banners.addAll(homeHeadBean.banner);
            bannerAdapter.notifyDataSetChanged();
            if (homeHeadBean.banner.size() != 1) {
                // Several banners get a 600 ms slide, swiping, one dot per banner and the
                // accordion transition. A single banner gets none of these.
                bannerPager.setDuration(600);
                bannerPager.setPagingEnabled(true);

                IndicatorUtil.addIndicators(getActivity(),
                        indicatorGroup, dotSpacing, homeHeadBean.banner.size());
                bannerPager.setPageTransformer(false, new AccordionTransformer());
            } else {
                indicatorGroup.setVisibility(View.GONE);
                bannerPager.setDuration(0);
                bannerPager.setPagingEnabled(false);
            }

            // Starting at a multiple of the count lands on banner 0; with 4 banners, page 400. Set
            // once the pages and dots exist: an empty pager ignores it.
            bannerPager.setCurrentItem(homeHeadBean.banner.size() * 100);

            // The countdown starts after every non-empty header load, refreshes included.
            presenter.startCountdown();
        } else {
            bannerPager.setVisibility(View.GONE);
        }

        // The rolling strip shows the value of each info entry, in order.
        List<String> list = new ArrayList<>();
        for(HomeHeadBean.Info info: homeHeadBean.info){
            list.add(info.value);
        }
        rollView.setContent(list);
    }

    @Override
    public void onRefreshDone() {
        mRecyclerView.refreshComplete();
    }

    @Override
    public void showProducts(List<ProductBean> productList) {
        // An empty product page leaves the current list on screen.
        mRecyclerView.refreshComplete();
        if(productList.size() > 0){
            products.clear();
            products.addAll(productList);
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainAct; any other activity makes this cast throw.
        this.mainActivity = (MainAct)activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the location client that initView started.
        locationClient.stop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
