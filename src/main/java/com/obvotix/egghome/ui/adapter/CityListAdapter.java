/*
 * Backs a city picker list with one flat row sequence. Row 0 shows the locate result, rows 1 to 6
 * show the fixed hot cities, and the rows after them show the given cities. Those cities must
 * already be sorted by pinyin, because both the headers and getLetterPosition depend on that
 * order. updateLocateState changes what row 0 shows and does on tap, and getLetterPosition maps a
 * side letter bar to a row. Taps go to an optional listener.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.City;
import com.obvotix.egghome.bean.LocateState;

import java.util.List;

/**
 * City picker list: the located city first, then the hot cities, then every city under its pinyin
 * initial.
 */
public class CityListAdapter extends BaseAdapter {
    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "杭州", "成都"};
    /** Rows before the full list: the locate row and the hot cities. */
    private static final int TOP_COUNT = 1 + HOT_CITIES.length;

    private final Context mContext;
    private final List<City> mCities;
    /**
     * Starts as LOCATING, so row 0 reads as locating until updateLocateState is called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    /**
     * Shows the locate result: one of the LocateState codes, with the city for SUCCESS.
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * The row to jump to for a letter-bar entry ("定位", "热门" or a letter): the first city whose
     * initial is that letter, else the next letter present, else the last row.
     */
    public int getLetterPosition(String letter) {
        if ("定位".equals(letter)) {
            return 0;
        }
        if ("热门".equals(letter)) {
            return 1;
        }
        for (int i = 0; i < mCities.size(); i++) {
            // Compares one-letter strings in letter order. With initials A, B, D and the letter C,
            // the loop stops at the first D, so a letter with no cities jumps to the next letter
            // present.
            if (initial(mCities.get(i)).compareTo(letter) >= 0) {
                return TOP_COUNT + i;
            }
        }
        // Reached when every initial sorts before the letter or the list is empty; with an empty
        // list this is row 6, the last hot city.
        return getCount() - 1;
    }

    private static String initial(City city) {
        // Needs a non-empty pinyin, because substring(0, 1) throws on an empty one.
        return city.getPinyin().substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return TOP_COUNT + mCities.size();
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return locatedCity;
        }
        // Rows 1 to 6 index HOT_CITIES from 0; from row 7 on, row 7 is the first entry of mCities.
        return position < TOP_COUNT ? HOT_CITIES[position - 1] : mCities.get(position - TOP_COUNT).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with old contents, so every branch below sets the name and the
        // header again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.cp_item_city, parent, false);
        TextView letter = view.findViewById(R.id.tv_item_city_letter);
        TextView name = view.findViewById(R.id.tv_item_city_name);
        String header = null;
        if (position == 0) {
            header = "定位城市";
            if (locateState == LocateState.SUCCESS) {
                name.setText(locatedCity);
            } else if (locateState == LocateState.FAILED) {
                name.setText("定位失败，点击重新定位");
            } else {
                name.setText("正在定位…");
            }
        } else {
            name.setText((String) getItem(position));
            if (position == 1) {
                header = "热门城市";
            } else if (position >= TOP_COUNT) {
                String current = initial(mCities.get(position - TOP_COUNT));
                // A header shows on the first city row and wherever the initial differs from the
                // row above. For example, initials A, A, B give headers on the first and third
                // city rows.
                if (position == TOP_COUNT || !current.equals(initial(mCities.get(position - TOP_COUNT - 1)))) {
                    header = current;
                }
            }
        }
        letter.setVisibility(header == null ? View.GONE : View.VISIBLE);
        letter.setText(header);
        // A new listener on every bind captures this row's position and replaces whatever a
        // recycled view carried.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) {
                    return;
                }
                // A tap on row 0 while still locating does nothing.
                if (position != 0) {
                    onCityClickListener.onCityClick((String) getItem(position));
                } else if (locateState == LocateState.SUCCESS) {
                    onCityClickListener.onCityClick(locatedCity);
                } else if (locateState == LocateState.FAILED) {
                    onCityClickListener.onLocateClick();
                }
            }
        });
        return view;
    }

    /**
     * Taps on a city row, and on the locate row after a failed location.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }
}
