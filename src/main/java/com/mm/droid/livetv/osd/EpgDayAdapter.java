/*
 * Builds a seven-page EPG view, one page per day starting at the server's current day. Each page
 * holds a one-column list of that day's programs, or a no-data message. updatePrograms sorts a
 * flat program list into per-day lists keyed by formatted date string. onBindViewHolder rebuilds
 * the same key for each page and hands the matching list to a fresh ProgramListAdapter. The shared
 * ProgramFocusListener goes to every inner adapter and also hears focus changes on the no-data
 * message.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.time.ServerClock;
import app.core.DateUtils;
import app.core.TypefaceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class EpgDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys are date strings from dateFormat; a page finds its programs only when its own key,
     * built with the same format, matches exactly.
     */
    private Map<String, List<EpgBean>> dayPrograms = new HashMap<>();
    private Context context;
    private SimpleDateFormat dateFormat;
    private ProgramFocusListener listener;
    private int focusedIndex = 0;

    public EpgDayAdapter(Context context, ProgramFocusListener listener, RecyclerView recyclerView) {
        this.context = context;
        this.listener = listener;
        // The pattern comes from a string resource, so the day keys follow whatever date layout
        // that resource gives.
        dateFormat = new SimpleDateFormat(context.getString(StringIds.ddMMyyyy));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(LayoutIds.epg_dialog_parent, parent, false));
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView weekView;
        public TextView dateView;
        public VerticalGridView epgList;
        public TextView noDataView;
        DayViewHolder(View itemView) {
            super(itemView);
            weekView = itemView.findViewById(ResourceIds.tv_week);
            dateView = itemView.findViewById(ResourceIds.tv_date);
            epgList = itemView.findViewById(ResourceIds.plv_epg);
            noDataView = itemView.findViewById(ResourceIds.tv_not_data);
            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyBold(weekView);
                TypefaceUtils.applyRegular(dateView);
                TypefaceUtils.applyRegular(noDataView);
            } else{
                TypefaceUtils.applyMedium(weekView);
                TypefaceUtils.applyLight(dateView);
                TypefaceUtils.applyRegular(noDataView);
            }
            epgList.setNumColumns(1);
            epgList.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_LOW_EDGE);
            // The no-data message is the only focusable content on an empty page, so its focus
            // gain and loss are reported as reaching the edge.
            noDataView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (listener != null) {
                        listener.onEdgeReached(hasFocus);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the map from scratch each call, so programs from an earlier call never linger.
     */
    private void classifyPrograms(List<EpgBean> epgBean) {
        dayPrograms.clear();
        // With null input the map stays empty and all seven pages show the no-data message after
        // the refresh.
        if(epgBean == null) {
            Timber.w("epg data set to null");
            return;
        }
        // Each bean is filed under the day of its date value. For example, a bean whose date
        // formats to day A and whose start time formats to day B is added to both A's and B's
        // lists, keeping input order.
        for (int i = 0; i < epgBean.size(); i++) {
            EpgBean bean = epgBean.get(i);
            String program_date_key = dateFormat.format(new Date(bean.getDate().longValue()));
            List<EpgBean> ds = dayPrograms.get(program_date_key);
            if (ds == null) {
                ds = new ArrayList<>();
                dayPrograms.put(program_date_key, ds);
            }
            ds.add(bean);
            // a program reaching into another day is listed under that day too,
            // unless it touches that day only at its very start
            String program_date_key2 = dateFormat.format(new Date(bean.getStartTime().longValue()));
            if (!program_date_key.equals(program_date_key2)) {
                if (DateUtils.parseDateMillis(program_date_key2) != bean.getStartTime().longValue()) {
                    ds = dayPrograms.get(program_date_key2);
                    if (ds == null) {
                        ds = new ArrayList<>();
                        dayPrograms.put(program_date_key2, ds);
                    }
                    ds.add(bean);
                }
            }
        }

        Timber.d("classifyData: size = " + dayPrograms.size());
    }

    /**
     * Must be called for new data to appear; it regroups and then rebinds all seven pages.
     */
    void updatePrograms(List<EpgBean> epgBean) {
        classifyPrograms(epgBean);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DayViewHolder epg_holder = (DayViewHolder) holder;
        // Tags each page view with its 1-based number as a string, e.g. "1" for today's page.
        epg_holder.itemView.setTag(position + 1 + "");

        // Holds the current server time; adding position whole days gives the key for that page,
        // e.g. position 2 is the date two days after the server's today.
        long todayStartMillis = ServerClock.getInstance().currentTimeMillis();
        String currentDateKey = dateFormat.format(new Date(todayStartMillis + TimeUnit.DAYS.toMillis((position))));
        List<EpgBean> programs = dayPrograms.get(currentDateKey);
        epg_holder.weekView.setText(DateUtils.getWeekdayFromDate(currentDateKey));
        epg_holder.dateView.setText(currentDateKey);
        if (programs == null || programs.size() == 0) {
            epg_holder.epgList.setVisibility(View.GONE);
            epg_holder.noDataView.setVisibility(View.VISIBLE);
        } else {
            epg_holder.epgList.setVisibility(View.VISIBLE);
            epg_holder.noDataView.setVisibility(View.GONE);
        }
        // Only the first page, today, draws its weekday and date in the focus color.
        int color = ColorRes.item_normal_color;
        if (position == 0) {
            color = ColorRes.item_focus_color;
        }
        epg_holder.weekView.setTextColor(context.getResources().getColor(color));
        epg_holder.dateView.setTextColor(context.getResources().getColor(color));
        // A new inner adapter is made on every bind; programs may be null when the day has no
        // data.
        ProgramListAdapter adapter = new ProgramListAdapter(context, programs, listener);
        // Passes the start of the page's day, counted from the device's today plus position days.
        adapter.setCurrentTime(
                DateUtils.getTodayStartMillis() + TimeUnit.DAYS.toMillis(position));
        // On today's page, the first program whose range from its date value up to, but not
        // including, its start time contains the current server time is preselected; if none
        // matches, nothing is selected.
        if (position == 0 && programs != null && programs.size() > 0) {
            for (int i = 0; i < programs.size(); i++) {
                EpgBean e = programs.get(i);
                if (todayStartMillis >= e.getDate() && todayStartMillis < e.getStartTime()) {
                    focusedIndex = i;
                    adapter.setSelectedPosition(i);
                    break;
                }
            }

        }
        epg_holder.epgList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // Fixed at seven pages, today plus the six following days, whatever days the data covers.
        return 7;
    }
}
