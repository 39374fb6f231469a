/*
 * Binds the activation keypad screen to an ActivateViewModel. The constructor pulls 27 views out
 * of the layout, tags the keys, creates one PositionClickListener per key and then marks
 * everything dirty. A change to the view model's message LiveData, its digits LiveData or the view
 * model itself sets a bit in dirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the object lock and copies the values into the status text and the eight
 * PIN cells. Key clicks come back through onItemClick, which turns each position code into a call
 * on the current view model.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.viewmodel.ActivateViewModel;
import com.cv.media.account.BR;
import com.cv.media.account.R;
import com.cv.media.m.account.listener.PositionClickListener;
import com.cv.media.m.account.adapter.AccountViewUtils;

/**
 * Extends ActivateActivityBinding, which receives the key, button and status views from the
 * private constructor below, and acts as the click callback for all thirteen key listeners.
 */
public class ActivateBinding extends ActivateActivityBinding implements PositionClickListener.ClickCallback {
    /**
     * The layout has no included layouts, so mapBindings is given null here.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the IDs of views that carry no binding tag to their slots in the bindings array; the
     * four entries fill slots 23 to 26.
     */
    private static final SparseIntArray viewsWithIds;
    // bit 0: status text, bit 1: input digits, bit 2: view model, bit 3: full rebind
    private long dirtyFlags = -1L;

    /**
     * The eight PIN cells come from slots 2 to 9; pinDigit n shows element n-1 of the view model's
     * digits array.
     */
    private final TextView pinDigit1;
    private final TextView pinDigit2;
    private final TextView pinDigit3;
    private final TextView pinDigit4;
    private final TextView pinDigit5;
    private final TextView pinDigit6;
    private final TextView pinDigit7;
    private final TextView pinDigit8;
    /**
     * Slot 0 of the bindings array, the root of the layout.
     */
    private final RelativeLayout rootLayout;
    /**
     * Each listener carries the position code that onItemClick switches on; field names and codes
     * differ, e.g. key0Listener carries 11 and clearListener carries 13.
     */
    private final View.OnClickListener key1Listener;
    private final View.OnClickListener key2Listener;
    private final View.OnClickListener key3Listener;
    private final View.OnClickListener key4Listener;
    private final View.OnClickListener key5Listener;
    private final View.OnClickListener key6Listener;
    private final View.OnClickListener key7Listener;
    private final View.OnClickListener key8Listener;
    private final View.OnClickListener key9Listener;
    private final View.OnClickListener key0Listener;
    private final View.OnClickListener deleteListener;
    private final View.OnClickListener clearListener;
    private final View.OnClickListener dotListener;

    static {
        // Filled once when the class loads, before any instance calls mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.pwd_cont, 23);
        viewsWithIds.put(R.id.btn_cancel, 24);
        viewsWithIds.put(R.id.hint, 25);
        viewsWithIds.put(R.id.hint_cs, 26);
    }

