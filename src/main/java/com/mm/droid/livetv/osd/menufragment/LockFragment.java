/*
 * Guards the adult-content lock setting behind a four-digit key entered on a keypad panel, then
 * shows a list whose item click toggles that setting. The fragment always starts on the keypad.
 * submitPassword either checks the input against the key held by AccountManager or, when none is
 * held, saves the input as the new key. On success, showChannelList swaps the keypad for the list.
 * The list is filled from the static channel names given to createInstance and is refreshed
 * through a Timer that posts to refreshHandler about 100 ms after init or after each unhide.
 * onKeyEvent wraps up/down movement through the list and keeps focus from leaving the keypad's
 * edge views.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.osd.ProgramListView;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.osd.recyclerviewadapter.LockClassifyAdapter;
import com.mm.droid.livetv.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockFragment extends MenuBaseFragment {
	private ProgramListView programList;
	private TextView noDataView;
	private TextView currentIndexText;
	private TextView totalCountText;
	private RelativeLayout listPanel;
	private RelativeLayout keypadPanel;
	private RelativeLayout passwordLayout;
	private TextView passwordHintView;
	private TextView passwordTextView;
	private Button goButton;
	private TextView titleView;
	private TextView hintView;

	private InputMethodManager inputMethodManager;
	private Timer refreshTimer;
	/**
	 * Message what-code that the timer posts; handleMessage ignores any other code.
	 */
	private final int refreshMessage = 0x40001;
	/**
	 * These are static, so the channel names, presenter and instance are shared by every
	 * LockFragment and outlive one fragment; createInstance assigns them only when no instance
	 * exists.
	 */
	private static List<String> allChannelNames = new ArrayList<String>();
	private static List<String> filteredChannelNames = new ArrayList<String>();
	private static OsdPresenter channelSelectionListener;
	private static LockFragment sInstance;
	private LockClassifyAdapter channelAdapter = null;
	private boolean hidden = false;
	/**
	 * Digits typed so far, capped at maxPasswordLength; cleared after every submit and whenever
	 * updatePasswordHint finds input left over.
	 */
	private StringBuffer passwordInput = new StringBuffer();
	/**
	 * Both the cap on typed digits and the exact length submitPassword requires: fewer than 4
	 * digits are rejected, and more can't be typed.
	 */
	private int maxPasswordLength = 4;

	/**
	 * Brings the timer's message onto the thread that created this Handler, since the Timer thread
	 * must not touch views; on receipt it reloads the list and the selection.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == refreshMessage) {
				resetSelection();
			}
		}
	};

	/**
	 * Keeps the 1-based counter in step with the selected row, e.g. position 2 shows "3". The
	 * adapter's highlighted row moves only while the list itself has focus.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			currentIndexText.setText(String.valueOf(position + 1));
			if (programList != null && programList.isFocused()) {
				channelAdapter.setSelectedPosition(position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragment_lock;
	}

	@Override
	protected void onInit(Bundle data) {
		// Runs from onActivityCreated after initViews, so the delayed refresh finds programList
		// and the counters already bound.
		scheduleRefresh();
	}

	@Override
	protected void bindListeners() {
		// Any row toggles the single global adult-lock flag, not a per-row setting. The toggle is
		// refused with a toast while the presenter reports the playing channel as adult. After the
		// flip, the adapter is asked to redraw.
		programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (channelSelectionListener != null && channelSelectionListener.getPlayInfo() != null
						&& channelSelectionListener.getPlayInfo().isAdultChannel()) {
					ToastUtil.createToast(getActivity(), ResourceIds2.forbid_lock_key, 1).show();
					return;
				}
				boolean isLocked = CategoryVisibility.getInstance().isAdultLock();
				CategoryVisibility.getInstance().setAdultLock(!isLocked);
				channelAdapter.notifyDataSetChanged();
				// isLocked holds the state before the flip, so false here means the lock was just
				// switched on.
				if (!isLocked) {
					ToastUtil.createToast(getActivity(), ResourceIds2.lock_key_success, 1).show();
				} else {
					ToastUtil.createToast(getActivity(), ResourceIds2.unlock_key_success, 1).show();
				}
			}
		});

		programList.setOnItemSelectedListener(itemSelectedListener);

		programList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
			}
		});

		// Keypad listeners are bound here as well, which relies on bindPasswordViews having run
		// inside initViews first.
		bindKeypadListeners();
	}

	@Override
	protected void initViews(View root) {
		currentIndexText = (TextView) root.findViewById(ResourceIds.tv_lock_classify_current);
		totalCountText = (TextView) root.findViewById(ResourceIds.tv_lock_classify_all);
		programList = (ProgramListView) root.findViewById(ResourceIds.lv_lock_classify);
		noDataView = (TextView) root.findViewById(ResourceIds.tv_no_data);
		listPanel = (RelativeLayout) root.findViewById(ResourceIds.layout_locklist_parent);
		keypadPanel = (RelativeLayout) root.findViewById(ResourceIds.layout_lockkey_parent);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		bindPasswordViews(root);
		// Every new view starts on the keypad, so the list stays hidden until a key is entered.
		showListPanel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static instance lets the next createInstance call build a fresh fragment
		// that takes new channel names and a new presenter.
		sInstance = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns the existing instance when there is one and ignores the arguments in that case;
	 * names and presenter take effect only on the call that creates the fragment. The list is kept
	 * by reference.
	 */
	public static LockFragment createInstance(List<String> channelNames, OsdPresenter listener) {
		if (sInstance == null) {
			channelSelectionListener = listener;
			allChannelNames = channelNames;
			sInstance = new LockFragment();
		}
		return sInstance;
	}

	/**
	 * Returns true to consume a key and false to let the caller handle it. In the list, up on the
	 * first row jumps to the last, and down on the last row jumps to the first: with 5 rows, down
	 * from position 4 selects 0. While the empty view shows, both keys are swallowed. On the
	 * keypad, down on Go and up on the password field are swallowed so focus stays inside.
	 */
	@Override
	public boolean onKeyEvent(View focusedView, int keyCode, KeyEvent event, MenuKeyListener listener) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (listPanel != null && listPanel.getVisibility() == View.VISIBLE) {
				if (noDataView.getVisibility() == View.VISIBLE) {
					return true;
				}
				if (programList.getCount() > 0 && programList.getSelectedItemPosition() == programList.getCount() - 1) {
					programList.setSelection(0);
					return true;
				}
			} else if (focusedView.getId() == ResourceIds.adultkey_go) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (listPanel != null && listPanel.getVisibility() == View.VISIBLE) {
				if (noDataView.getVisibility() == View.VISIBLE) {
					return true;
				}
				if (programList.getCount() > 0 && programList.getSelectedItemPosition() == 0) {
					programList.setSelection(programList.getCount() - 1);
					return true;
				}
			} else if (focusedView.getId() == ResourceIds.layout_adultkey_password) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Left is passed to the host but still returns false, so the caller may handle it too.
			if (listener != null) {
				listener.onLeftKey();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			event.getAction();
		}
		return false;
	}

	/**
	 * Showing again restarts the delayed refresh and returns to the keypad, so the key must be
	 * entered on every visit; hiding cancels any pending refresh. Both ways undo the focusability
	 * that showChannelList gives the empty view.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (noDataView != null && noDataView.isFocusable()) {
				noDataView.setFocusable(false);
			}
			this.hidden = false;
			scheduleRefresh();
			showListPanel();
		} else {
			if (noDataView.isFocusable()) {
				noDataView.setFocusable(false);
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
		}
	}

	/**
	 * Hides the list panel and shows the keypad, then resets the prompts and any typed digits.
	 */
	private void showListPanel() {
		listPanel.setVisibility(View.GONE);
		keypadPanel.setVisibility(View.VISIBLE);
		updatePasswordHint();
	}

	private void bindPasswordViews(View root) {
		passwordLayout = (RelativeLayout) root.findViewById(ResourceIds.layout_adultkey_password);
		passwordHintView = (TextView) root.findViewById(ResourceIds.adultkey_password_hint);
		passwordTextView = (TextView) root.findViewById(ResourceIds.adultkey_password);
		goButton = (Button) root.findViewById(ResourceIds.adultkey_go);
		titleView = (TextView) root.findViewById(ResourceIds.adultkey_title);
		hintView = (TextView) root.findViewById(ResourceIds.adultkey_hint);
		// Typed digits stay hidden until refreshPasswordDisplay has something to show; until then
		// the hint view fills the space.
		passwordTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Chooses the prompts by whether AccountManager holds a key: with a key, it asks for that key
	 * again; without one, it asks to set one. Returns early if the views aren't bound yet.
	 */
	private void updatePasswordHint() {
		if (titleView == null) {
			return;
		}
		titleView.setVisibility(View.INVISIBLE);
		AccountManager.getInstance().getCfgBoolean("category_is_upcase", true);
		if (AccountManager.getInstance().hasLockKey()) {
			passwordHintView.setHint(ResourceIds2.adult_key_pwd_hint2);
			String template = getString(ResourceIds2.lock_key_again_hint);
			hintView.setText(template);
		} else {
			passwordHintView.setHint(ResourceIds2.adult_key_pwd_hint);
			hintView.setText(ResourceIds2.lock_key_first_hint);
		}
		// Leftover digits are discarded so each visit to the keypad starts empty.
		if (passwordInput.length() > 0) {
			passwordInput.delete(0, passwordInput.length());
			refreshPasswordDisplay();
		}
	}

	private void bindKeypadListeners() {
		passwordLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Top-row digits: KEYCODE_0 is 7 on Android, so subtracting 7 turns KEYCODE_5
					// (12) into 5. Digit keys are consumed even when 4 digits are already in, so a
					// fifth press does nothing.
					if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
						if (passwordInput.length() < maxPasswordLength) {
							passwordInput.append(keyCode - 7);
							refreshPasswordDisplay();
						}
						return true;
					}
					// Numeric-keypad digits map by their offset from KEYCODE_NUMPAD_0, e.g.
					// NUMPAD_3 gives 3.
					if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
						if (passwordInput.length() < maxPasswordLength) {
							passwordInput.append(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
							refreshPasswordDisplay();
						}
						return true;
					}
					// DEL removes the last digit and is consumed even when the input is empty.
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						if (passwordInput.length() > 0) {
							passwordInput.deleteCharAt(passwordInput.length() - 1);
							refreshPasswordDisplay();
						}
						return true;
					}
				}
				// Other keys and all key-up events fall through, so navigation keys reach normal
				// focus handling.
				return false;
			}
		});

		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitPassword();
			}
		});

		// The soft keyboard, which a long press opens, is closed whenever the password field loses
		// focus.
		passwordLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focused) {
				if (!focused) {
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		passwordLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(view, 0);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Input shorter than maxPasswordLength is rejected without being cleared, so the user can keep
	 * typing. With a key held: a match opens the list, the reserved code wipes the key and
	 * refreshes the prompts, and anything else clears the input. With no key held: the reserved
	 * code is refused as a new key, and any other 4 digits become the key, are shown in a toast,
	 * and open the list.
	 */
	private void submitPassword() {
		if (passwordInput.length() < maxPasswordLength) {
			ToastUtil.createToast(getActivity(), ResourceIds2.lock_key_incorrect, 0).show();
			passwordLayout.requestFocus();
			return;
		}
		if (AccountManager.getInstance().hasLockKey()) {
			if (TextUtils.equals(passwordInput, AccountManager.getInstance().getLockKey())) {
				passwordInput.delete(0, passwordInput.length());
				refreshPasswordDisplay();
				showChannelList();
			} else if (TextUtils.equals(passwordInput, "2017")) {
				// Reserved code: clears the stored key so a new one can be set
				ToastUtil.createToast(getActivity(), ResourceIds2.lock_key_reset_hint, 0).show();
				AccountManager.getInstance().setLockKey("");
				passwordInput.delete(0, passwordInput.length());
				refreshPasswordDisplay();
				// Re-reads hasLockKey so the prompts follow whatever AccountManager reports after
				// the key is cleared.
				updatePasswordHint();
			} else {
				ToastUtil.createToast(getActivity(), ResourceIds2.lock_key_incorrect, 0).show();
				passwordInput.delete(0, passwordInput.length());
				refreshPasswordDisplay();
				passwordLayout.requestFocus();
			}
		} else {
			if (TextUtils.equals(passwordInput, "2017")) {
				ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_invalid, 0).show();
				passwordInput.delete(0, passwordInput.length());
				refreshPasswordDisplay();
				passwordLayout.requestFocus();
				return;
			}
			ToastUtil.createToastByText(getActivity(), getActivity().getString(ResourceIds2.lock_key_saved, passwordInput.toString()), 1).show();
			AccountManager.getInstance().setLockKey(passwordInput.toString());
			passwordInput.delete(0, passwordInput.length());
			refreshPasswordDisplay();
			showChannelList();
		}
	}

	/**
	 * Shows the list with focus on it. When there are no names, it shows the empty view instead
	 * and makes it focusable so key focus has somewhere to land. Then it swaps the keypad panel
	 * out for the list panel.
	 */
	private void showChannelList() {
		if (filteredChannelNames != null && filteredChannelNames.size() > 0) {
			programList.requestFocus();
			programList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setFocusable(true);
			noDataView.requestFocus();
			programList.setVisibility(View.GONE);
		}

		if (keypadPanel != null && keypadPanel.getVisibility() == View.VISIBLE) {
			keypadPanel.setVisibility(View.GONE);
		}
		if (listPanel != null && listPanel.getVisibility() != View.VISIBLE) {
			listPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The hint and the typed digits share one spot, and only the one with content is visible; the
	 * digits show as typed, not masked.
	 */
	private void refreshPasswordDisplay() {
		if (passwordInput.length() > 0) {
			passwordHintView.setVisibility(View.INVISIBLE);
			passwordTextView.setVisibility(View.VISIBLE);
			passwordTextView.setText(passwordInput.toString());
		} else {
			passwordTextView.setVisibility(View.INVISIBLE);
			passwordHintView.setVisibility(View.VISIBLE);
			passwordTextView.setText("");
		}
	}

	/**
	 * Cancels any earlier Timer so only one refresh is pending; the new task fires once after 100
	 * ms and hands off to refreshHandler.
	 */
	private void scheduleRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				refreshHandler.sendEmptyMessage(refreshMessage);
			}
		}, 100);
	}

	/**
	 * Copies every name from the shared source list into filteredChannelNames with no filtering,
	 * e.g. 5 names give 5 rows. The adapter is built once and afterwards only given the new items.
	 */
	private void updateAdapter() {
		filteredChannelNames.clear();
		if (allChannelNames != null && allChannelNames.size() > 0) {
			filteredChannelNames.addAll(allChannelNames);
		}

		if (filteredChannelNames.size() > 0) {
			programList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.INVISIBLE);
			if (channelAdapter == null) {
				channelAdapter = new LockClassifyAdapter(getContext(), filteredChannelNames);
				programList.setAdapter(channelAdapter);
			} else {
				channelAdapter.replaceItems(filteredChannelNames);
			}
		} else {
			programList.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads the list, then resets the counters and the selection. With 5 names it shows "1" and
	 * "/5" and selects row 0; with none it shows "0" and "/0" and focuses the empty view.
	 */
	private void resetSelection() {
		updateAdapter();
		if (filteredChannelNames != null && filteredChannelNames.size() > 0) {
			currentIndexText.setText("1");
			totalCountText.setText("/" + filteredChannelNames.size());
			programList.setSelection(0);
		} else {
			currentIndexText.setText("0");
			totalCountText.setText("/0");
			noDataView.requestFocus();
		}
	}
}
