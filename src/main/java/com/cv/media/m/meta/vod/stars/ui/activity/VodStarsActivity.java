/*
 * Shows a person profile on a TV screen: either a name list built from passed credits data when
 * there are several people, or a single-person introduction. Alongside it appear the photo, name,
 * star meter, birth details, biography and a one-row grid of known videos. configUI binds views,
 * creates the grid, reads the intent and attaches listeners in that order, because parsing touches
 * views and binding touches the grid adapter. The presenter registers callbacks through the notify
 * methods and pushes data back through the show methods. The persons list, the two ids and
 * personDetail together decide the layout and whether focus moves automatically.
 */
package com.cv.media.m.meta.vod.stars.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.MetaItem;
import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.meta.R;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.core.util.VodUtils;
import com.cv.media.m.meta.vod.search.widget.MetaHorizontalGridView;
import com.cv.media.m.meta.vod.stars.contract.VodStarsView;
import com.cv.media.m.meta.vod.view.DetailListAdapter;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;
import com.cv.media.m.meta.vod.view.MuluListView;

import app.log.Logger;
import app.loading.LoadingDialogManager;
import api.client.MediaApi;
import api.model.Credits;
import api.model.CreditsData;
import api.model.CrewMember;
import api.model.PersonDetail;
import api.model.ResultResponse;
import ui.image.ListUtils;
import app.analytics.ActivityPageTracker;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * Reachable through ARouter under its route path; the static start helpers below use explicit
 * intents instead.
 */
@Route(path = "/vod/starts")
public class VodStarsActivity extends MVPBaseActivity implements VodStarsView {
    private static final String TAG = VodStarsActivity.class.getSimpleName();
    private static int sInstanceCount = 1;
    /**
     * Draws the highlight over the focused view; its target and background are chosen per focus
     * change in onCreate.
     */
    FocusHighlightView focusHelper; // animation play highlight
    private LinearLayoutManagerTV layoutManager = null;
    private TextView biographyView;//简介
    private ImageView photoView;//演员头像
    private TextView nameView;//明星姓名
    private TextView metaView;//明星代的票数
    private TextView bornDateView;//出生日期
    private TextView bornCityView;//出生地
    private TextView noBiographyView;//没有简介
    private MuluListView nameList; //明星名字列表

    private LinearLayout leftListLayout; // 明星昵称和代表作父布局
    private LinearLayout noDetailLayout;
    private LinearLayout detailMsgLayout;
    private LinearLayout gridLayout; // 代表影片父布局
    private RelativeLayout knownNoneLayout; // 无代表影片布局
    private LinearLayout introduceLayout; //介绍父布局

    private LinearLayout linearLayout;

    private MetaHorizontalGridView knownVodList; // 代表影片列表

    private TvTitleBar titleBar;

    /**
     * -1 means no numeric id was passed; requestPersonId compares against exactly -1 to pick
     * credits mode.
     */
    private long personId = -1L;

    /**
     * Chosen from the credits data by personType. Two or more entries switch the screen into
     * name-list mode.
     */
    private List<CrewMember> persons = new ArrayList<>();

    private CreditsData castInfo;
    private NameAdapter nameAdapter;

    private String type;

    /*影片title*/
    private String title;
    private Animation breathingAnimation;
    private Context context = this;

    private VodListAdapter knownVodAdapter;
    /**
     * The same list instance is handed to the adapter and read by the click handler, so it is
     * cleared and refilled rather than replaced.
     */
    private ArrayList<MetaItem> knownVideos;
    private PersonDetail personDetail;
    private String exPersonId;
    /**
     * Stored by the notify methods so that requestPersonId can report an id later.
     */
    Callback<Long> personIdCallback = null;
    Callback<String> exPersonIdCallback = null;

