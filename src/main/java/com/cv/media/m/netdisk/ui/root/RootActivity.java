/*
 * Hosts the cloud-disk menu screen as the view half of a presenter pair. Menu rows switch a
 * three-page content pager or fire callbacks the presenter registered. Some callbacks are tied
 * straight to row clicks, and others are stored in fields and fired later from dialogs this class
 * builds. Imported files are copied off the main thread into the cloud cache directory and handed
 * back on the main thread. A progress dialog is tied to one task id at a time, so updates for any
 * other task are dropped.
 */
package com.cv.media.m.netdisk.ui.root;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.UriUtils;
import com.cv.media.lib.common_utils.thread.ThreadUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.netdisk.NetdiskAnims;
import com.cv.media.netdisk.NetdiskDrawableIds;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.contract.RootView;
import com.cv.media.m.netdisk.databinding.NetdiskLayoutBinding;
import com.cv.media.m.netdisk.ui.acclist.AccountListFragment;
import com.cv.media.m.netdisk.ui.add.AddCloudAccountActivity;
import com.cv.media.m.netdisk.ui.guide.GuideFragment;
import com.cv.media.m.netdisk.ui.net.ImportFromNetFragment;
import com.cv.media.m.netdisk.view.VerifyCodeDialog;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/net_disk/p_root")
public class RootActivity extends MVPBaseActivity implements RootView {
  private static final String TAG = RootActivity.class.getSimpleName();
  private Animation rootBreathingAnim;
  private NetdiskLayoutBinding binding;
  /**
   * Moves a highlight frame over the focused view; it is created in configUI, so it is null before
   * that runs.
   */
  FocusHighlightView focusHelper;
  ProgressDialog progressDialog;
  /**
   * Id of the task the progress dialog is showing, or -1 when no task is tracked; saveAccount and
   * updateAccount ignore every other id.
   */
  private long progressTaskId = -1L;
  /**
   * Registered by the presenter and fired later from dialogs this class builds; each use checks
   * for null except usbFileCallback.
   */
  private Callback<Integer> importPackageCallback;
  Callback<Object> removeAllCallback;
  Callback<Object> refreshAllCallback;
  Callback<String> activeCodeCallback;
  Callback<List<File>> usbFileCallback;

  /**
   * Ids of the seven menu rows that get the rounded highlight when focused; any other focused view
   * gets no frame background.
   */
  int[] focusableIds =
      new int[] {
        ResIds.ll_acc,
        ResIds.ll_add,
        ResIds.ll_import,
        ResIds.ll_import_net,
        ResIds.ll_refresh,
        ResIds.ll_clear,
        ResIds.ll_guide
      };
  /**
   * Maps each content page class to its pager position; its size is the page count, and getItem
   * searches it by position.
   */
  HashMap<Class<? extends Fragment>, Integer> fragmentIndexes = new HashMap<>();

  /**
   * Fills the page map at construction so configUI can size the pager and the tab methods can look
   * up positions.
   */
  public RootActivity() {
    fragmentIndexes.put(AccountListFragment.class, 0);
    fragmentIndexes.put(ImportFromNetFragment.class, 1);
    fragmentIndexes.put(GuideFragment.class, 2);
  }

  /**
   * Copies one picked document into the cloud cache directory under its own base name and adds the
   * copy to files only if it exists afterwards.
   */
  private void copyUriToCache(Uri uri, List<File> files) {
    String fileName = UriUtils.getFileName(getBaseContext(), uri);
    if (TextUtils.isEmpty(fileName)) {
      return;
    }
    // Keeps only the last path part, so a name like "dir/pkg.zip" becomes "pkg.zip" and cannot
    // point outside the cache directory.
    fileName = new File(fileName).getName();
    if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
      return;
    }
    File cacheFile = new File(StoragePaths.getCloudDir(getBaseContext()) + fileName);
    // Removes an earlier copy with the same name, so a failed copy cannot leave the old file to be
    // reported as new.
    if (cacheFile.exists()) {
      cacheFile.delete();
    }
    // the cloud directory is made by its first use
    cacheFile.getParentFile().mkdirs();

