/*
 * Builds and runs a D-pad filter panel: setData supplies column titles and per-title tag groups,
 * then toggle either schedules show, which inflates one title-plus-ListView column per filter and
 * a last column holding the clear button, or removes every column and empties the adapter and list
 * caches. Selections live in two title-keyed maps: currentPositions is what onFilterChanged
 * reports after an item click or a clear, while lastPositions survives hiding so the next build
 * scrolls each list back to its previous row. setData must run before the panel is first shown,
 * since buildViews reads titles, filterData, filterCount and selectedItemViews.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cv.media.server.model.VodTagGroup;
import com.cv.media.lib.common_utils.misc.DisplayUtils;

import app.res.layout.Anim;
import app.res.layout.ColorResources;
import com.cv.media.player.Dimens;
import com.cv.media.home.DrawableResources;
import app.res.layout.IdResources;
import app.res.layout.LayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** filter标签筛选部分 */
public class FilterView extends LinearLayout {
  /**
   * onShow fires as soon as showing starts, onHide after the columns are removed,
   * onBackIntercepted can keep a back press from closing the panel, and onFilterChanged receives
   * the currentPositions map itself rather than a snapshot.
   */
  public interface Listener {
    void onShow();

    void onHide();

    boolean onBackIntercepted();

    void onFilterChanged(Map<String, Integer> filterPositions);
  }

  private static final String TAG = FilterView.class.getSimpleName();

  // 标签列的数量
  private int filterCount = 5;

  // 标记是否过要进行过标签筛选
  private boolean isFiltered;
  /**
   * Column order: index i here matches index i in listViews, adapters and selectedItemViews.
   */
  private List<String> titles;
  /**
   * setData sets filterCount to this map's size, so titles must hold at least that many entries.
   */
  private Map<String, List<VodTagGroup>> filterData;

  // 列表和清除按钮使用的viewTag键
  public static int tagKey = 0x87000000;

  private Map<String, Integer> getCurrentPositions() {
    return currentPositions;
  }

  private Map<String, Integer> getLastPositions() {
    return lastPositions;
  }

  /**
   * LinkedHashMap keeps titles in the order the columns were built, so the reported map iterates
   * in column order.
   */
  private Map<String, Integer> currentPositions = new LinkedHashMap<>();
  /**
   * Not cleared when the panel hides; this is what lets a rebuild restore each list's earlier row.
   */
  private Map<String, Integer> lastPositions = new HashMap<>();

  /**
   * Both lists are filled by buildViews in column order and emptied by clearViews when the panel
   * hides.
   */
  private List<FilterAdapter> adapters = new ArrayList<>();
  private List<ListView> listViews = new ArrayList<>();

  private int titleHeight = 0;
  private Listener listener;

  /**
   * Per column, the row view last passed to onItemSelected; its selected state follows the list's
   * focus.
   */
  private View[] selectedItemViews;

  public FilterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setContext(Context context) {
  }

  private Listener getListener() {
    return listener;
  }

  private int getTitleHeight() {
    return titleHeight;
  }

  /** 清空适配器和列表缓存 */
  private void clearViews() {
    adapters.clear();
    listViews.clear();
  }

  private FilterAdapter getAdapterAt(int pos) {
    return adapters.get(pos);
  }

  private String getTitle(int pos) {
    return titles.get(pos);
  }

  private ListView getListViewAt(int pos) {
    return listViews.get(pos);
  }

  /** 可见区域高度，按7个条目计算 */
  private int getVisibleHeight(ListView listView) {
    // With a 60 px row this gives 420 px.
    return getItemHeight(listView) * 7;
  }

  /** 获取listView条目的高度 */
  private int getItemHeight(ListView listView) {
    // Without an adapter there is no row to measure, so the height is 0.
    if (listView.getAdapter() == null) {
      return 0;
    }

    int itemHeight = 0;
    View itemView = listView.getAdapter().getView(0, null, null);
    if (itemView != null) {
      // Measure specs of 0 mean UNSPECIFIED, so row 0's natural height is taken as the height of
      // every row.
      itemView.measure(0, 0);
      itemHeight = itemView.getMeasuredHeight();
    }

    return itemHeight;
  }

  private void setIsFiltered(boolean isFiltered) {
    this.isFiltered = isFiltered;
  }