    /**
     * Credits mode applies only when exPersonId is empty and personId is negative. For example,
     * personId 42 with no exPersonId takes the id branch. In credits mode, a personType other than
     * the three handled leaves persons as the initial empty list, which leads to the introduction
     * layout.
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        type = intent.getStringExtra("Type") == null ? "Movies" : intent.getStringExtra("Type");
        title = intent.getStringExtra("Title");
        titleBar.setTitles(type, title);
        if (TextUtils.isEmpty(intent.getStringExtra("exPersonId")) && intent.getLongExtra("personId", -1) < 0) {
            castInfo = (CreditsData) intent.getSerializableExtra("CastParcelable");
            String personType = intent.getStringExtra("personType");
            switch (personType) {
                case "actors":
                    persons = castInfo.getActors();
                    break;
                case "directors":
                    persons = castInfo.getDirectors();
                    break;
                case "writers":
                    persons = castInfo.getWriters();
                    break;
            }

            // Three actors give the name list; one or zero collapse to the introduction layout.
            if (hasMultiplePersons()) {
                setupNameAdapter();
            } else {
                showIntroduceLayout();
            }
        } else {
            exPersonId = intent.getStringExtra("exPersonId");
            personId = intent.getLongExtra("personId", -1);
            showIntroduceLayout();
        }
    }

    /**
     * Must run before bindListeners, which attaches a click listener to knownVodAdapter. One row
     * makes the grid scroll horizontally only.
     */
    private void setupKnownVodGrid() {
        knownVideos = new ArrayList<>();
        knownVodAdapter = new VodListAdapter<>(this, 3);
        knownVodList.setNumRows(1);
        knownVodList.setAdapter(knownVodAdapter);
    }

    /**
     * True only for a non-null list of at least two. This value gates automatic focus moves and
     * focusability changes across the class.
     */
    private boolean hasMultiplePersons() {
        return persons != null && persons.size() > 1;
    }