    UriUtils.copyToFile(getBaseContext(), uri, cacheFile);
    if (cacheFile.exists()) {
      files.add(cacheFile);
    }
  }

  /**
   * Builds one list row per pair: the same package icon, with first as the name and second as the
   * description.
   */
  private SimpleAdapter createPackageAdapter(List<Pair<String, String>> packages) {
    List<Map<String, Object>> listData = new ArrayList<>();
    for (Pair<String, String> pair : packages) {
      Map<String, Object> map = new HashMap<>();
      map.put("ItemImage", NetdiskDrawableIds.cloud_resouce_package);
      map.put("ItemName", pair.first);
      map.put("ItemDesc", pair.second);
      listData.add(map);
    }

    // The key array and the view-id array pair up by position, so ItemImage fills item_image, and
    // so on.
    SimpleAdapter adapter =
        new SimpleAdapter(
            this,
            listData,
            NetdiskLayouts.v_netdisk_item_pkgs,
            new String[] {"ItemImage", "ItemName", "ItemDesc"},
            new int[] {ResIds.item_image, ResIds.item_name, ResIds.item_desc});

    return adapter;
  }

  private void bindViews(View parent) {
    binding = NetdiskLayoutBinding.bind(parent);
    binding.accText.setText(StringResources.cloud_account_list);
  }

  /**
   * Copies the file or files from a picker result into the cache and passes them to
   * usbFileCallback.
   */
  private void handleImportResult(Intent data) {
    // only the copy runs off the main thread; the dialogs and the callback stay on it
    showLoading();
    ThreadUtils.execute(
        new Runnable() {
          @Override
          public void run() {
            ArrayList<File> files = new ArrayList<>();
            try {
              // A single pick arrives as getData; a multi-pick arrives as ClipData, and each item
              // is copied in order.
              if (data.getData() != null) {
                copyUriToCache(data.getData(), files);
              } else {
                ClipData clip = data.getClipData();
                if (clip != null) {
                  for (int i = 0; i < clip.getItemCount(); i++) {
                    ClipData.Item item = clip.getItemAt(i);
                    copyUriToCache(item.getUri(), files);
                  }
                }
              }
            } catch (Exception e) {
              Logger.debug(TAG, e.getMessage());
            } finally {
              runOnUiThread(
                  () -> {
                    hideLoading();
                    usbFileCallback.onResult(files);
                  });
            }
          }
        });
  }

  @Override
  public void showMenuItems(List<Pair<String, String>> packages) {
    AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    alert.setTitle(getString(StringResources.cloud_select_resource_package));
    alert.setAdapter(
        createPackageAdapter(packages),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (importPackageCallback != null) {
              importPackageCallback.onResult(which);
            }
          }
        });

    AlertDialog dialog = alert.create();
    dialog = DensityUtils.scaleWidth(dialog, 0.8f);
    dialog.show();
  }

  @Override
  public void hideMenu() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringResources.cloud_input_activation_code);

    final EditText input = new EditText(this);
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    builder.setView(input);

    AlertDialog dialog = builder.create();
    // Keeps the window from resizing or panning when the soft keyboard opens.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    dialog.show();
    input.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts the keyboard Done action, an IME_NULL action, or a D-pad center or Enter key
            // event, so remote controls can submit the code too.
            if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL
                || (event != null
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
              dialog.dismiss();
              if (activeCodeCallback != null) {
                activeCodeCallback.onResult(input.getText().toString());
              }
              return true;
            }

            return false;
          }
        });
  }

  @Override
  public void configUI(View parent) {
    rootBreathingAnim = AnimationUtils.loadAnimation(this, NetdiskAnims.root_breathing);
    bindViews(parent);
    focusHelper =
        new FocusHighlightView(this) {
          @Override
          public View resolveFocusTarget(View lastFocus, View newFocus) {
            boolean focusableTarget = false;
            for (int id : focusableIds) {
              if (newFocus.getId() == id) {
                focusableTarget = true;
                break;
              }
            }
            if (focusableTarget) {
              focusHelper.setBackgroundResource(NetdiskDrawableIds.bg_rounded_box_sel);
              return newFocus;
            }

            focusHelper.setBackground(null);
            return newFocus;
          }

          @Override
          public void onFocusSettled(View handle) {}
        };
    focusHelper.attachToActivity(this);

    // A limit of one less than the page count keeps every page alive; with three pages the limit
    // is 2.
    binding.contentPager.setOffscreenPageLimit(fragmentIndexes.size() - 1);
    binding.contentPager.setAdapter(
        new FragmentStatePagerAdapter(getSupportFragmentManager(), 1) {
          @Override
          public int getCount() {
            return fragmentIndexes.size();
          }

          @Override
          public Fragment getItem(int position) {
            // Finds the class mapped to this position and creates a fresh instance, so position 1
            // yields a new ImportFromNetFragment; it returns null if no class matches or creation
            // fails.
            for (Map.Entry<Class<? extends Fragment>, Integer> item : fragmentIndexes.entrySet()) {
              if (item.getValue() == position) {
                try {
                  return (Fragment) item.getKey().newInstance();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
            return null;
          }
        });

    View.OnFocusChangeListener focusChangeListener =
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // Each menu row is a layout whose second child mirrors the row's selected state; rows
            // without two children would break this.
            ViewGroup layout = (ViewGroup) v;
            if (hasFocus) {
              v.setSelected(true);
              layout.getChildAt(1).setSelected(true);
            } else {
              v.setSelected(false);
              layout.getChildAt(1).setSelected(false);
            }
          }
        };
    binding.accLayout.setOnFocusChangeListener(focusChangeListener);
    binding.addLayout.setOnFocusChangeListener(focusChangeListener);
    binding.importLayout.setOnFocusChangeListener(focusChangeListener);
    binding.importNetLayout.setOnFocusChangeListener(focusChangeListener);
    binding.refreshLayout.setOnFocusChangeListener(focusChangeListener);
    binding.clearLayout.setOnFocusChangeListener(focusChangeListener);
    binding.guideLayout.setOnFocusChangeListener(focusChangeListener);

    binding.titleText.setText(StringResources.cloud_my_cloud);
  }

  @Override
  public void removeAccount(long taskId) {
    this.progressTaskId = taskId;
    if (progressDialog == null) {
      progressDialog = DensityUtils.createProgressDialog(this);
    }
    progressDialog.setProgress(0);
    progressDialog.setMessage("");
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }

    // Dismissing the dialog, by the user or by updateAccount, clears the tracked id, so late
    // progress for that task is ignored.
    progressDialog.setOnDismissListener(
        new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            progressTaskId = -1L;
          }
        });
  }

  @Override
  public void updateAccount(long taskId) {
    if (taskId != this.progressTaskId) {
      return;
    }
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void refreshList() {
    ((Checkable) binding.accLayout.getChildAt(0)).setChecked(true);
    ((Checkable) binding.accLayout.getChildAt(1)).setChecked(true);
    ((Checkable) binding.importNetLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.importNetLayout.getChildAt(1)).setChecked(false);
    ((Checkable) binding.guideLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.guideLayout.getChildAt(1)).setChecked(false);
    binding.contentPager.setCurrentItem(fragmentIndexes.get(AccountListFragment.class), false);
  }

  @Override
  public void saveAccount(int progress, String message, long taskId) {
    if (taskId != this.progressTaskId) {
      return;
    }
    if (progressDialog == null) {
      progressDialog = DensityUtils.createProgressDialog(this);
    }
    progressDialog.setProgress(progress);
    progressDialog.setMessage(message);
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    } else {
      progressDialog.getWindow().getDecorView().invalidate();
    }
  }

  @Override
  public void notifyChoiceUsbFile(Callback<List<File>> callback) {
    this.usbFileCallback = callback;
  }

  @Override
  public void notifyClickAccounts(Callback<Object> callback) {
    binding.accLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (callback != null) {
              callback.onResult(null);
            }
          }
        });
  }

  @Override
  public void notifyClickAddNew(Callback<Object> callback) {
    binding.addLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void notifyClickConfirmActiveCode(Callback<String> callback) {
    this.activeCodeCallback = callback;
  }

  @Override
  public void notifyClickConfirmRefreshAll(Callback<Object> callback) {
    this.refreshAllCallback = callback;
  }

  @Override
  public void notifyClickConfirmRemoveAll(Callback<Object> callback) {
    this.removeAllCallback = callback;
  }

  @Override
  public void notifyClickImportFromNet(Callback<Object> callback) {
    binding.importNetLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void notifyClickImportPackage(Callback<Integer> callback) {
    importPackageCallback = callback;
  }

  @Override
  public void notifyClickPackage(Callback<Object> callback) {
    binding.importLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void notifyClickRefreshAll(Callback<Object> callback) {
    binding.refreshLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void notifyClickRemoveAll(Callback<Object> callback) {
    binding.clearLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void notifyClickUserGuide(Callback<Object> callback) {
    binding.guideLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            callback.onResult(null);
          }
        });
  }

  @Override
  public void showHome() {
    BaseAlertDialog dialog =
        new BaseAlertDialog(
            this,
            getString(StringResources.cloud_dialog_common_notice),
            getString(StringResources.cloud_refresh_all_tip),
            getString(StringResources.cloud_modify_confirm_content_yes),
            getString(StringResources.cloud_popup_confirmation_dialog_Negative),
            new BaseAlertDialog.ButtonListener() {
              @Override
              public void onConfirm() {
                if (refreshAllCallback != null) {
                  refreshAllCallback.onResult(null);
                }
              }

              @Override
              public void onCancel() {}
            });
    dialog.show();
  }

  @Override
  public void showOptions(CharSequence[] options) {
    new AlertDialog.Builder(this)
        .setTitle(StringResources.cloud_pack_imp_result)
        .setItems(options, null)
        .setNeutralButton(
            StringResources.cloud_popup_confirmation_dialog_Positive,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
        .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 10 with RESULT_OK is handled; cancelled or other results are passed to the
    // superclass and ignored here.
    if (requestCode == 10 && resultCode == RESULT_OK) {
      handleImportResult(data);
    }
  }

  @Override
  public int getLayoutId() {
    return NetdiskLayouts.netdisk_root;
  }

  @Override
  public void clearCache() {
    VerifyCodeDialog dialog =
        new VerifyCodeDialog(
            this,
            StringResources.cloud_dialog_common_notice,
            StringResources.cloud_account_remove_all_tip,
            StringResources.cloud_modify_confirm_content_yes,
            StringResources.cloud_popup_confirmation_dialog_Negative,
            null);
    dialog.requestFocusAt(2);
    dialog.setListener(
        new VerifyCodeDialog.VerifyCodeListener() {
          @Override
          public void onConfirm(VerifyCodeDialog dialog) {
            if (!dialog.isCodeMatched()) {
              showToast(getString(StringResources.cloud_verify_code_error));
            } else {
              if (removeAllCallback != null) {
                removeAllCallback.onResult(null);
              }
            }
          }

          @Override
          public void onCancel(VerifyCodeDialog dialog) {}
        });
    dialog.show();
  }

  @Override
  public void showUserGuide() {
    startActivity(new Intent(this, AddCloudAccountActivity.class));
  }

  @Override
  public void showDialog() {
    ((Checkable) binding.accLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.accLayout.getChildAt(1)).setChecked(false);
    ((Checkable) binding.importNetLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.importNetLayout.getChildAt(1)).setChecked(false);
    ((Checkable) binding.guideLayout.getChildAt(0)).setChecked(true);
    ((Checkable) binding.guideLayout.getChildAt(1)).setChecked(true);
    binding.contentPager.setCurrentItem(fragmentIndexes.get(GuideFragment.class), false);
  }

  @Override
  public void hideDialog() {
    ((Checkable) binding.accLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.accLayout.getChildAt(1)).setChecked(false);
    ((Checkable) binding.importNetLayout.getChildAt(0)).setChecked(true);
    ((Checkable) binding.importNetLayout.getChildAt(1)).setChecked(true);
    ((Checkable) binding.guideLayout.getChildAt(0)).setChecked(false);
    ((Checkable) binding.guideLayout.getChildAt(1)).setChecked(false);
    binding.contentPager.setCurrentItem(fragmentIndexes.get(ImportFromNetFragment.class), false);
  }
}
