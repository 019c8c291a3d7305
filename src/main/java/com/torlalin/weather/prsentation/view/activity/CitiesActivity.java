/*
 * Runs the city chooser and lets CityListPresenter drive it through the CityListView methods.
 * initViews, called from onCreate, finds the views, wires the listeners and creates the presenter.
 * onStart asks the presenter to refresh, onStop stops it, and releaseResources destroys it. The
 * list is refiltered with the search text on every edit and each time it is shown. Choosing the
 * located row or a list row starts CityWeatherActivity with that id and the located id, then
 * finishes this screen.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.prsentation.presenter.CityListPresenter;
import com.torlalin.weather.prsentation.view.CityListView;

import java.util.List;

/**
 * City chooser. The typed text filters the list, and the row above it shows the located city when
 * the splash screen found one. Picking a city opens its weather and closes the list.
 */
public class CitiesActivity extends BaseActivity implements CityListView, View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher {
    private CityListPresenter presenter;
    private CityAdapter adapter;
    /**
     * Passed on as loc_city_id by every openCityWeather call, whether or not it is null.
     */
    private String locCityId; // 定位城市id，未定位时为null

    private EditText searchText;
    private View currentCityLayout;
    private TextView currentCityText;
    private ListView cityList;
    private View loadingView;
    private View errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onStart, because onStart calls presenter.refresh() and the
        // presenter is created inside initViews.
        initViews();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cities);

        searchText = findViewById(R.id.et_cities_search);
        currentCityLayout = findViewById(R.id.ll_cities_current);
        currentCityText = findViewById(R.id.tv_cities_current);
        cityList = findViewById(R.id.lv_cities);
        loadingView = findViewById(R.id.pb_cities_loading);
        errorLayout = findViewById(R.id.ll_cities_error);

        adapter = new CityAdapter();
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(this);
        searchText.addTextChangedListener(this);
        currentCityLayout.setOnClickListener(this);
        findViewById(R.id.bt_cities_retry).setOnClickListener(this);

        // Only the splash screen passes the keys; the located city counts when locating succeeded.
        Intent intent = getIntent();
        // A missing locate_result reads as false, so any other launch leaves locCityId null.
        if (intent.getBooleanExtra("locate_result", false)) {
            locCityId = intent.getStringExtra("loc_city_id");
        }
        // Created after every view lookup, since the presenter receives this activity as its
        // CityListView.
        presenter = new CityListPresenter(this);
        presenter.setCityKeys(locCityId, locCityId);
        presenter.loadImage(findViewById(R.id.iv_cities_current), R.drawable.ic_location_city_white_24dp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing on each onStart reloads the list whenever the screen comes back into view;
        // onStop undoes it.
        presenter.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void releaseResources() {
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        cityList.setVisibility(View.VISIBLE);
        // Refilters with whatever is already typed, so a list shown after loading matches the
        // search box rather than the full set.
        presenter.filterCities(searchText.getText().toString());
    }

    @Override
    public void hideList() {
        cityList.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCities(List<CityEntity> cities) {
        // Replaces the rows rather than appending to them.
        adapter.clear();
        adapter.addAll(cities);
    }

    @Override
    public void setCurrentCity(String city, String title) {
        currentCityText.setText(title);
    }

    @Override
    public void showCurrentCity() {
        currentCityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCurrentCity() {
        currentCityLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the located-city row and the retry button are registered with this listener, so
        // every other click is a retry.
        if (v.getId() == R.id.ll_cities_current) {
            openCityWeather(locCityId);
        } else {
            presenter.loadCities();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current rows, which are the last list passed to
        // showCities.
        openCityWeather(adapter.getItem(position).getCityId());
    }

    private void openCityWeather(String cityId) {
        Intent intent = new Intent(this, CityWeatherActivity.class);
        intent.putExtra("selected_city_id", cityId);
        intent.putExtra("loc_city_id", locCityId);
        startActivity(intent);
        // Finishing removes the chooser from the back stack, so Back from the weather screen does
        // not return here.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit sends the whole current text, not just the changed part.
        presenter.filterCities(s.toString());
    }

    /**
     * Shows each city with its province beneath it.
     */
    private final class CityAdapter extends ArrayAdapter<CityEntity> {
        CityAdapter() {
            // text1 is the field ArrayAdapter fills with toString(); getView then overwrites it
            // and text2 with the city and province.
            super(CitiesActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView reuses convertView when given, so both texts are set again for the
            // row's own city on every bind.
            View row = super.getView(position, convertView, parent);
            ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getCity());
            ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getProvince());
            return row;
        }
    }
}