    private void onBiographyFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            biographyView.setTextColor(getResources().getColor(R.color.vod_highlight_color));
        } else {
            biographyView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Biographies shorter than five characters do not open the full-text dialog.
     */
    private void onBiographyClick(View view) {
        if (personDetail == null || personDetail.getBiography().length() < 5)
            return;

        showBiography(personDetail.getName(), personDetail.getBiography());
        return;
    }

    /**
     * When focus lands on the ListView itself, it is forwarded to the selected row, or else the
     * first row, so that a row carries the highlight. With no rows, focus is requested on the list
     * again.
     */
    private void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus instanceof ListView) {
            View selView = nameList.getSelectedView();
            View firstView = nameList.getChildAt(0);

            if (selView != null)
                newFocus = selView;
            else if (firstView != null)
                newFocus = firstView;

            newFocus.requestFocus();
        }
    }

    /**
     * In multi-person mode the view keeps its focusability. Otherwise text that trims to nothing,
     * such as spaces only, makes the view unfocusable.
     */
    private void setFocusableIfNotEmpty(View view, String testString) {
        if (hasMultiplePersons()) {
            return;
        } else {
            if (StringUtils.trimToNull(testString) == null) {
                view.setFocusable(false);
            } else {
                view.setFocusable(true);
            }
        }
    }

    private void setupNameAdapter() {
        nameAdapter = new NameAdapter(getApplicationContext(), persons);
        nameList.setAdapter(nameAdapter);
    }

    /**
     * Called from both configUI and onResume. The view listener setters replace their earlier
     * listeners, while the global focus listener is added again on each call.
     */
    private void bindListeners() {
        nameList.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Raises the selected row above its siblings so its enlarged background is
                        // not clipped by neighbours.
                        if (view != null) {
                            view.bringToFront();
                        }

                        if (nameAdapter != null) {
                            Log.d("position", "------>position = " + position);
                            // Recording the focused row and redrawing lets getView paint the focus
                            // background on the new row.
                            nameAdapter.setFocusedPosition(position);
                            nameAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        nameList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The focus background is drawn only while the list itself holds focus.
                if (nameAdapter != null) {
                    Log.d("position", "------>hasFocus = " + b);
                    nameAdapter.setHasFocus(b);
                    nameAdapter.notifyDataSetChanged();
                }

            }
        });

        biographyView.setOnFocusChangeListener((View view, boolean hasfocus) -> onBiographyFocusChanged(view, hasfocus));
        biographyView.setOnClickListener(view -> onBiographyClick(view));

        knownVodAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The bounds check skips clicks on positions beyond the loaded videos. A valid
                // click opens the detail route with the item's meta id.
                if (position < knownVideos.size()) {
                    MetaItem metaItem = knownVideos.get(position);
                    ARouter.getInstance().build("/vod/detail")
                            .withLong("VIDEO_ID", metaItem.getMetaId())
                            .navigation(context);
                }
            }
        });

        ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalFocusChangeListener((oldFocus, newFocus) -> onGlobalFocusChanged(oldFocus, newFocus));
        }
    }

    private void bindPersonDetail(PersonDetail detail) {
        nameView.setText(detail.getName());
        // A star meter of -1 is shown as empty text. For example, 57 is shown as "57".
        String mMeta = detail.getStarMeter() == -1 ? "" : "" + detail.getStarMeter();
        metaView.setText(mMeta);

        // When the birthplace trims to nothing, the city text is cleared and only the date's
        // focusability is updated.
        if (StringUtils.trimToNull(detail.getPlaceOfBirth()) != null) {
            bornDateView.setText(detail.getBirthday());
            bornCityView.setText(detail.getPlaceOfBirth());
            setFocusableIfNotEmpty(bornDateView, detail.getBirthday());
            setFocusableIfNotEmpty(bornCityView, detail.getPlaceOfBirth());
        } else {
            bornDateView.setText(detail.getBirthday());
            bornCityView.setText("");
            setFocusableIfNotEmpty(bornDateView, detail.getBirthday());
        }

        biographyView.setText(detail.getBiography());
        // A null or empty biography becomes unfocusable and shows the placeholder instead.
        if (detail.getBiography() == null || "".equals(detail.getBiography())) {
            biographyView.setFocusable(false);
            noBiographyView.setVisibility(View.VISIBLE);

            hasMultiplePersons();
        } else {
            biographyView.setVisibility(View.VISIBLE);
            biographyView.setFocusable(true);
            noBiographyView.setVisibility(View.GONE);
            biographyView.setText(detail.getBiography());

            hasMultiplePersons();
        }

        // Falls back to the default head drawable when the photo cannot be shown.
        ListUtils.loadImage(this, detail.getPhotoUrl(), photoView, R.drawable.default_head, null);
    }

    /**
     * 入口无明星 且 根据exPersonId 获取明星card
     */
    public static void startByExPersonId(Context context, String exPersonId, long personId, String title) {
        // No Type or credits are passed, so parseIntent takes the id branch and the title bar type
        // defaults to "Movies".
        Bundle bundle = new Bundle();
        bundle.putString("exPersonId", exPersonId);
        bundle.putLong("personId", personId);
        bundle.putString("Title", title);
        Intent intent = new Intent(context, VodStarsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The credits travel as a Serializable extra, and personType selects which list parseIntent
     * reads.
     */
    public static void startWithCast(Context context, String type, String title, CreditsData creditsData, String personType) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("Title", title);
        bundle.putSerializable("CastParcelable", creditsData);
        bundle.putString("personType", personType);
        Intent intent = new Intent(context, VodStarsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Directors request offset 10 with limit 0; every other type requests offset 0 with limit 20.
     * The fetch runs on the io scheduler, and the result starts the screen from a new thread. A
     * failure is only logged.
     */
    public static void openMoreStars(final Context context, final String type, final String title, String personType, long index, CloudFileRef fileRef, String grouping) {
        boolean isDirectors = "directors".equals(personType);
        int limit = isDirectors ? 0 : 20;
        int offset = isDirectors ? 10 : 0;
        MediaApi.getInstance().fetchSeasonCasts(index, fileRef, grouping, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<ResultResponse<Credits>>() {
                    @Override
                    public void accept(ResultResponse<Credits> result) {
                        CreditsData castData = new CreditsData(result.getResult());
                        VodStarsActivity.startWithCast(context, type, title, castData, personType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "--- open more stars activity failed");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the current personId for page tracking before the layout is configured.
        putExtraForClass(personId);
        putPageInfo(ActivityPageTracker.pageInfoIdsKey, Arrays.asList(personId));
        breathingAnimation = AnimationUtils.loadAnimation(this, R.anim.starts_breathing);
        final int insetSize = getResources().getDimensionPixelOffset(R.dimen.c_ui_sm_2);
        // For a ListView target the helper clears its background, uses a transparent one and
        // returns null, so the rows' own backgrounds show. Any other view gets insets, the normal
        // highlight and the breathing animation.
        focusHelper = new FocusHighlightView(this) {
            @Override
            public View resolveFocusTarget(View prevFocused, View newFocused) {
                if (newFocused instanceof ListView) {
                    focusHelper.setBackground(null);
                    focusHelper.setBackgroundResource(R.drawable.bg_highlight_trans);

                    return null;
                } else {
                    focusHelper.setInsets(insetSize);
                    focusHelper.setBackgroundResource(R.drawable.bg_highlight_normal_stars);
                    focusHelper.setFocusedAnimation(breathingAnimation);

                    return newFocused;
                }
            }

            @Override
            public void onFocusSettled(View newFocused) {
            }
        };

        focusHelper.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding here reattaches the listeners each time the screen returns to the foreground.
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showNoDetail() {
        noDetailLayout.setVisibility(View.VISIBLE);
        detailMsgLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPersonLoading(long metaId) {

    }

    @Override
    public void showPersonError(int errorCode) {

    }

    @Override
    public void showPersonEmpty() {

    }


    @Override
    public void showPersonDetail(PersonDetail personDetail) {
        // Kept so that biography clicks and setKnownVodVisibility can read the biography later.
        this.personDetail = personDetail;
        bindPersonDetail(personDetail);
    }

    @Override
    public void showProgress() {
        LoadingDialogManager.show(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vod_stars;
    }

    @Override
    public void notifyClickStartsMovies(Callback<Object> onClickListener) {

    }

    @Override
    public void notifyClickStartsKnownVideos(Callback<Integer> videoCallback) {
        // Forwards the clicked grid position to the presenter's callback.
        knownVodAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                videoCallback.onResult(position);
            }
        });
    }

    @Override
    public void notifyClickStartsProject(Callback<Object> onClickListener) {

    }

    @Override
    public void notifyClickStartsTV(Callback<Object> onClickListener) {

    }

    @Override
    public void setKnownVodVisibility(int mNoneViewShow /*代表影片没有visibility*/, int mGridShow/*代表影片有visibility*/) {

        knownNoneLayout.setVisibility(mNoneViewShow);
        knownVodList.setVisibility(mGridShow);
        // When there are no known videos and only one person, focus goes to the biography, or to
        // the placeholder if the biography is empty. For example, (VISIBLE, GONE) with an empty
        // biography focuses the placeholder.
        if (mNoneViewShow == View.VISIBLE) {
            if (personDetail != null) {
                if (personDetail.getBiography() == null || "".equals(personDetail.getBiography())) {

                    biographyView.setFocusable(false);
                    noBiographyView.setVisibility(View.VISIBLE);

                    if (!hasMultiplePersons())
                        noBiographyView.requestFocus();
                } else {
                    biographyView.setVisibility(View.VISIBLE);
                    biographyView.setFocusable(true);
                    noBiographyView.setVisibility(View.GONE);
                    biographyView.setText(personDetail.getBiography());

                    if (!hasMultiplePersons())
                        biographyView.requestFocus();
                }
            }
        }
    }

    @Override
    public void refreshKnownVideos() {
        if (knownVodAdapter != null)
            knownVodAdapter.notifyDataSetChanged();
    }

    /**
     * Must run first in configUI, since every later step reads these fields.
     */
    protected void bindViews() {
        biographyView = findViewById(R.id.starts_textIntroduce);
        photoView = findViewById(R.id.starts_startImg);
        nameList = findViewById(R.id.starts_name_list);

        knownVodList = findViewById(R.id.starts_known_vod_list);
        titleBar = findViewById(R.id.view_vod_list_title);

        knownNoneLayout = findViewById(R.id.starts_relative_knows_none);
        gridLayout = findViewById(R.id.starts_relative_grid_view);
        noDetailLayout = findViewById(R.id.starts_noDetailLin);
        detailMsgLayout = findViewById(R.id.starts_detail_msg);
        leftListLayout = findViewById(R.id.starts_left_list);
        introduceLayout = findViewById(R.id.person_details_introduce);

        nameView = findViewById(R.id.person_name);
        metaView = findViewById(R.id.person_meta);
        bornDateView = findViewById(R.id.person_born_date);
        bornCityView = findViewById(R.id.person_born_city);

        noBiographyView = findViewById(R.id.starts_no_biography);

        linearLayout = findViewById(R.id.starts_linear_layout);
    }


    @Override
    public void notifyGetPersonDetailMeta(Callback<Long> personCallback) {

        // Requesting immediately means the presenter receives an id as soon as it registers.
        this.personIdCallback = personCallback;
        requestPersonId();
    }

    @Override
    public void notifyGetExPersonDetailMeta(Callback<String> personDetailMeta) {
        // Only stores the callback; no request is made here.
        this.exPersonIdCallback = personDetailMeta;
    }

    @Override
    public void notifyClickStartsName(Callback<Long> personCallback) {
        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The id is reported only for an in-range row, but the row is still marked
                // selected and redrawn.
                if (persons.size() > 0 && position >= 0 && position < persons.size()) {
                    personCallback.onResult(persons.get(position).getPersonId());
                }

                if (nameAdapter != null) {
                    nameAdapter.setSelectedPosition(position);
                    nameAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * In credits mode this reports the first person's id if any. Otherwise it hides the name list
     * and reports personId as passed in the intent.
     */
    public void requestPersonId() {
        if (TextUtils.isEmpty(exPersonId) && personId == -1) {
            if (persons.size() > 0) {
                if (personIdCallback != null) {
                    personIdCallback.onResult(persons.get(0).getPersonId());
                }
            }
        } else {
            nameList.setVisibility(View.GONE);
            if (personIdCallback != null) {
                personIdCallback.onResult(personId);
            }
        }
    }

    protected void showIntroduceLayout() {
        leftListLayout.setVisibility(View.GONE);
        introduceLayout.setVisibility(View.VISIBLE);
        // Pointing left focus at the grid itself keeps a left press inside the grid once the name
        // list is hidden.
        knownVodList.setNextFocusLeftId(R.id.starts_known_vod_list);
    }

    @Override
    public void configUI(View view) {
        VodUtils.adaptLayout(context, (ViewGroup) findViewById(R.id.starts_parent_linearlayout));

        bindViews();
        setupKnownVodGrid();
        parseIntent();
        bindListeners();
    }

    @Override
    public void notifyKnownVideosRangeChanged(int positionStart, int itemCount) {
        if (knownVodAdapter != null) {
            // For example, (20, 10) tells the adapter that positions 20 through 29 are new.
            knownVodAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void notifyPagingAbleListener(Callback<MetaRecyclerViewTV.PagingListener> pagingAbleListener) {

    }

    @Override
    public void showKnownVideos(ArrayList<MetaItem> items) {
        // Refills the shared list in place, so the adapter and the click handler see the new
        // items.
        knownVideos.clear();
        knownVideos.addAll(items);

        knownVodAdapter.setItems(knownVideos);

        // Only in single-person mode does a non-empty grid take focus, after a 100 ms delay.
        if (!hasMultiplePersons()) {
            if (knownVideos != null && knownVideos.size() > 0) {
                knownVodList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        knownVodList.requestFocus();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void hideProgress() {
        LoadingDialogManager.dismiss(this);
    }

    public void showBiography(String name, String biography) {
        VodUtils.showListDialog(context, name, false, new DetailListAdapter(context, biography), null);
    }

    /**
     * Tracks three pieces of state: the clicked row, the row under the cursor, and whether the
     * list holds focus. getView combines them into one row background.
     */
    class NameAdapter extends BaseAdapter {
        private Context context;
        private List<CrewMember> persons;

        private int selectedPosition = 0;
        private int focusedPosition = 0;
        private boolean hasFocus = false;

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setSelectedPosition(int i) {
            selectedPosition = i;
        }

        public void setFocusedPosition(int i) {
            focusedPosition = i;
        }

        public void setHasFocus(boolean i) {
            hasFocus = i;
        }

        public NameAdapter(Context context, List<CrewMember> data) {
            this.context = context;
            persons = data;
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the person.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on each call but replaced by the tagged one when a view is
            // recycled.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.vod_mv_starts_item,
                        null);
                viewHolder.photoView = (ImageView) convertView.findViewById(R.id.starts_actorImg);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.starts_actorName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(persons.get(position).getName());

            // A missing photo shows the default list head instead of loading a URL.
            if (persons.get(position).getPhoto() == null || persons.get(position).getPhoto() == null) {
                viewHolder.photoView.setImageResource(R.drawable.default_list_head);
            } else {
                String photo = persons.get(position).getPhoto();
                ListUtils.loadByOption(VodStarsActivity.this, photo,
                        viewHolder.photoView, "4", null);
            }

            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.drawable.m_meta_starts_name_item_bg_click);
            } else {
                convertView.setBackgroundResource(R.drawable.m_meta_starts_name_item_bg_normal);
            }

            // Focus takes precedence over selection. For example, with selected row 2 and focused
            // row 2 while the list has focus, row 2 gets the focus background.
            if (hasFocus && focusedPosition == position) {
                convertView.setBackgroundResource(R.drawable.m_meta_starts_name_item_bg_focus);
            }

            return convertView;
        }

        class ViewHolder {
            private ImageView photoView;
            private TextView nameView;
        }
    }
}
