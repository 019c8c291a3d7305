/*
 * Turns one WeatherEntity into RecyclerView rows whose titles and texts come from string
 * resources. setWeather rebuilds the title and text pairs for every row after the first, then
 * notifies the view; row 0 is formatted from the entity itself on each bind. Before the first
 * setWeather the adapter reports no rows. For example, three forecast days with all six advice
 * pairs present give 1 + 3 + 1 + 6 = 11 rows.
 */
package com.torlalin.weather.prsentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.prsentation.presenter.WeatherPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the weather screen: the current weather first, then one row per forecast day, the air
 * quality and the advice items. Every row view is tagged with its Integer position.
 */
public class CityWeatherAdapter extends RecyclerView.Adapter<CityWeatherAdapter.RowHolder> {
    private final Context context;
    private WeatherEntity weather;
    /**
     * Title and text of every row after the first.
     */
    private final List<String[]> lines = new ArrayList<String[]>();

    public CityWeatherAdapter(Context context, WeatherPresenter presenter, RecyclerView recyclerView) {
        this.context = context;
    }

    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
        // Clearing first lets each new entity replace the old rows instead of adding to them.
        lines.clear();
        // A null forecast list just adds no day rows; the air-quality row below is added in every
        // case.
        if (weather.getForecasts() != null) {
            for (WeatherEntity.Forecast day : weather.getForecasts()) {
                lines.add(new String[]{day.getDate(), context.getString(R.string.forecast_day,
                        day.getTextDay(), day.getTextNight(), day.getMinTemperature(), day.getMaxTemperature())});
            }
        }
        lines.add(new String[]{context.getString(R.string.air_quality), context.getString(R.string.air_quality_text,
                weather.getAqi(), weather.getQuality(), weather.getPm25(), weather.getPm10())});
        addAdvice(R.string.advice_dressing, weather.getDressingBrief(), weather.getDressingText());
        addAdvice(R.string.advice_uv, weather.getUvBrief(), weather.getUvText());
        addAdvice(R.string.advice_car_wash, weather.getCarWashBrief(), weather.getCarWashText());
        addAdvice(R.string.advice_travel, weather.getTravelBrief(), weather.getTravelText());
        addAdvice(R.string.advice_flu, weather.getFluBrief(), weather.getFluText());
        addAdvice(R.string.advice_sport, weather.getSportBrief(), weather.getSportText());
        notifyDataSetChanged();
    }

    private void addAdvice(int titleId, String brief, String text) {
        // An advice row is skipped only when both brief and text are null.
        if (brief != null || text != null) {
            lines.add(new String[]{context.getString(titleId) + " " + brief, text});
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the current-weather row, which has no entry in lines.
        return weather == null ? 0 : 1 + lines.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The int is boxed, so getTag() returns an Integer equal to the adapter position at bind
        // time.
        holder.itemView.setTag(position);
        if (position == 0) {
            holder.title.setText(context.getString(R.string.now_weather, weather.getConditionText(), weather.getTemperature()));
            holder.text.setText(context.getString(R.string.now_detail, weather.getFeelsLike(), weather.getHumidity(),
                    weather.getWindDirection(), weather.getWindScale(), weather.getUpdateTime()));
        } else {
            // Shifted by one because row 0 is built from the entity, not from lines; e.g. position
            // 1 shows lines.get(0), the first forecast day or, with no forecasts, the air quality.
            String[] line = lines.get(position - 1);
            holder.title.setText(line[0]);
            holder.text.setText(line[1]);
        }
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_weather_item_title);
            text = itemView.findViewById(R.id.tv_weather_item_text);
        }
    }
}
