/*
 * Connects a LoginViewModel to the login screen and to the tab-view binding included inside it.
 * Thirteen observation slots each set one dirty bit when their object fires, while setViewModel
 * and invalidateAll set higher bits that every read block accepts. executeBindings re-reads only
 * the dirty LiveData and moves slot registrations to the current view model's LiveData. It then
 * pushes the values into the tab-view binding's setters and into this layout's own views, and runs
 * the tab view's pending bindings in the same pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach the tab view.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.c.account.viewmodel.LoginViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;

public class LoginActivityBindingImpl extends LoginActivityBinding {
  /**
   * The include table covers nine binding indices, 0 to 8, the same count mapBindings uses below.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The view at index 1, the content layout, includes the tab-view layout. Its binding is stored
    // at index 5 and becomes tabView.
    sIncludes.setIncludes(1, new String[] {"account_layout_tab_view"}, new int[] {5}, new int[] {LayoutIds.account_layout_tab_view});
    sViewsWithIds = new SparseIntArray();
    // These three views are located by view id instead of binding tag and land at indices 6 to 8:
    // the logo, the login button and the forget-password button.
    sViewsWithIds.put(ViewIds.mfc_logo,6);
    sViewsWithIds.put(ViewIds.btn_login,7);
    sViewsWithIds.put(ViewIds.tv_forget_password,8);
  }
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final TextView emptyHintView;

  // bits 0-12: observed fields by local id, 0x2000: view model, 0x4000: full rebind
  private long mDirtyFlags = -1L;

  public LoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 13 is the number of observation slots, ids 0 to 12, matching the cases in onFieldChange.
    super(bindingComponent, root, 13
        , (Button) bindings[7]
        , (AccountTabViewBinding) bindings[5]
        , (ImageView) bindings[6]
        , (RecyclerView) bindings[3]
        , (LinearLayout) bindings[1]
        , (Button) bindings[8]
        , (BoldTextView) bindings[4]
        );
    // Makes this binding the container of tabView, so a rebind the tab view requests is routed
    // through this binding.
    setContainedBinding(this.tabView);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.emptyHintView = (TextView) bindings[2];
    this.emptyHintView.setTag(null);
    this.recyclerView.setTag(null);
    this.contentLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4000 is in every read mask in executeBindings, so this one bit makes every LiveData be
        // re-read and re-registered.
        mDirtyFlags = 0x4000L;
    }
    // The included binding is invalidated as well, so its own views are refreshed when
    // executeBindingsOn runs it.
    tabView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work still pending in the tab view counts as pending for this binding too.
    if (tabView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is accepted; other ids return false.
    if (BindingVariables.viewModel == variableId) {
      setViewModel((LoginViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable LoginViewModel viewModel) {
    // 0x2000 is in every read mask, so a new view model re-reads all slots and moves every
    // registration to its LiveData.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2000L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Handler names do not show which LiveData a slot watches; executeBindings decides that. Slot
    // 0 is passwordEmpty, 1 inputEnabled, 2 passwordInvalid, 3 email, 4 loginType, 5 accountEmpty,
    // 6 contentVisible, 7 spinnerSelection, 8 highlightContent, 9 emailInvalid, 10 passwordVisible
    // and 12 secondaryText. Slot 11 carries the tab-view binding.
    switch (localFieldId) {
      case 0 :
        return onPasswordEmptyChanged((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onCheckedChanged((MutableLiveData<Boolean>) object, fieldId);
      case 3 :
        return onAccountChanged((MutableLiveData<String>) object, fieldId);
      case 4 :
        return onCodeTimerChanged((MutableLiveData<Integer>) object, fieldId);
      case 5 :
        return onProgressChanged((MutableLiveData<Boolean>) object, fieldId);
      case 6 :
        return onVisibilityChanged((MutableLiveData<Boolean>) object, fieldId);
      case 7 :
        return onErrorChanged((MutableLiveData<Integer>) object, fieldId);
      case 8 :
        return onRequestChanged((MutableLiveData<HighlightContent>) object, fieldId);
      case 9 :
        return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
      case 10 :
        return onHintChanged((MutableLiveData<Boolean>) object, fieldId);
      case 11 :
        return onTabViewChanged((AccountTabViewBinding) object, fieldId);
      case 12 :
        return onCaptionChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }

  private boolean onPasswordEmptyChanged(MutableLiveData<Boolean> PasswordEmpty, int fieldId) {
    // Each handler below sets bit 1 << slot (0x1 here, 0x1000 for slot 12), but only for a
    // whole-value change, and returns true so a rebind is requested. Any other field id is ignored
    // and returns false.
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onEnabledChanged(MutableLiveData<Boolean> Enabled, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onCheckedChanged(MutableLiveData<Boolean> Checked, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onAccountChanged(MutableLiveData<String> Account, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onCodeTimerChanged(MutableLiveData<Integer> CodeTimer, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onProgressChanged(MutableLiveData<Boolean> Progress, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onVisibilityChanged(MutableLiveData<Boolean> Visibility, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onErrorChanged(MutableLiveData<Integer> Error, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onRequestChanged(MutableLiveData<HighlightContent> request, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onLoadingChanged(MutableLiveData<Boolean> Loading, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onHintChanged(MutableLiveData<Boolean> code, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onTabViewChanged(AccountTabViewBinding TabView, int fieldId) {
    // Bit 0x800 is outside the outer mask 0x77ff. A pass flagged only by this handler reads no
    // view model data, but it still ends with executeBindingsOn(tabView).
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  private boolean onCaptionChanged(MutableLiveData<String> caption, int fieldId) {
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Handing the same owner to the tab view makes its LiveData observation follow this screen's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    this.tabView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock means changes arriving mid-pass set new bits for a
      // later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelPasswordEmptyHint = null;
    Boolean viewModelInputEnabledGetValue = null;
    Boolean viewModelPasswordInvalidGetValue = null;
    String viewModelEmailGetValue = null;
    Integer viewModelLoginTypeGetValue = null;
    String viewModelAccountEmptyHint = null;
    int viewModelContentVisibility = 0;
    Integer viewModelSpinnerSelectionGetValue = null;
    HighlightContent viewModelRequestGetValue = null;
    Boolean viewModelEmailInvalidGetValue = null;
    Boolean viewModelVisibilityGetValue = null;
    String viewModelSecondaryTextGetValue = null;
    // One local read keeps the whole pass on a single view model.
    LoginViewModel viewModel = this.viewModel;

    // 0x77ff covers slots 0 to 10, slot 12, and the view-model and full-rebind bits.
    if ((dirtyFlags & 0x77ffL) != 0) {

        // Each block's mask is its slot bit plus 0x6000, the view-model and full-rebind bits.
        // Example: a dirty set of just 0x1 runs only this block and, below, only setPasswordText.
        if ((dirtyFlags & 0x6001L) != 0) {
                LiveData<Boolean> viewModelPasswordEmpty = null;
                if (viewModel != null) {
                  viewModelPasswordEmpty = viewModel.getPasswordEmpty();
                }
                // Re-registering on each read moves slot 0 to the current view model's LiveData;
                // with no view model, null is passed.
                updateLiveDataRegistration(0, viewModelPasswordEmpty);

                // safeUnbox treats a missing LiveData or value as false.
                boolean viewModelPasswordEmptyBool = ViewDataBinding.safeUnbox(
                    viewModelPasswordEmpty != null ? viewModelPasswordEmpty.getValue() : null);
            if((dirtyFlags & 0x6001L) != 0) {
                if(viewModelPasswordEmptyBool) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

                // When passwordEmpty is false or missing, the hint stays null, and setPasswordText
                // receives null.
                if (viewModelPasswordEmptyBool) {
                      viewModelPasswordEmptyHint = getRoot().getResources().getString(AccountStringIds.account_hint_password_empty);
                }
        }

        if ((dirtyFlags & 0x6002L) != 0) {
                LiveData<Boolean> viewModelInputEnabled = null;
                if (viewModel != null) {
                  viewModelInputEnabled = viewModel.getInputEnabled();
                }
                updateLiveDataRegistration(1, viewModelInputEnabled);

                if (viewModelInputEnabled != null) {
                  viewModelInputEnabledGetValue = viewModelInputEnabled.getValue();
                }
        }

        if ((dirtyFlags & 0x6004L) != 0) {
                LiveData<Boolean> viewModelPasswordInvalid = null;
                if (viewModel != null) {
                  viewModelPasswordInvalid = viewModel.getPasswordInvalid();
                }
                updateLiveDataRegistration(2, viewModelPasswordInvalid);

                if (viewModelPasswordInvalid != null) {
                  viewModelPasswordInvalidGetValue = viewModelPasswordInvalid.getValue();
                }
        }

        if ((dirtyFlags & 0x6008L) != 0) {
                LiveData<String> viewModelEmail = null;
                if (viewModel != null) {
                  viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(3, viewModelEmail);

                if (viewModelEmail != null) {
                  viewModelEmailGetValue = viewModelEmail.getValue();
                }
        }

        if ((dirtyFlags & 0x6010L) != 0) {
                LiveData<Integer> viewModelLoginType = null;
                if (viewModel != null) {
                  viewModelLoginType = viewModel.getLoginType();
                }
                updateLiveDataRegistration(4, viewModelLoginType);

                if (viewModelLoginType != null) {
                  viewModelLoginTypeGetValue = viewModelLoginType.getValue();
                }
        }

        if ((dirtyFlags & 0x6020L) != 0) {
                LiveData<Boolean> viewModelAccountEmpty = null;
                if (viewModel != null) {
                  viewModelAccountEmpty = viewModel.getAccountEmpty();
                }
                updateLiveDataRegistration(5, viewModelAccountEmpty);

                boolean viewModelAccountEmptyBool = ViewDataBinding.safeUnbox(
                    viewModelAccountEmpty != null ? viewModelAccountEmpty.getValue() : null);
            if((dirtyFlags & 0x6020L) != 0) {
                if(viewModelAccountEmptyBool) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }

                // Same pattern as the password hint: true loads the string resource, while false
                // or missing leaves viewModelAccountEmptyHint null for setAccountText.
                if (viewModelAccountEmptyBool) {
                      viewModelAccountEmptyHint = getRoot().getResources().getString(AccountStringIds.account_hint_password_empty);
                }
        }

        if ((dirtyFlags & 0x6040L) != 0) {
                LiveData<Boolean> viewModelContentVisible = null;
                if (viewModel != null) {
                  viewModelContentVisible = viewModel.getContentVisible();
                }
                updateLiveDataRegistration(6, viewModelContentVisible);

                boolean viewModelContentVisibleBool = ViewDataBinding.safeUnbox(
                    viewModelContentVisible != null ? viewModelContentVisible.getValue() : null);
            if((dirtyFlags & 0x6040L) != 0) {
                if(viewModelContentVisibleBool) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                // INVISIBLE rather than GONE, so the hidden views keep their layout space. A false
                // or missing contentVisible hides both views.
                viewModelContentVisibility = ((viewModelContentVisibleBool) ? (View.VISIBLE) : (View.INVISIBLE));
        }

        if ((dirtyFlags & 0x6080L) != 0) {
                LiveData<Integer> viewModelSpinnerSelection = null;
                if (viewModel != null) {
                  viewModelSpinnerSelection = viewModel.getSpinnerSelection();
                }
                updateLiveDataRegistration(7, viewModelSpinnerSelection);

                if (viewModelSpinnerSelection != null) {
                  viewModelSpinnerSelectionGetValue = viewModelSpinnerSelection.getValue();
                }
        }

        if ((dirtyFlags & 0x6100L) != 0) {
                LiveData<HighlightContent> viewModelRequest = null;
                if (viewModel != null) {
                  viewModelRequest = viewModel.getHighlightContent();
                }
                updateLiveDataRegistration(8, viewModelRequest);

                if (viewModelRequest != null) {
                  viewModelRequestGetValue = viewModelRequest.getValue();
                }
        }

        if ((dirtyFlags & 0x6200L) != 0) {
                LiveData<Boolean> viewModelEmailInvalid = null;
                if (viewModel != null) {
                  viewModelEmailInvalid = viewModel.getEmailInvalid();
                }
                updateLiveDataRegistration(9, viewModelEmailInvalid);

                if (viewModelEmailInvalid != null) {
                  viewModelEmailInvalidGetValue = viewModelEmailInvalid.getValue();
                }
        }

        if ((dirtyFlags & 0x6400L) != 0) {
                LiveData<Boolean> viewModelVisibility = null;
                if (viewModel != null) {
                  viewModelVisibility = viewModel.getPasswordVisible();
                }
                updateLiveDataRegistration(10, viewModelVisibility);

                if (viewModelVisibility != null) {
                  viewModelVisibilityGetValue = viewModelVisibility.getValue();
                }
        }

        // 0x7000 is slot 12's bit 0x1000 plus 0x6000.
        if ((dirtyFlags & 0x7000L) != 0) {
                LiveData<String> viewModelSecondaryText = null;
                if (viewModel != null) {
                  viewModelSecondaryText = viewModel.getSecondaryText();
                }
                updateLiveDataRegistration(12, viewModelSecondaryText);

                if (viewModelSecondaryText != null) {
                  viewModelSecondaryTextGetValue = viewModelSecondaryText.getValue();
                }
        }
    }
    if ((dirtyFlags & 0x6200L) != 0) {
        // Values reach the tab-view setters as read, including null when the view model, LiveData
        // or value is missing.
        this.tabView.setEmailInvalid(viewModelEmailInvalidGetValue);
    }
    if ((dirtyFlags & 0x6020L) != 0) {
        this.tabView.setAccountText(viewModelAccountEmptyHint);
    }
    if ((dirtyFlags & 0x6004L) != 0) {
        this.tabView.setPasswordInvalid(viewModelPasswordInvalidGetValue);
    }
    if ((dirtyFlags & 0x6001L) != 0) {
        this.tabView.setPasswordText(viewModelPasswordEmptyHint);
    }
    if ((dirtyFlags & 0x6008L) != 0) {
        this.tabView.setEmailText(viewModelEmailGetValue);
    }
    if ((dirtyFlags & 0x7000L) != 0) {
        this.tabView.setSecondaryText(viewModelSecondaryTextGetValue);
    }
    if ((dirtyFlags & 0x6080L) != 0) {
        this.tabView.setSpinnerSelection(viewModelSpinnerSelectionGetValue);
    }
    if ((dirtyFlags & 0x6400L) != 0) {
        this.tabView.setPasswordVisible(viewModelVisibilityGetValue);
    }
    if ((dirtyFlags & 0x6002L) != 0) {
        this.tabView.setInputEnabled(viewModelInputEnabledGetValue);
    }
    if ((dirtyFlags & 0x6010L) != 0) {
        this.tabView.setLoginType(viewModelLoginTypeGetValue);
    }
    if ((dirtyFlags & 0x6040L) != 0) {
        // One visibility value drives both the empty hint and the list, so they are shown and
        // hidden together.
        this.emptyHintView.setVisibility(viewModelContentVisibility);
        this.recyclerView.setVisibility(viewModelContentVisibility);
    }
    if ((dirtyFlags & 0x6100L) != 0) {
        // AccountViewUtils.setHighlightText writes the title and receives null when there is no
        // view model or no value.
        AccountViewUtils.setHighlightText(this.titleText, viewModelRequestGetValue);
    }
    // Runs the tab view's pending bindings now, so values pushed through its setters above reach
    // its views in this same pass.
    executeBindingsOn(tabView);
  }
}
