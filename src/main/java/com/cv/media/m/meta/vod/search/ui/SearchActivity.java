/*
 * Runs a search screen driven by an on-screen keyboard: typed keys build the query in the edit
 * text, and submitting sends the trimmed text to SearchViewModel. The screen starts on a
 * four-column recommendation grid and switches to a three-column result grid when a search answer
 * arrives. A blank answer shows an empty layout instead. Both grids ask the view model for another
 * page when scrolled to the bottom. Poster focus draws a scaled highlight, and focus and clicks
 * are reported to PlayStatsReporter.
 */
package com.cv.media.m.meta.vod.search.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.meta.R;
import com.cv.media.meta.search.ui.SearchResultAdapter;
import com.cv.media.meta.search.ui.TagsVerticalAdapter;
import com.cv.media.m.meta.core.util.DimenUtils;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.m.meta.databinding.ActivitySearchHotBinding;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;
import com.cv.media.m.meta.vod.search.keyboard.HotKeyBordView;
import com.cv.media.m.meta.vod.search.vm.SearchViewModel;
import com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView;

import app.net.model.ApiResult;
import ui.loading.FocusAnimator;
import ui.loading.FocusScaler;
import app.toast.ToastUtils;
import com.alibaba.android.arouter.utils.TextUtils;

@Route(path = "/vod/search")
public class SearchActivity extends MVVMBaseActivity<SearchViewModel, ActivitySearchHotBinding>
        implements HotKeyBordView.KeySelectListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Despite its name, this adapter fills the popularTagsData grid with recommendation items.
     */
    TagsVerticalAdapter searchResultAdapter;

    /**
     * Despite its name, this adapter fills the searchResultData grid with search answers.
     */
    SearchResultAdapter recommendAdapter;

    FocusHighlightView focusHelper;
    FocusScaler focusScaler;
    protected FocusAnimator focusAnimation;
    /**
     * Holds isDefaultList of the last non-empty search answer, which picks the play report or the
     * search report on click.
     */
    private boolean defaultListShown;
    /**
     * Holds the trimmed text of the last submitted search, used in the result title and in search
     * click reports.
     */
    private String keyword;
    /**
     * Set on each submit and cleared only by a non-empty search answer, so that answer selects its
     * first item.
     */
    private boolean selectFirstOnResult = false;

    private void loadInitialData() {
        viewModel.loadRecommend();
    }

    private void observeLiveData() {
        viewModel.recommendLiveData.observe(this, this::showRecommendResults);
        viewModel.searchLiveData.observe(this, this::showSearchResults);
    }

    /**
     * The highlight draws only over R.id.search_video_poster views: other targets clear its
     * background and animation, and settling on a poster restores both.
     */
    private void setupFocusHelper() {
        focusScaler = new FocusScaler(this);
        // This scale holds until the first poster settles, which sets it to 1.0.
        focusScaler.setScale(DimenUtils.scaleFactor(this, 1));
        focusAnimation = new FocusAnimator(this);
        focusAnimation.setDrawable(focusScaler);
        focusHelper = new FocusHighlightView(this) {
            @Override
            public View resolveFocusTarget(View lastFocusedView, View newFocus) {
                if (newFocus.getId() == R.id.search_video_poster) {
                    return newFocus;
                } else {
                    focusHelper.setBackground(null);
                    focusHelper.setFocusedAnimation(null);
                    return newFocus;
                }
            }

            @Override
            public void onFocusSettled(View currentFocus) {
                if (currentFocus.getId() == R.id.search_video_poster) {
                    focusHelper.setBackground(focusScaler);
                    focusScaler.setScale(1.0f);
                    focusHelper.setFocusedAnimation(focusAnimation);
                }
            }
        };
        focusHelper.attachToActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_hot;
    }

    private void setupKeyListeners() {
        binding.keyBordView.setKeySelectListener(this);
        binding.keyBordView.setSquareKey(true);
        binding.keyBordView.setDispatchKeyDel(true);
    }

    private void setupGrids() {
        // Recommendation grid: four columns of width c_ui_sm_149, with spacing from dimens
        // c_ui_sm_16.
        binding.popularTagsData.setNumColumns(4);
        binding.popularTagsData
                .setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_149));
        searchResultAdapter = new TagsVerticalAdapter(this);
        binding.popularTagsData.setAdapter(searchResultAdapter);
        binding.popularTagsData
                .addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_16),
                        DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_16))));
        binding.popularTagsData.addBottomReachedListener(new MetaVerticalGridView.BottomReachedListener() {
            @Override
            public void onBottomReached() {
                // Asks for the next recommendation page only while fewer items are held than the
                // server's total.
                boolean around = viewModel.hasMoreRecommend();
                if (around) {
                    viewModel.loadMoreRecommend();
                }
            }
        });

        // Result grid: three columns of width c_ui_sm_300, with spacing from c_ui_sm_19 and
        // c_ui_sm_24.
        binding.searchResultData.setNumColumns(3);
        binding.searchResultData
                .setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_300));
        recommendAdapter = new SearchResultAdapter(this);
        binding.searchResultData.setAdapter(recommendAdapter);
        binding.searchResultData
                .addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_19),
                        DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_24))));
        binding.searchResultData.addBottomReachedListener(new MetaVerticalGridView.BottomReachedListener() {
            @Override
            public void onBottomReached() {
                // Paging stops once the held results reach the total from the last response.
                boolean around = viewModel.hasMoreSearchResults();
                if (around) {
                    viewModel.loadMoreSearch();
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String eventId) {
                // A default list replaces an empty search, so its clicks are reported as plays
                // rather than as searches for keyword.
                if (defaultListShown) {
                    PlayStatsReporter.reportPlayClick(eventId, id);
                } else {
                    PlayStatsReporter.reportSearchClick(keyword, eventId, id);
                }
            }
        });
        binding.editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN submits, so the matching key-up does not search a second time,
                // and returning true consumes the key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        binding.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    PlayStatsReporter.reportSearchFocus();
            }
        });
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Updates only for a non-empty answer. A null or empty recommendation answer leaves every
     * layout as it was.
     */
    private void showRecommendResults(ApiResult<MetaItem> result) {
        if (result != null && result.getResults() != null && result.getResults().size() > 0) {
            binding.searchResultEmpty.setVisibility(View.GONE);
            binding.searchResultLayout.setVisibility(View.GONE);
            binding.popularTagsLayout.setVisibility(View.VISIBLE);
            searchResultAdapter.setItems(result.getResults());
            // parentLayout stops taking focus once content is shown.
            binding.parentLayout.setFocusable(false);
            binding.parentLayout.setFocusableInTouchMode(false);
        }
    }

    private void showSearchResults(ApiResult<MetaItem> result) {
        // This branch checks for a null result and for a null or empty item list. A non-null
        // result whose list is null shows the empty layout.
        if (result == null || result.getResults() == null || result.getResults().isEmpty()) {
            binding.searchResultEmpty.setVisibility(View.VISIBLE);
            binding.popularTagsLayout.setVisibility(View.GONE);
            binding.searchResultLayout.setVisibility(View.GONE);
        } else {
            binding.searchResultEmpty.setVisibility(View.GONE);
            binding.popularTagsLayout.setVisibility(View.GONE);
            binding.searchResultLayout.setVisibility(View.VISIBLE);
            // A real answer titles with the keyword and shows its total, for example "… 120". A
            // default list gets the no-result title and hides the total.
            if (!result.isDefaultList()) {
                binding.searchResultTitle.setText(
                        getString(R.string.m_meta_search_result, keyword));
                binding.searchResultTotal.setVisibility(View.VISIBLE);
                binding.searchResultTotal.setText(
                        getString(R.string.m_meta_search_result_total) + " " + result.getTotalCount());
            } else {
                binding.searchResultTitle
                        .setText(getString(R.string.m_meta_search_no_result));
                binding.searchResultTotal.setVisibility(View.GONE);
            }
            defaultListShown = result.isDefaultList();
            recommendAdapter.setItems(result.getResults());
            // Focus moves into the result grid so the keyboard no longer holds it.
            binding.searchResultData.requestFocus();
            binding.parentLayout.setFocusable(false);
            binding.parentLayout.setFocusableInTouchMode(false);
            if (selectFirstOnResult) {
                binding.searchResultData.setSelectedPosition(0);
                selectFirstOnResult = false;
            }
        }
    }

    @Override
    public void onSearch() {
        submitSearch();
    }

    /**
     * Blank input, for example "   ", trims to empty and only shows a toast. Otherwise "  abc " is
     * searched and stored as "abc".
     */
    private void submitSearch() {
        if (TextUtils.isEmpty(binding.editText.getText().toString().trim())) {
            ToastUtils.showToastWithDuration(this, R.string.m_meta_search_insert_keyword, R.drawable.toast_smile);
        } else {
            viewModel.search(binding.editText.getText().toString().trim());
            keyword = binding.editText.getText().toString().trim();
            // The next non-empty answer will select the first result.
            selectFirstOnResult = true;
        }
    }

    @Override
    public void onKeyInput(String key, boolean isCapsOn) {
        // Appends the key to the end of the current text; isCapsOn is not used here.
        StringBuilder builder = new StringBuilder(binding.editText.getText().toString()).append(key);
        binding.editText.setText(builder);

    }

    @Override
    public void onKeyTypeChanged(int mode) {

    }

    @Override
    public void onClear(boolean isCapsOn) {
        binding.editText.setText("");
    }

    @Override
    public void onBackspace(boolean isCapsOn) {
        String value = binding.editText.getText().toString();
        // Empty text has nothing to remove.
        if (value.length() == 0) {
            return;
        }
        // Drops the last character, for example "abc" becomes "ab".
        value = value.substring(0, value.length() - 1);

        binding.editText.setText(value);
        value.length();
    }

    @Override
    protected int getVariableId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        setupKeyListeners();
        setupFocusHelper();
        observeLiveData();
        loadInitialData();
        setupGrids();
    }
}
