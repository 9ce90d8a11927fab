/*
 * Builds a sectioned RecyclerView for choosing a city, with nested RecyclerViews inside the grid
 * row and each letter row. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder, both keyed by getItemViewType. Taps in the location row and in the nested adapters
 * all funnel through notifyCityClick to the single OnCityClickListener. updateEvent swaps in new
 * location data and rebinds only row 0.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.widget.TextLeftRightView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * City picker. Row 0 is the current-location header, row 1 the visited-city grid, and row 2 uses
 * the item layout but binds nothing. Every row from 3 on is one letter group.
 */
public class SwitchCityAdapter extends RecyclerView.Adapter {

    private List<Letter> letters;

    private List<City> cityList;

    private Context context;

    /**
     * Location data shown in row 0; bindHolder reads address, lat and locationCity from it.
     */
    private SwitchCityEvent event;

    private SwitchCityHeaderAdapter headerAdapter;

    /**
     * Adapters for the letter-group rows, looked up by adapter position.
     */
    private Map<Integer, SwitchCityItemAdapter> itemAdapters;

    private OnCityClickListener listener;

    private List<City> visitedCities;

    public SwitchCityAdapter(Context context, List<Letter> letters,
                             List<City> cityList, SwitchCityEvent event, List<City> visitedCities) {
        this.context = context;
        this.letters = letters;
        this.cityList = cityList;
        this.event = event;
        this.visitedCities = visitedCities;
        itemAdapters = new HashMap<>();
    }

    /**
     * type tells the listener where the tap came from: 2 for a visited city, 3 for the location
     * city or a letter-group city.
     */
    private void notifyCityClick(City city, int type) {
        if (null != listener) {
            listener.onCityClick(city, type);
        }
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the location header and 2 the visited-city header. Every other type
        // uses the item layout.
        if (viewType == 0) {
            return ViewHolder.create(context, R.layout.switch_city_header1, parent);
        }
        if (viewType == 2) {
            return ViewHolder.create(context, R.layout.switch_city_header2, parent);
        }
        return ViewHolder.create(context, R.layout.switch_city_item, parent);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        // The type, not the position, picks the branch. Row 2 (type 1) reaches the empty case 1,
        // and row 1 (type 2) reaches the visited-city grid.
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                TextLeftRightView locationView = (TextLeftRightView) holder.findView(R.id.sc_current_location);
                TextLeftRightView locationCityView = (TextLeftRightView) holder.findView(R.id.sc_current_city);
                // The address is set on every bind. The location city text and its click handler
                // are set only when event.lat is not exactly 0.0.
                locationView.setRightText(event.address);
                if (event.lat != 0.0) {
                    locationCityView.setRightText(event.locationCity);
                    locationCityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reported City is newly built and has only its name set, taken
                            // from event.locationCity as read at tap time.
                            City city = new City();
                            city.name = event.locationCity;
                            notifyCityClick(city, 3);
                        }
                    });
                }
                break;
            case 1:
                break;
            case 2:
                holder.setTextById(R.id.sc_host_name, R.string.sc_hot_history);
                RecyclerView rycView = (RecyclerView) holder.findView(R.id.sc_hot_city);
                // A new GridLayoutManager with 4 columns is set on every bind, matching the
                // four-across cell sizing in SwitchCityHeaderAdapter.
                rycView.setLayoutManager(new GridLayoutManager(context, 4));
                TextView textView = (TextView) holder.findView(R.id.sc_hot_no);
                // sc_hot_no is hidden once visitedCities is non-empty. Nothing here makes it
                // visible again.
                if (visitedCities.size() > 0) {
                    textView.setVisibility(View.GONE);
                }
                // The visited-city adapter is built once and reused on rebinds, so it keeps the
                // list it was given at creation.
                if (null == headerAdapter) {
                    headerAdapter = new SwitchCityHeaderAdapter(context, visitedCities, R.layout.switch_city_header_item);
                    headerAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object item, int pos) {
                            notifyCityClick((City) item, 2);
                        }
                    });
                }
                rycView.setAdapter(headerAdapter);
                break;
            default:
                // Letter rows start at position 3, so position 5 binds letters.get(2);
                // getItemCount adds 3 for the same reason.
                Letter letter = letters.get(position - 3);
                holder.setText(R.id.sc_item_content, letter.name);
                RecyclerView itemRecycler = (RecyclerView) holder.findView(R.id.sc_item_recycler);
                itemRecycler.setLayoutManager(new LinearLayoutManager(context));
                // When the map holds no adapter for this position, a new one is built over
                // letter.citys and its item clicks are routed to notifyCityClick.
                SwitchCityItemAdapter itemAdapter = itemAdapters.get(position);
                if (null == itemAdapter) {
                    itemAdapter = new SwitchCityItemAdapter(context, letter.citys, R.layout.switch_item_recycyler_item);
                    itemAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object item, int pos) {
                            notifyCityClick((City) item, 3);
                        }
                    });
                }
                itemRecycler.setAdapter(itemAdapter);
                break;
        }
    }

    public void updateEvent(SwitchCityEvent event) {
        this.event = event;
        // Only row 0 reads the event, so rebinding that single row is enough to show the new
        // location.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Three fixed rows come before the letter groups, so an empty letter list still yields 3
        // rows.
        return letters.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1, 2, 3 and 7 give types 0, 2, 1, 3 and 3.
        int viewEntity = 2;
        if (position == 0) {
            viewEntity = 0;
        } else if (position == 1) {
            viewEntity = 2;
        } else if (position == 2) {
            viewEntity = 1;
        } else {
            viewEntity = 3;
        }
        return viewEntity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns the package's ViewHolder for every view
        // type.
        bindHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public interface OnCityClickListener {
        public void onCityClick(City city, int type);
    }
}