  /**
   * Runs from the delayed post in toggle, so the panel becomes VISIBLE about 200 ms after onShow.
   */
  private void show() {
    // 播放进入动画
    ViewAnimator.playAnimation(getContext(), FilterView.this, Anim.c_ui_anim_filter_enter);
    setVisibility(VISIBLE);

    // 创建布局
    buildViews();

    // 尝试获取焦点

    if (filterData != null && filterData.get(titles.get(0)) != null && filterData.get(titles.get(0)).size() > 0) {
      // The first column is the first filter list, and it has rows to land on.
      getChildAt(0).requestFocus();
    } else {
      // Otherwise focus goes to the last child, the operate column holding the clear button.
      getChildAt(getChildCount() - 1).requestFocus();
    }
  }

  private void addListView(ListView listView) {
    listViews.add(listView);
  }

  private void addAdapter(FilterAdapter filterAdapter) {
    adapters.add(filterAdapter);
  }

  private void setTitleHeight(int titleHeight) {
    this.titleHeight = titleHeight;
  }

  /** 显示或隐藏筛选面板 */
  public void toggle() {
    // Hiding drops the views and caches but keeps both position maps.
    if (isShowing()) {
      // 播放退出动画
      ViewAnimator.playAnimation(getContext(), FilterView.this, Anim.c_ui_anim_filter_exit);
      setVisibility(INVISIBLE);
      // 清除布局
      removeAllViews();
      clearViews();
      if (getListener() != null) {
        getListener().onHide();
      }
    } else {
      // isShowing stays false until the posted show runs.
      if (getListener() != null) {
        getListener().onShow();
      }
      // 延时200ms后显示
      postDelayed(this::show, 200);
      // 调用监听器，传递过滤器位置
      if (getListener() != null && shouldReportPositions()) {
        getListener().onFilterChanged(getCurrentPositions());
      }
    }
  }

  /**
   * INVISIBLE and GONE both count as not showing.
   */
  public boolean isShowing() {
    return getVisibility() == VISIBLE;
  }

  /** 面板显示时将其关闭 */
  public void hide() {
    if (isShowing()) {
      toggle();
    }
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void addFocusables(ArrayList<View> views, int direction) {
    super.addFocusables(views, direction);
  }

  @Override
  public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
    super.addFocusables(views, direction, focusableMode);
  }

  /**
   * 处理和拦截来自键盘的输入事件
   *
   * @param event 键事件，包含按键代码和按键动作类型（按下或释放）。
   * @return 如果事件被处理并消费，则返回true，这样事件将不会继续传播给其他组件。
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // 获取按键代码
    int keyCodeValue = event.getKeyCode();

    // The panel closes only on ACTION_DOWN; the matching ACTION_UP and back presses while hidden
    // are consumed too.
    if (keyCodeValue == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
        Listener filterListener = getListener();
        if (filterListener == null || !filterListener.onBackIntercepted()) {
          toggle();
        }
      }
      // 返回键始终被消费
      return true;
    }

    // Returning false here skips the children and leaves the arrow to the framework's default
    // focus move; returning true on the first list stops focus leaving leftward. With no lists
    // built, the event goes to super.
    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
      if (!listViews.isEmpty()) {
        ListView currListView = listViews.get(0);
        return findFocus() == currListView;
      }
    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
      // 获取当前获得焦点的视图
      View focusedView = findFocus();
      // 检查焦点视图是否不为null，并且其ID是否为清空按钮的ID
      return focusedView != null && focusedView.getId() == IdResources.bt_clear;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Keys stay and only their values become 0, so the next build scrolls every known list back to
   * row 0; titles never stored stay absent.
   */
  public void clearLastPositions() {
    Set<String> setKeys = getLastPositions().keySet();
    Log.i(TAG, "clearLastPosition...");
    for (String key : setKeys) {
      getLastPositions().put(key, 0);
      Log.i(TAG, "key : " + key);
    }
  }

  private boolean shouldReportPositions() {
    return false;
  }