    /**
     * Handles local field 0, the message LiveData: a BR._all change sets bit 0 and returns true so
     * a rebind is scheduled, while any other property ID returns false and changes nothing.
     */
    private boolean onTextChanged(MutableLiveData<String> statusText, int attr) {
        if (attr == BR._all) {
            // The lock is the same monitor executeBindings uses to read and clear dirtyFlags, so
            // this bit cannot be lost between that read and the clear.
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else return false;
    }

    /**
     * Handles local field 1, the digits LiveData, in the same way, setting bit 1 instead.
     */
    private boolean onDigitsChanged(MutableLiveData<String[]> inputDigits, int attr) {
        if (attr == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else return false;
    }

    /**
     * mapBindings walks the view tree into a 27-slot array, indexes 0 to 26, using viewsWithIds
     * for untagged views; the private constructor then unpacks that array.
     */
    public ActivateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27,
                includedLayouts, viewsWithIds));
    }

    private ActivateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the message LiveData and slot 1
        // for the digits LiveData, the same indexes used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
                , (Button) bindings[22]
                , (Button) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (Button) bindings[20]
                , (Button) bindings[10]
                , (Button) bindings[11]
                , (Button) bindings[12]
                , (Button) bindings[13]
                , (Button) bindings[14]
                , (Button) bindings[15]
                , (Button) bindings[16]
                , (Button) bindings[17]
                , (Button) bindings[18]
                , (Button) bindings[21]
                , (Button) bindings[19]
                , (LinearLayout) bindings[23]
                , (TextView) bindings[1]
        );
        // Bound views have their tags cleared once mapped, while the keys get new tags: "0" to "9"
        // on keyOne through keyZero, "del" on keyDelete and "." on keyConfirm.
        this.sendCodeButton.setTag(null);
        this.keyOne.setTag("0");
        this.keyTwo.setTag("1");
        this.keyThree.setTag("2");
        this.keyFour.setTag("3");
        this.keyFive.setTag("4");
        this.keySix.setTag("5");
        this.keySeven.setTag("6");
        this.keyEight.setTag("7");
        this.keyNine.setTag("8");
        this.keyZero.setTag("9");
        this.keyDelete.setTag("del");
        this.keyConfirm.setTag(".");
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pinDigit1 = (TextView) bindings[2];
        this.pinDigit1.setTag(null);
        this.pinDigit2 = (TextView) bindings[3];
        this.pinDigit2.setTag(null);
        this.pinDigit3 = (TextView) bindings[4];
        this.pinDigit3.setTag(null);
        this.pinDigit4 = (TextView) bindings[5];
        this.pinDigit4.setTag(null);
        this.pinDigit5 = (TextView) bindings[6];
        this.pinDigit5.setTag(null);
        this.pinDigit6 = (TextView) bindings[7];
        this.pinDigit6.setTag(null);
        this.pinDigit7 = (TextView) bindings[8];
        this.pinDigit7.setTag(null);
        this.pinDigit8 = (TextView) bindings[9];
        this.pinDigit8.setTag(null);
        this.statusText.setTag(null);
        // Ties this binding to the root view.
        this.setRootTag(root);
        // Positions 1 to 9 enter digits 1 to 9, 10 enters '.', 11 enters '0', 12 deletes and 13
        // submits; creation order does not matter because no listener is attached until
        // executeBindings runs with bit 3 set.
        this.key7Listener = new PositionClickListener(this, 7);
        this.key3Listener = new PositionClickListener(this, 3);
        this.key0Listener = new PositionClickListener(this, 11);
        this.key8Listener = new PositionClickListener(this, 8);
        this.key4Listener = new PositionClickListener(this, 4);
        this.key1Listener = new PositionClickListener(this, 1);
        this.key9Listener = new PositionClickListener(this, 9);
        this.key5Listener = new PositionClickListener(this, 5);
        this.clearListener = new PositionClickListener(this, 13);
        this.deleteListener = new PositionClickListener(this, 12);
        this.key6Listener = new PositionClickListener(this, 6);
        this.key2Listener = new PositionClickListener(this, 2);
        this.dotListener = new PositionClickListener(this, 10);
        // Comes last so every final field is set before the first rebind is requested.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldIndex, Object obj, int attr) {
        switch (fieldIndex) {
            case 0 :
                return onTextChanged((MutableLiveData<String>) obj, attr);
            case 1 :
                return onDigitsChanged((MutableLiveData<String[]>) obj, attr);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {

            this.setViewModel((com.cv.media.c.account.viewmodel.ActivateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ActivateViewModel ViewModel) {

        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass fetch both LiveData objects from the new view model and
            // re-register them, even when neither value changed.
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing the flags under the lock means a change arriving while views
        // are updated sets fresh bits and triggers another pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ActivateViewModel viewModel = this.viewModel;
        String inputDigitsViewModel8 = null;
        String inputDigitsViewModel = null;
        String inputDigitsViewModel7 = null;
        String inputDigitsViewModel2 = null;
        String inputDigitsViewModel3 = null;
        String inputDigitsViewModel6 = null;
        String inputDigitsViewModel4 = null;
        MutableLiveData<String> statusTextViewModel = null;
        String statusTextViewModelValue = null;
        String inputDigitsViewModel5 = null;
        String[] inputDigitsViewModelGet = null;

        // 0xf covers all four bits, so a pass with no bits set touches no view.
        if ((dirtyFlags & 0xfL) != 0L) {

            // 0xd is bits 0, 2 and 3: a message change, a new view model or a full rebind; a
            // digits change alone (0x2) skips this branch.
            if ((dirtyFlags & 0xdL) != 0) {

                statusTextViewModel = null;
                if (viewModel != null) {
                    statusTextViewModel = viewModel.getMessage();
                }
                // Re-registers slot 0 each time this branch runs, so after setViewModel the new
                // view model's message LiveData replaces the previous one as the observed field.
                this.updateLiveDataRegistration(0, statusTextViewModel);

                // With no view model or no LiveData the value stays null, and the status text is
                // then set to null.
                if (statusTextViewModel != null) {
                    statusTextViewModelValue = statusTextViewModel.getValue();
                }
            }
            // 0xe is bits 1, 2 and 3: a digits change, a new view model or a full rebind.
            if ((dirtyFlags & 0xeL) != 0L) {

                MutableLiveData<String[]> inputDigitsViewModelInputDigits = null;
                if (viewModel != null) {
                    inputDigitsViewModelInputDigits = viewModel.getDigits();
                }
                this.updateLiveDataRegistration(1, inputDigitsViewModelInputDigits);

                if (inputDigitsViewModelInputDigits != null) {
                    inputDigitsViewModelGet = inputDigitsViewModelInputDigits.getValue();
                }

                // A null array leaves all eight strings null, which blanks every PIN cell below.
                if (inputDigitsViewModelGet != null) {
                    inputDigitsViewModel = getFromArray(inputDigitsViewModelGet, 5);
                    inputDigitsViewModel7 = getFromArray(inputDigitsViewModelGet, 1);
                    inputDigitsViewModel3 = getFromArray(inputDigitsViewModelGet, 6);
                    inputDigitsViewModel4 = getFromArray(inputDigitsViewModelGet, 2);
                    inputDigitsViewModel5 = getFromArray(inputDigitsViewModelGet, 7);
                    inputDigitsViewModel6 = getFromArray(inputDigitsViewModelGet, 3);
                    inputDigitsViewModel8 = getFromArray(inputDigitsViewModelGet, 0);
                    inputDigitsViewModel2 = getFromArray(inputDigitsViewModelGet, 4);
                }
            }
        }
        // Bit 3 is set only by invalidateAll, so listeners and the focus request are applied on a
        // full rebind and not on each value change.
        if ((dirtyFlags & 0x8L) != 0) {
            // The send-code button goes through clearListener, position 13, which calls submitCode
            // on the view model.
            this.sendCodeButton.setOnClickListener(this.clearListener);
            // keyOne gets key0Listener, position 11, so a click on it enters '0'.
            this.keyOne.setOnClickListener(this.key0Listener);
            // The true argument is passed to AccountViewUtils.requestFocusIf together with keyTwo
            // on every full rebind.
            AccountViewUtils.requestFocusIf(this.keyTwo, true);
            this.keyTwo.setOnClickListener(this.key1Listener);
            this.keyThree.setOnClickListener(this.key2Listener);
            this.keyFour.setOnClickListener(this.key3Listener);
            this.keyFive.setOnClickListener(this.key4Listener);
            this.keySix.setOnClickListener(this.key5Listener);
            this.keySeven.setOnClickListener(this.key6Listener);
            this.keyEight.setOnClickListener(this.key7Listener);
            this.keyNine.setOnClickListener(this.key8Listener);
            this.keyZero.setOnClickListener(this.key9Listener);
            this.keyDelete.setOnClickListener(this.deleteListener);
            this.keyConfirm.setOnClickListener(this.dotListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Index i of the digits array goes to pinDigit i+1; e.g. {"4", "7"} gives pinDigit1
            // "4" and pinDigit2 "7", and the other six cells get null.
            TextViewBindingAdapter.setText(this.pinDigit1, inputDigitsViewModel8);
            TextViewBindingAdapter.setText(this.pinDigit2, inputDigitsViewModel7);
            TextViewBindingAdapter.setText(this.pinDigit3, inputDigitsViewModel4);
            TextViewBindingAdapter.setText(this.pinDigit4, inputDigitsViewModel6);
            TextViewBindingAdapter.setText(this.pinDigit5, inputDigitsViewModel2);
            TextViewBindingAdapter.setText(this.pinDigit6, inputDigitsViewModel);
            TextViewBindingAdapter.setText(this.pinDigit7, inputDigitsViewModel3);
            TextViewBindingAdapter.setText(this.pinDigit8, inputDigitsViewModel5);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusTextViewModelValue);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        switch (position) {
            // Position 13, the send-code button.
            case 13: {

                ActivateViewModel viewModelClear = this.viewModel;
                boolean viewModelClearJavaLangObjectNull = (viewModelClear != null);

                if (viewModelClearJavaLangObjectNull) {
                    viewModelClear.submitCode();
                }
                break;
            }
            // Position 10, keyConfirm, enters the '.' character.
            case 10: {

                ActivateViewModel viewModelDot = this.viewModel;
                boolean viewModelDotJavaLangObjectNull = (viewModelDot != null);

                if (viewModelDotJavaLangObjectNull) {
                    viewModelDot.inputDigit('.');
                }
                break;
            }
            // Positions 1 to 9 enter the digit equal to the position.
            case 1: {

                ActivateViewModel viewModelInInputIfNotFocused = this.viewModel;
                boolean viewModelInInputIfNotFocusedJavaLangObjectNull = (viewModelInInputIfNotFocused != null);

                if (viewModelInInputIfNotFocusedJavaLangObjectNull) {
                    viewModelInInputIfNotFocused.inputDigit('1');
                }
                break;
            }
            case 2: {

                ActivateViewModel viewModelInInputIfNotFocused1 = this.viewModel;
                boolean viewModelInInputIfNotFocused1JavaLangObjectNull = (viewModelInInputIfNotFocused1 != null);

                if (viewModelInInputIfNotFocused1JavaLangObjectNull) {
                    viewModelInInputIfNotFocused1.inputDigit('2');
                }
                break;
            }
            case 3: {

                ActivateViewModel viewModelInInputIfNotFocused2 = this.viewModel;
                boolean viewModelInInputIfNotFocused2JavaLangObjectNull = (viewModelInInputIfNotFocused2 != null);

                if (viewModelInInputIfNotFocused2JavaLangObjectNull) {
                    viewModelInInputIfNotFocused2.inputDigit('3');
                }
                break;
            }
            case 4: {

                ActivateViewModel viewModelInInputIfNotFocused3 = this.viewModel;
                boolean viewModelInInputIfNotFocused3JavaLangObjectNull = (viewModelInInputIfNotFocused3 != null);

                if (viewModelInInputIfNotFocused3JavaLangObjectNull) {
                    viewModelInInputIfNotFocused3.inputDigit('4');
                }
                break;
            }
            case 5: {

                ActivateViewModel viewModelInInputIfNotFocused4 = this.viewModel;
                boolean viewModelInInputIfNotFocused4JavaLangObjectNull = (viewModelInInputIfNotFocused4 != null);

                if (viewModelInInputIfNotFocused4JavaLangObjectNull) {
                    viewModelInInputIfNotFocused4.inputDigit('5');
                }
                break;
            }
            case 6: {

                ActivateViewModel viewModelInInputIfNotFocused5 = this.viewModel;
                boolean viewModelInInputIfNotFocused5JavaLangObjectNull = (viewModelInInputIfNotFocused5 != null);

                if (viewModelInInputIfNotFocused5JavaLangObjectNull) {
                    viewModelInInputIfNotFocused5.inputDigit('6');
                }
                break;
            }
            case 7: {

                ActivateViewModel viewModelInInputIfNotFocused6 = this.viewModel;
                boolean viewModelInInputIfNotFocused6JavaLangObjectNull = (viewModelInInputIfNotFocused6 != null);

                if (viewModelInInputIfNotFocused6JavaLangObjectNull) {
                    viewModelInInputIfNotFocused6.inputDigit('7');
                }
                break;
            }
            case 8: {

                ActivateViewModel viewModelInInputIfNotFocused7 = this.viewModel;
                boolean viewModelInInputIfNotFocused7JavaLangObjectNull = (viewModelInInputIfNotFocused7 != null);

                if (viewModelInInputIfNotFocused7JavaLangObjectNull) {
                    viewModelInInputIfNotFocused7.inputDigit('8');
                }
                break;
            }
            case 9: {

                ActivateViewModel viewModelInInputIfNotFocused8 = this.viewModel;
                boolean viewModelInInputIfNotFocused8JavaLangObjectNull = (viewModelInInputIfNotFocused8 != null);

                if (viewModelInInputIfNotFocused8JavaLangObjectNull) {
                    viewModelInInputIfNotFocused8.inputDigit('9');
                }
                break;
            }
            // Position 11 enters '0', as 0 is not used as a position code.
            case 11: {

                ActivateViewModel viewModelInInputIfNotFocused9 = this.viewModel;
                boolean viewModelInInputIfNotFocused9JavaLangObjectNull = (viewModelInInputIfNotFocused9 != null);

                if (viewModelInInputIfNotFocused9JavaLangObjectNull) {
                    viewModelInInputIfNotFocused9.inputDigit('0');
                }
                break;
            }
            // Position 12, keyDelete, removes a digit through deleteDigit.
            case 12: {

                ActivateViewModel viewModelDelete = this.viewModel;
                boolean viewModelDeleteJavaLangObjectNull = (viewModelDelete != null);

                if (viewModelDeleteJavaLangObjectNull) {
                    viewModelDelete.deleteDigit();
                }
                break;
            }
        }
    }
}
