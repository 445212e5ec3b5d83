/*
 * Builds the right-hand simple-mode panel: a clock, a date, a weather icon, the city name and the
 * temperature. It registers itself with the shared location state and with its own WeatherManager.
 * Cached city and weather values are restored from preferences before the views are filled, so the
 * last known data shows at once. The listener callbacks later refresh the city, temperature and
 * icon and set weatherStatus. The package-level click listeners read weatherStatus and the views
 * to decide whether to speak the weather or open the location screen.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.WeatherLastCityPreference;
import com.tallavia.iris.weather.CityChangeListener;
import com.tallavia.iris.weather.LocationState;
import com.tallavia.iris.weather.LocationTracker;
import com.tallavia.iris.weather.WeatherData;
import com.tallavia.iris.weather.WeatherIcon;
import com.tallavia.iris.weather.WeatherManager;
import com.tallavia.iris.weather.WeatherRefreshListener;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.FontManager;
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.TextFitter;
import com.tallavia.prodigi.common.ui.Themes;

import java.util.Timer;

final public class SimpleModeWidgets extends MenuItemBase implements CityChangeListener, WeatherRefreshListener {
    /**
     * Non-null only while a loading-dots timer is active; stopLoadingDots cancels it and sets it
     * back to null.
     */
    Timer                               loadingTimer;
    private TextClock                   dateView;
    final Activity                      activity;
    private ImageView                   weatherIconView;
    /**
     * Holds a WeatherStatus constant that the weather click listeners check. It starts as
     * UNAVAILABLE and becomes AVAILABLE only in the refresh and city-change callbacks.
     */
    int                                 weatherStatus;
    private ShapeDrawable               borderDrawable;
    private LocationState               weatherData;
    /**
     * Created per panel in the constructor; its data also supplies the summary that the weather
     * listeners speak.
     */
    final WeatherManager                weatherInfo;
    TextClock timeView;
    /**
     * Kept so that applyStyle can re-tint the current icon without reloading it.
     */
    private Drawable                    weatherIcon;
    TextView                            cityView;
    TextView                            degreeView;

    public SimpleModeWidgets(Activity activity, ViewGroup group) {
        super(activity, R.layout.simple_mode_widgets, group);
    // ===================================================================================== constructor

        this.activity = activity;

        // The location state comes from the tracker singleton and is shared. Registering here
        // means onCityChanged is called when its city changes.
        this.weatherData = LocationTracker.getInstance().state;
        this.weatherData.addListener(this);

        // ================================================================================= Restore last city
        WeatherLastCityPreference lastCity = this.weatherData.cityPreference;
        // The saved city is applied only if a preference was stored; otherwise the state's current
        // city stays.
        if (lastCity.exists()) {
            this.weatherData.city = lastCity.getString();
        }

        weatherInfo = new WeatherManager();
        weatherInfo.addListener(this);

        // ================================================================================= Restore last weather
        WeatherData data = weatherInfo.data;
        // Each cached field is restored only when its preference exists, so missing values keep
        // the WeatherData defaults. WeatherIcon.valueOf throws IllegalArgumentException if the
        // stored text is not a constant name.
        if (data.temperaturePreference.exists()) {
            data.temperature = data.temperaturePreference.getInt();
        }
        if (data.iconPreference.exists()) {
            data.icon = WeatherIcon.valueOf(data.iconPreference.getString());
        }
        if (data.summaryPreference.exists()) {
            data.summary = data.summaryPreference.getString();
        }

        // ================================================================================= GridLayout.LayoutParams
        GridLayout.LayoutParams simpleModeWidgetsGridLayoutParams = new GridLayout.LayoutParams();
        // The panel starts at row 0 and spans 2 rows, aligned to the right of its grid cell.
        simpleModeWidgetsGridLayoutParams.rowSpec = GridLayout.spec(0, 2);
        simpleModeWidgetsGridLayoutParams.setGravity(Gravity.RIGHT);

        // The grid params are set first so the getLayoutParams call below returns them. Width and
        // height are then changed on that same object.
        itemView.setLayoutParams(simpleModeWidgetsGridLayoutParams);

        // ================================================================================= Screen settings
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The panel takes a third of the screen width and the full height; a 1920-pixel-wide
        // screen gives 640.
        layoutParams.width = ScreenInfo.width / 3;
        layoutParams.height = ScreenInfo.height;
        itemView.setLayoutParams(layoutParams);

        // ================================================================================= Border
        borderDrawable = new ShapeDrawable();
        // The stroke width comes from a dimension resource, and the STROKE style means only an
        // outline is drawn around the panel.
        borderDrawable.getPaint().setStrokeWidth(activity.getResources().getDimension(R.dimen.simpleModeWidgetMarginSize));
        borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
        borderDrawable.getPaint().setColor(Themes.getCurrentPalette().getForegroundColor());
        itemView.setBackground(borderDrawable);

        // ================================================================================= Clock View
        timeView = (TextClock) itemView.findViewById(R.id.time);
        timeView.setTextColor(Themes.getCurrentPalette().getForegroundColor());
        timeView.setTypeface(FontManager.getInstance().getCurrentFont().regular.typeface);
        // The watcher refits the time text to the panel width every time the clock updates it.
        timeView.addTextChangedListener(new ClockTextWatcher(this, timeView));
        timeView.setFormat12Hour(null);

        // ================================================================================= Date View
        dateView = (TextClock) itemView.findViewById(R.id.date);
        dateView.setTextColor(Themes.getCurrentPalette().getForegroundColor());
        dateView.setTypeface(FontManager.getInstance().getCurrentFont().regular.typeface);
        // The same pattern is used for both 12- and 24-hour modes, so the date looks the same
        // whatever the device's clock setting.
        dateView.setFormat24Hour("dd MMM yyyy");
        dateView.setFormat12Hour("dd MMM yyyy");
        // Fitted once here, using the uppercased text, to the same panel width less 50 that the
        // clock watcher uses.
        TextFitter.fit(dateView, dateView.getText().toString().toUpperCase(), labelTextSize, (itemView.getLayoutParams().width - 50));

        // ================================================================================= Clock Layout
        LinearLayout clockLayoutView = (LinearLayout) itemView.findViewById(R.id.clock);
        // A tap and a long press both speak the time and date. The long-press handler consumes its
        // event, so the two never fire together.
        clockLayoutView.setOnClickListener(new ClockClickListener(this));
        clockLayoutView.setOnLongClickListener(new ClockLongClickListener(this));

        // ================================================================================= Weather Icon View
        weatherIconView = (ImageView) itemView.findViewById(R.id.weatherView);
        ViewGroup.LayoutParams weatherIconLayoutParams = weatherIconView.getLayoutParams();
        // The icon is 30% of the screen height when isArabic is true and 37.5% otherwise; on a
        // 1080-pixel-tall screen that is 324 or 405.
        if (VoiceManager.getInstance().isArabic()) {
            weatherIconLayoutParams.height = (int)(ScreenInfo.height * 0.3);
        } else {
            weatherIconLayoutParams.height = (int)(ScreenInfo.height * 0.375);
        }
        // Width is set equal to height so the icon area is square.
        weatherIconLayoutParams.width = weatherIconLayoutParams.height;
        weatherIconView.setLayoutParams(weatherIconLayoutParams);
        // This must follow the weatherIconView lookup because updateWeatherIcon draws into that
        // view.
        updateWeatherIcon();

        // ================================================================================= City View
        cityView = (TextView) itemView.findViewById(R.id.city);
        // updateCityName writes into cityView, so the view must be looked up first.
        updateCityName();
        cityView.setTextColor(Themes.getCurrentPalette().getForegroundColor());
        cityView.setTypeface(FontManager.getInstance().getCurrentFont().regular.typeface);
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        // Set to UNAVAILABLE even when cached weather was restored. Until a callback changes it, a
        // tap on the weather area opens the location screen instead of speaking.
        weatherStatus = WeatherStatus.UNAVAILABLE;

        // ================================================================================= Degree View
        degreeView = (TextView) itemView.findViewById(R.id.degree);
        degreeView.setTextColor(Themes.getCurrentPalette().getForegroundColor());
        degreeView.setTypeface(FontManager.getInstance().getCurrentFont().regular.typeface);
        degreeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        // Writes a temperature only when the manager reports complete data; otherwise the degree
        // view keeps its layout text.
        updateTemperature();

        // ================================================================================= Weather Layout
        LinearLayout weatherLayoutView = (LinearLayout) itemView.findViewById(R.id.weather);
        // Tap and long press behave the same way and both depend on weatherStatus.
        weatherLayoutView.setOnClickListener(new WeatherClickListener(this));
        weatherLayoutView.setOnLongClickListener(new WeatherLongClickListener(this));

    }

    /**
     * Fill city TextView
     */
    private boolean updateCityName() {
    // ===================================================================================== updateCityName

        String cityName = this.weatherData.city;
        // Returns false when the city is null or empty; the view then shows the uppercased generic
        // weather label instead.
        boolean isCityNameValid = true;

        // ================================================================================= Check City Name
        if (TextUtils.isEmpty(cityName)) {
            cityView.setText(CommonApplication.getInstance().getString(R.string.widget_weather_name).toUpperCase());
            isCityNameValid = false;
        } else {
            cityView.setText(cityName.toUpperCase());
        }

        return isCityNameValid;
    }

    /**
     * Re-applies the current palette's foreground color to every text view, the icon tint and the
     * border. The views then follow a theme change without being rebuilt.
     */
    @Override
    protected final void applyStyle() {
    // ===================================================================================== applyStyle

        // ================================================================================= Update Color
        ColorPalette fontSizePreference = Themes.getCurrentPalette();
        this.timeView.setTextColor(fontSizePreference.getForegroundColor());

        this.dateView.setTextColor(fontSizePreference.getForegroundColor());

        this.cityView.setTextColor(fontSizePreference.getForegroundColor());

        this.degreeView.setTextColor(fontSizePreference.getForegroundColor());

        // SRC_IN keeps the icon's shape and alpha but replaces its colors with the foreground
        // color.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(fontSizePreference.getForegroundColor(), PorterDuff.Mode.SRC_IN);

        this.weatherIcon.setColorFilter(filter);

        // The border paint is recolored and then set as the background again.
        this.borderDrawable.getPaint().setColor(fontSizePreference.getForegroundColor());
        this.itemView.setBackground(this.borderDrawable);
    }

    /**
     * With a valid city, the status becomes AVAILABLE only if weather data is already complete;
     * otherwise the previous status is kept. With no city, the status becomes UNAVAILABLE and the
     * degree margin is recomputed.
     */
    @Override
    public final void onCityChanged() {
    // ===================================================================================== onCityChanged

        if (updateCityName()) {

            if (weatherInfo.isComplete()) {
                weatherStatus = WeatherStatus.AVAILABLE;
            }

        } else {

            weatherStatus = WeatherStatus.UNAVAILABLE;
            updateDegreeMargin();
        }
    }

    /**
     * Order matters here. stopLoadingDots clears the degree text to an empty string, so it must
     * run before updateTemperature writes the new value; the other order would erase the
     * temperature. The margin is updated after the status change, and the icon is redrawn from the
     * refreshed data.
     */
    @Override
    public final void onWeatherRefresh() {
    // ===================================================================================== onWeatherRefresh

        this.stopLoadingDots();
        this.updateTemperature();
        weatherStatus = WeatherStatus.AVAILABLE;
        this.updateDegreeMargin();
        this.updateWeatherIcon();
    }

    /**
     * The format string is the Fahrenheit resource when usUnits is true and the Celsius one
     * otherwise, filled with the integer temperature. Without complete data nothing is written.
     */
    private void updateTemperature() {
    // ===================================================================================== updateTemperature

        if (weatherInfo.isComplete()) {

            // ===================================================================== Temperature Resource
            String degreeFormat = weatherInfo.usUnits ? CommonApplication.getInstance().getString(R.string.degree_fahrenheit)
                    : CommonApplication.getInstance().getString(R.string.degree_celsius);

            // ===================================================================== Temperature
            this.degreeView.setText(String.format(degreeFormat, this.weatherInfo.data.temperature));
        }
    }

    /**
     * When the city name wraps onto more than one line, the temperature is pulled up by a 25 dp
     * negative top margin; otherwise the margin is 0. At a density of 2.0 the margin is -50
     * pixels.
     */
    private void updateDegreeMargin() {
    // ===================================================================================== updateDegreeMargin

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.degreeView.getLayoutParams();

        if (this.cityView.getLineCount() > 1) {
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -25, activity.getResources().getDisplayMetrics());
        } else {
            params.topMargin = 0;
        }

        this.degreeView.setLayoutParams(params);
    }

    /**
     * Change the Weather icon according to weather condition
     */
    private void updateWeatherIcon() {
    // ===================================================================================== updateWeatherIcon

        WeatherIcon default_icon = WeatherIcon.PARTLY_CLOUDY_DAY;

        int drawableId;
        // A null icon falls back to PARTLY_CLOUDY_DAY. Any constant not listed below falls to the
        // default branch and shows the cloudy drawable.
        WeatherIcon icon = this.weatherInfo.data.icon != null ? this.weatherInfo.data.icon : default_icon;

        //=================================================================================== Switch Weather Icon
        switch (icon) {
            case CLEAR_DAY:
                drawableId = R.drawable.ic_clear_day;
                break;
            case CLEAR_NIGHT:
                drawableId = R.drawable.ic_clear_night;
                break;
            case CLOUDY:
                drawableId = R.drawable.ic_cloudy;
                break;
            case FOG:
                drawableId = R.drawable.ic_fog;
                break;
            case PARTLY_CLOUDY_DAY:
                drawableId = R.drawable.ic_partly_cloudy_day;
                break;
            case PARTLY_CLOUDY_NIGHT:
                drawableId = R.drawable.ic_partly_cloudy_night;
                break;
            case RAIN:
                drawableId = R.drawable.ic_rain;
                break;
            case SLEET:
                drawableId = R.drawable.ic_sleet;
                break;
            case SNOW:
                drawableId = R.drawable.ic_snow;
                break;
            case THUNDER:
                drawableId = R.drawable.ic_thunder;
                break;
            case WIND:
                drawableId = R.drawable.ic_wind;
                break;
            default:
                drawableId = R.drawable.ic_cloudy;
        }

        // ================================================================================= Weather Icon
        this.weatherIcon = activity.getResources().getDrawable(drawableId);

        // ================================================================================= Color Effect
        PorterDuffColorFilter filter= new PorterDuffColorFilter(Themes.getCurrentPalette().getForegroundColor(), PorterDuff.Mode.SRC_IN);
        // The icon is tinted with the palette's foreground color each time it loads, and the same
        // tint is applied again in applyStyle.
        this.weatherIcon.setColorFilter(filter);

        // ================================================================================= Set Image
        this.weatherIconView.setImageDrawable(this.weatherIcon);
    }

    /**
     * Does nothing when no timer is running. Otherwise it cancels the timer, clears the dots and
     * sets the field to null, so a second call is a no-op.
     */
    public final void stopLoadingDots() {
    // ===================================================================================== stopLoadingDots

        if (this.loadingTimer != null) {
            this.loadingTimer.cancel();

            this.degreeView.setText("");

            this.loadingTimer = null;
        }
    }
}