  /**
   * Each call discards every existing child and rebuilds all columns from titles and filterData.
   */
  public void buildViews() {
    setBackgroundColor(getResources().getColor(ColorResources.c_ui_filter_bg_color));
    this.removeAllViews();
    // filterCount + 1 columns share the width less 75 px; for a 1920 px screen and 5 filters that
    // is 1845 / 6 = 307 px each.
    int maxItemWidth = (DisplayUtils.getScreenWidth(getContext()) - 75) / (filterCount + 1);

    // 添加标签布局
    for (int i = 0; i < filterCount; ++i) {
      int index = i;
      String title = getTitle(index);
      // The current position restarts at 0 on each build; afterwards only onItemSelected or the
      // clear button changes it.
      getCurrentPositions().put(title, 0);

      // 创建
      LinearLayout contentView =
          (LinearLayout) LayoutInflater.from(getContext())
              .inflate(LayoutIds.c_ui_layout_filter_item, null);
      // getHeight is this panel's measured height, which is 0 before it has been laid out.
      LayoutParams params = new LayoutParams(maxItemWidth, getHeight());
      contentView.setLayoutParams(params);
      TextView tvTitle = contentView.findViewById(IdResources.tv_filter_title);
      ListView listView = contentView.findViewById(IdResources.lv_filter_content);
      // The keyed tag marks the list as belonging to FilterView; View.setTag(int, Object) accepts
      // 0x87000000 because its top byte is an application id range.
      listView.setTag(tagKey, FilterView.class);
      // A unique id is needed because the nextFocus ids set at the end of buildViews refer to each
      // list by id.
      listView.setId(View.generateViewId()); // 实际在调用setNextFocusXXXId方法前已经赋予

      // Columns are tagged with their index; the operate column gets filterCount.
      contentView.setTag(index);

      addListView(listView);
      setTitleHeight(tvTitle.getHeight());

      tvTitle.setText(title);
      FilterAdapter adapter = new FilterAdapter(getContext(), filterData.get(title));
      listView.setAdapter(adapter);
      // The plain tag holds the column index used in focus logs; it is separate from the keyed tag
      // set above.
      listView.setTag(index);
      addAdapter(adapter);

      // 布局焦点变化时打印日志
      contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            Log.i(TAG, "filterView" + index + " hasFocus...");
          } else {
            Log.i(TAG, "filterView" + index + " lostFocus...");
          }
        }
      });


      listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Fires as the D-pad moves through a list, recording the row in both maps and the
          // adapter without reporting; reporting waits for a click.
          Log.i(TAG, "[[[Focus, onItemSelected....,scrollY : " + listView.getScrollY());
          setIsFiltered(false);
          getCurrentPositions().put(title, position);
          // 更新被选中位置
          getLastPositions().put(title, position);
          FilterAdapter filterAdapter = (FilterAdapter) listView.getAdapter();
          if (filterAdapter != null) {
            filterAdapter.setFocusPosition(position);
            filterAdapter.setSelectedPosition(position);
          }
          selectedItemViews[index] = view;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });

      listView.setFocusable(true);
      listView.setItemsCanFocus(false);

      listView.setOnFocusChangeListener(
          new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
              // On focus gain the remembered row is marked selected and the child at the focus
              // position gets the focused background; on loss the reverse, then the adapter
              // redraws all rows.
              Log.i(TAG, "onFocusChange, viewClass :" + view.getClass());
              FilterAdapter adapter = (FilterAdapter) listView.getAdapter();
              if (adapter == null) return;
              View selectedItem = selectedItemViews[index];
              if (hasFocus) {
                Log.i(TAG, "[[[Focus, onFocusChange...ListView" + listView.getTag() + " hasFocus");
                if (selectedItem != null) {
                  selectedItem.setSelected(true);
                  selectedItem.invalidate();
                }
                View itemView = listView.getChildAt(adapter.getFocusPosition());
                if (itemView != null) {
                  itemView.setBackgroundResource(DrawableResources.c_ui_bg_filter_item_selector);
                }
              } else {
                Log.i(TAG, "[[[Focus, onFocusChange...ListView" + listView.getTag() + " lostFocus");
                if (selectedItem != null) {
                  selectedItem.setSelected(false);
                  selectedItem.invalidate();
                }
                View itemView = listView.getChildAt(adapter.getFocusPosition());
                if (itemView != null) {
                  itemView.setBackgroundResource(DrawableResources.c_ui_bg_filter_item_selector2);
                }
              }
              adapter.notifyDataSetChanged();
            }
          });

      listView.setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // A click commits the selection by reporting the current positions of every column.
              setIsFiltered(true);
              if (getListener() != null) {
                getListener().onFilterChanged(getCurrentPositions());
              }
            }
          });

      // 获取上次的选中条目
      Integer lastPosition = getLastPositions().get(title);
      // Example with 60 px rows and a 420 px visible height: row 5 fits (6 × 60 = 360 ≤ 420), so
      // the top offset is 300 px plus extra space; row 8 does not (540 > 420), so the offset is
      // 540 % 420 = 120 px.
      if (lastPosition != null) {
        int itemHeight = getItemHeight(listView);
        if ((lastPosition + 1) * itemHeight <= getVisibleHeight(listView)) {
          Log.i(TAG, "scrollToPosition1");
          // 在可视范围内，额外加一段偏移
          final int extraSpace =
              getResources().getDimensionPixelOffset(Dimens.c_ui_sm_10); // 制造一段多余高度
          listView.setSelectionFromTop(lastPosition, (itemHeight * lastPosition) + extraSpace);
        } else {
          Log.i(TAG, "scrollToPosition2");
          // 超出可视范围
          listView.setSelectionFromTop(
              lastPosition, (itemHeight * (lastPosition + 1)) % getVisibleHeight(listView));
        }

        FilterAdapter filterAdapter = (FilterAdapter) listView.getAdapter();
        // The adapter's own selected row also has to be restored, not just the list's scroll
        // position.
        filterAdapter.setSelectedPosition(lastPosition);
      }
      this.addView(contentView);

      ViewAnimator.playAnimation(getContext(), FilterView.this, Anim.c_ui_anim_filter_enter);
    }

    // 添加操作提示部分
    LinearLayout operateView =
        (LinearLayout)
            LayoutInflater.from(getContext()).inflate(LayoutIds.c_ui_layout_filter_op_prompt, null);
    // The operate column takes the same width and height as each filter column.
    LayoutParams params = new LayoutParams(maxItemWidth, getHeight());
    operateView.setLayoutParams(params);
    operateView.setTag(filterCount);
    Button clearButton = operateView.findViewById(IdResources.bt_clear);
    clearButton.setTag(tagKey, FilterView.class);
    clearButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Every built column goes back to row 0 in both maps, in its list and in its adapter,
            // and only then is a single change reported.
            final Integer defaultPos = 0;
            for (int i = 0; i < listViews.size(); i++) {
              Log.i(
                  TAG,
                  "clear,setListView:" + i + ",onItemSelectedListener:" + getListViewAt(i).getOnItemSelectedListener());

              getLastPositions().put(getTitle(i), defaultPos);
              getCurrentPositions().put(getTitle(i), defaultPos);

              getListViewAt(i).setSelection(defaultPos);
              getAdapterAt(i).setSelectedPosition(defaultPos);
              getAdapterAt(i).setFocusPosition(defaultPos);
            }
            if (getListener() != null) {
              getListener().onFilterChanged(getCurrentPositions());
            }
          }
        });

    clearButton.setOnFocusChangeListener(
        new OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // Swaps text colour and background so the focused clear button stands out.
            if (hasFocus) {
              int focusColor = getResources().getColor(ColorResources.c_ui_focus_color);
              clearButton.setTextColor(focusColor);
              clearButton.setBackgroundResource(DrawableResources.c_ui_mfc_frequent_use_clear_focus_icon);
            } else {
              int normalColor = getResources().getColor(android.R.color.white);
              clearButton.setTextColor(normalColor);
              clearButton.setBackgroundResource(DrawableResources.c_ui_mfc_frequent_use_clear_icon);
            }
          }
        });

    // 处理FilterView中各列表的焦点方向
    for (int i = 0; i < listViews.size(); i++) {
      // Up and down point at the list itself, so focus never leaves a list vertically; left goes
      // to the previous list, and the first list has none, which dispatchKeyEvent covers.
      int leftId = i - 1;
      int rightId = i + 1;
      View rootView = listViews.get(i);
      rootView.setNextFocusUpId(rootView.getId());
      rootView.setNextFocusDownId(rootView.getId());
      if (leftId >= 0) {
        rootView.setNextFocusLeftId(listViews.get(leftId).getId());
      }
      if (rightId > listViews.size() - 1) {
        // 清除按钮向左回到最右侧的列表
        clearButton.setNextFocusLeftId(rootView.getId());
      } else {
        rootView.setNextFocusRightId(listViews.get(rightId).getId());
      }
    }

    // Added last, so show's fallback focus target is this column.
    this.addView(operateView);
  }

  /** 设置标题和筛选数据 */
  public void setData(List<String> titles, Map<String, List<VodTagGroup>> filterData) {
    // Does not reset either position map, so entries for old titles remain.
    this.titles = titles;
    this.filterData = filterData;
    this.filterCount = filterData.size();
    // Fresh array sized to the new column count, so row views from an earlier data set are
    // dropped.
    selectedItemViews = new View[filterCount];
  }
}
