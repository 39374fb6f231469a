/*
 * Keeps the feedback fragment's views in step with a FeedBackFragmentViewModel. executeBindings
 * registers each of twelve LiveData slots; when one changes, onFieldChange sends its slot to a
 * handler that ORs one bit into mDirtyFlags and returns true so a rebind is requested.
 * setViewModel and invalidateAll set bits 4096 and 8192, which every group mask contains.
 * executeBindings takes and clears the flags under the lock, reads values only for dirty groups,
 * derives six visibilities from the submit state and writes only the views whose masks match. The
 * constructor must map views, clear tags, set the root tag and then invalidate, in that order.
 */
package com.cv.media.feedback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.config.model.FeedBackItem;
import com.cv.media.feedback.FeedBackBindingVariables;
import com.cv.media.feedback.FeedbackDrawableIds;
import com.cv.media.m.feedback.adapter.FeedBackUtils;
import com.cv.media.m.feedback.viewmodel.FeedBackFragmentViewModel;

/**
 * Binding for the feedback fragment layout. Each of the twelve LiveData values read from the view
 * model has its own dirty bit, so a change re-applies only the views that depend on it.
 */
public class FeedBackFragmentBindingImpl extends FeedBackFragmentBinding {

    /**
     * Both are null, so mapBindings gets no include table and no id-to-index table and fills its
     * slots only from the tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits 0-11 mark the LiveData fields, 4096 marks a new view model and 8192 marks a full
     * rebind. For example, a header change alone sets 4, and 12292 = 8192 + 4096 + 4 catches it
     * along with the two shared bits. Starting at -1 means everything is pending until the
     * constructor's invalidateAll narrows it to 8192.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The 18 is the number of view slots that mapBindings fills, indexes 0-17. Each index below
     * must match the view at that position in the layout.
     */
    public FeedBackFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings returns the views as an Object array by index, which the private constructor
        // then casts.
        this(dataBindingComponent, view,
                ViewDataBinding.mapBindings(dataBindingComponent,
                        view,
                        18,
                        sIncludes,
                        sViewsWithIds));
    }

    /**
     * The 12 passed to super is the number of LiveData registration slots. It must match the local
     * field ids 0-11 handled in onFieldChange.
     */
    private FeedBackFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objArr) {
        // The views are passed by position, so the order of these casts must match the base-class
        // constructor, and a view of another type at an index fails with ClassCastException.
        super(dataBindingComponent, view, 12,
                (TextView) objArr[11],
                (TextView) objArr[17],
                (ImageView) objArr[9],
                (ImageView) objArr[12],
                (ImageView) objArr[15],
                (TextView) objArr[10],
                (TextView) objArr[13],
                (TextView) objArr[16],
                (Button) objArr[7],
                (TextView) objArr[14],
                (Button) objArr[6],
                (ImageView) objArr[4],
                (LinearLayout) objArr[2],
                (ProgressBar) objArr[3],
                (TextView) objArr[8],
                (RecyclerView) objArr[1],
                (TextView) objArr[5]
        );
        // Tags are cleared so the binding tags placed in the layout do not remain on the live
        // views.
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.imageView3.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.button1.setTag(null);
        this.submitButtonText.setTag(null);
        this.showCodeButton.setTag(null);
        this.imageView4.setTag(null);
        this.linearLayout1.setTag(null);
        // Index 0 is the root LinearLayout. It is kept here because the base class has no field
        // for it.
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.progressBar1.setTag(null);
        this.textView6.setTag(null);
        this.tipsList.setTag(null);
        this.textView7.setTag(null);
        // The root tag must be set before the first rebind is requested, so the binding can be
        // found from the root view.
        setRootTag(view);
        // Schedules the first executeBindings, so every view is filled even before a view model is
        // set.
        invalidateAll();
    }

    /**
     * Any set bit, including the unused high bits, counts as pending. Reads are under the same
     * lock that executeBindings uses to clear the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8192 replaces any earlier bits. It is enough on its own because every mask
            // checked in executeBindings includes 8192.
            mDirtyFlags = 8192L;
        }
        // requestRebind is called after leaving the lock; it schedules executeBindings and does
        // not run it now.
        requestRebind();
    }

    /**
     * Only the viewModel variable id is accepted. Any other id returns false so the caller knows
     * this layout does not declare it. A wrong type for viewModel fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (FeedBackBindingVariables.viewModel == variableId) {
            setViewModel((FeedBackFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed. Every getter below is guarded, so all text becomes null,
     * numbers become 0 and booleans become false.
     */
    public void setViewModel(FeedBackFragmentViewModel viewModel) {
        // The field is written before the bit is set, so the pass scheduled below reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4096 is in every mask, so swapping the view model re-reads and re-registers all
            // twelve LiveData fields.
            mDirtyFlags |= 4096L;
        }
        // notifyPropertyChanged reports the variable change to listeners on this binding, apart
        // from the rebind that requestRebind schedules.
        notifyPropertyChanged(FeedBackBindingVariables.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings, so
     * the two numberings must stay in step. Returning true requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the LiveData type registered in that slot. Slots 1 and 6 both come
        // from getSecondConfig, slots 3 and 8 from getThirdConfig, and slots 10 and 11 from
        // getFirstConfig.
        switch (localFieldId) {
            case 0:
                return onCountChanged((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onWhatsappItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            case 2:
                return onHeaderChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onContactItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            case 4:
                return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
            case 5:
                return onStateChanged((MutableLiveData<Integer>) object, fieldId);
            case 6:
                return onEmailItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            case 7:
                return onFooterChanged((MutableLiveData<String>) object, fieldId);
            case 8:
                return onWebsiteItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            case 9:
                return onFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onDetailItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            case 11:
                return onSecondaryItemChanged((MutableLiveData<FeedBackItem>) object, fieldId);
            default:
                // An unknown slot is ignored and requests no rebind.
                return false;
        }
    }

    /**
     * Only a whole-object change (_all) marks the field dirty. Any other field id is ignored and
     * returns false, so no rebind is requested. The remaining handlers follow the same rule, each
     * with its own bit.
     */
    private boolean onCountChanged(MutableLiveData<Integer> viewModelC, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        // The OR runs under the same lock as the read and clear in executeBindings, so a bit set
        // from another thread lands in either the current pass or the next one.
        synchronized (this) {
            // Slot 0, bit 1: matched by mask 12289, which only updates the progress value.
            mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onWhatsappItemChanged(MutableLiveData<FeedBackItem> viewModelU, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 1, bit 2: mask 12290 reloads only imageView2.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onHeaderChanged(MutableLiveData<String> viewModelX, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 2, bit 4: mask 12292 updates textView6.
            mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onContactItemChanged(MutableLiveData<FeedBackItem> viewModelV, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 3, bit 8: mask 12296 updates textView2 and textView5.
            mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onSubtitleChanged(MutableLiveData<String> viewModelQ, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 4, bit 16: mask 12304 sets the text of showCodeButton.
            mDirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onStateChanged(MutableLiveData<Integer> viewModelD, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 5, bit 32: mask 12320 recomputes all six visibilities.
            mDirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onEmailItemChanged(MutableLiveData<FeedBackItem> viewModelU, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 6, bit 64: mask 12352 updates textView4 and submitButtonText.
            mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onFooterChanged(MutableLiveData<String> viewModelC, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 7, bit 128: mask 12416 updates textView7.
            mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onWebsiteItemChanged(MutableLiveData<FeedBackItem> viewModelV, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 8, bit 256: mask 12544 reloads imageView3.
            mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onFlagChanged(MutableLiveData<Boolean> viewModelB, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 9, bit 512: mask 12800 may request focus on showCodeButton.
            mDirtyFlags |= 512L;
        }
        return true;
    }

    private boolean onDetailItemChanged(MutableLiveData<FeedBackItem> viewModelT, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 10, bit 1024: mask 13312 updates textView1 and textView3.
            mDirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean onSecondaryItemChanged(MutableLiveData<FeedBackItem> viewModelT, int fieldId) {
        if (fieldId != FeedBackBindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 11, bit 2048: mask 14336 reloads imageView1.
            mDirtyFlags |= 2048L;
        }
        return true;
    }

    /**
     * Runs on the UI thread after requestRebind. Views are written only for groups whose bits were
     * set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so one pass works on a single model; a setViewModel
        // during the pass sets 4096 again and causes another pass.
        FeedBackFragmentViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when a group is dirty but the model, the
        // LiveData or its value is missing: null text, 0 progress and false focus.
        int progressValue = 0;
        String whatsappImageValue = null;
        String headerValue = null;
        String websiteTitleValue = null;
        String websiteContentValue = null;
        String subtitleValue = null;
        // stateValue and stateIsOne live outside the state block because the progress step after
        // the group checks reads them.
        int stateValue = 0;
        boolean stateIsOne = false;
        int doneVisibility = 0;
        int statusVisibility = 0;
        int listVisibility = 0;
        int submitVisibility = 0;
        String whatsappTitleValue = null;
        String whatsappContentValue = null;
        String footerValue = null;
        String websiteImageValue = null;
        boolean buttonFocusValue = false;
        String emailTitleValue = null;
        String emailContentValue = null;
        String emailImageValue = null;

        // 16383 is bits 0-13, that is, every LiveData bit plus the view-model and rebind bits.
        if ((dirtyFlags & 16383L) != 0) {
            // 12289 = 8192 + 4096 + 1: a full rebind, a new view model, or a change in slot 0.
            if ((dirtyFlags & 12289) != 0) {
                LiveData<Integer> progressData = viewModel != null ? viewModel.getProgress() : null;
                // updateLiveDataRegistration moves slot 0's observer to the current LiveData, or
                // removes it for null, so later changes arrive as onFieldChange(0, ...). It must
                // run on every pass that reads the slot, because a new model brings new LiveData
                // objects.
                updateLiveDataRegistration(0, progressData);
                // safeUnbox turns a null value, or a missing view model, into 0.
                progressValue = ViewDataBinding.safeUnbox(progressData != null ? progressData.getValue() : null);
            }
            if ((dirtyFlags & 12290) != 0) {
                // Only the image is taken from this item here; its title and content are read
                // again through slot 6.
                LiveData<FeedBackItem> whatsappData = viewModel != null ? viewModel.getSecondConfig() : null;
                updateLiveDataRegistration(1, whatsappData);
                FeedBackItem whatsappItem = whatsappData != null ? whatsappData.getValue() : null;
                if (whatsappItem != null) {
                    whatsappImageValue = whatsappItem.getImage();
                }
            }
            if ((dirtyFlags & 12292) != 0) {
                LiveData<String> headerData = viewModel != null ? viewModel.getPromptMessage() : null;
                updateLiveDataRegistration(2, headerData);
                headerValue = headerData != null ? headerData.getValue() : null;
            }
            if ((dirtyFlags & 12296) != 0) {
                LiveData<FeedBackItem> websiteData = viewModel != null ? viewModel.getThirdConfig() : null;
                updateLiveDataRegistration(3, websiteData);
                FeedBackItem websiteItem = websiteData != null ? websiteData.getValue() : null;
                // A null item leaves both texts null, which empties textView2 and textView5.
                if (websiteItem != null) {
                    websiteTitleValue = websiteItem.getTitle();
                    websiteContentValue = websiteItem.getContent();
                }
            }
            if ((dirtyFlags & 12304) != 0) {
                // Despite the local's name, this value is written below as the text of
                // showCodeButton.
                LiveData<String> subtitleData = viewModel != null ? viewModel.getButtonText() : null;
                updateLiveDataRegistration(4, subtitleData);
                subtitleValue = subtitleData != null ? subtitleData.getValue() : null;
            }
            // 12320 = 8192 + 4096 + 32, which is slot 5, the state.
            if ((dirtyFlags & 12320) != 0) {
                LiveData<Integer> stateData = viewModel != null ? viewModel.getSubmitState() : null;
                updateLiveDataRegistration(5, stateData);
                stateValue = ViewDataBinding.safeUnbox(stateData != null ? stateData.getValue() : null);
                // All three flags are derived from the one unboxed value, so a null state counts
                // as 0.
                boolean stateIsDone = stateValue == 3;
                boolean stateIsStarted = stateValue > 0;
                stateIsOne = stateValue == 1;
                if ((dirtyFlags & 12320) != 0) {
                    // The bits from 65536 upward are only set on the local copy and are never
                    // stored back in mDirtyFlags. Only 16777216 (state is not 1) is read again, in
                    // the progress check below.
                    dirtyFlags |= stateIsDone ? 8388608L : 4194304L;
                }
                if ((dirtyFlags & 12320) != 0) {
                    if (stateIsStarted) {
                        dirtyFlags |= 131072L | 524288L;
                    } else {
                        dirtyFlags |= 65536L | 262144L;
                    }
                }
                if ((dirtyFlags & 12320) != 0) {
                    if (stateIsOne) {
                        dirtyFlags |= 2097152L | 33554432L;
                    } else {
                        dirtyFlags |= 1048576L | 16777216L;
                    }
                }
                // These are View visibility values: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
                // For example, state 3 shows the done views and the status layout and hides the
                // list. State 0 does the reverse.
                doneVisibility = stateIsDone ? 0 : 8;
                listVisibility = stateIsStarted ? 8 : 0;
                // Any state above 0 counts as started, so a negative state shows the list and
                // hides the status layout, just like state 0.
                statusVisibility = stateIsStarted ? 0 : 8;
                // INVISIBLE rather than GONE keeps the submit button's space in the layout while
                // the state is 1.
                submitVisibility = stateIsOne ? 4 : 0;
            }
            // Same source as slot 1, but this slot supplies the title and content, so a change
            // here does not reload imageView2.
            if ((dirtyFlags & 12352) != 0) {
                LiveData<FeedBackItem> whatsappData = viewModel != null ? viewModel.getSecondConfig() : null;
                updateLiveDataRegistration(6, whatsappData);
                FeedBackItem whatsappItem = whatsappData != null ? whatsappData.getValue() : null;
                if (whatsappItem != null) {
                    whatsappContentValue = whatsappItem.getContent();
                    whatsappTitleValue = whatsappItem.getTitle();
                }
            }
            if ((dirtyFlags & 12416) != 0) {
                LiveData<String> footerData = viewModel != null ? viewModel.getSubmitMessage() : null;
                updateLiveDataRegistration(7, footerData);
                footerValue = footerData != null ? footerData.getValue() : null;
            }
            if ((dirtyFlags & 12544) != 0) {
                LiveData<FeedBackItem> websiteData = viewModel != null ? viewModel.getThirdConfig() : null;
                updateLiveDataRegistration(8, websiteData);
                FeedBackItem websiteItem = websiteData != null ? websiteData.getValue() : null;
                if (websiteItem != null) {
                    websiteImageValue = websiteItem.getImage();
                }
            }
            if ((dirtyFlags & 12800) != 0) {
                // This value drives focus only, never visibility; safeUnbox turns a null value
                // into false.
                LiveData<Boolean> focusData = viewModel != null ? viewModel.getFinished() : null;
                updateLiveDataRegistration(9, focusData);
                buttonFocusValue = ViewDataBinding.safeUnbox(focusData != null ? focusData.getValue() : null);
            }
            if ((dirtyFlags & 13312) != 0) {
                LiveData<FeedBackItem> emailData = viewModel != null ? viewModel.getFirstConfig() : null;
                updateLiveDataRegistration(10, emailData);
                // Title and content come from getFirstConfig through slot 10, while the image of
                // the same item uses slot 11.
                FeedBackItem emailItem = emailData != null ? emailData.getValue() : null;
                if (emailItem != null) {
                    emailContentValue = emailItem.getContent();
                    emailTitleValue = emailItem.getTitle();
                }
            }
            if ((dirtyFlags & 14336) != 0) {
                LiveData<FeedBackItem> emailData = viewModel != null ? viewModel.getFirstConfig() : null;
                updateLiveDataRegistration(11, emailData);
                FeedBackItem emailItem = emailData != null ? emailData.getValue() : null;
                if (emailItem != null) {
                    emailImageValue = emailItem.getImage();
                }
            }
        }

        // The progress bar is shown while the state is 1 or 2
        boolean showProgress = (dirtyFlags & 16777216L) != 0 && stateValue == 2;
        // The result is applied only when the state group is dirty. Otherwise progressVisibility
        // stays 0 and is not used.
        int progressVisibility = 0;
        // Trace: state 1 sets showProgress here; state 2 already got it from the line above,
        // because 16777216 is set only when the state is not 1; state 3 leaves it false, so
        // progressVisibility becomes 8.
        if ((dirtyFlags & 12320) != 0) {
            if (stateIsOne) {
                showProgress = true;
            }
            // Like the higher bits, 32768 and 16384 are set only on the local copy and never reach
            // mDirtyFlags.
            dirtyFlags |= showProgress ? 32768L : 16384L;
            progressVisibility = showProgress ? 0 : 8;
        }

        // 13312 = 8192 + 4096 + 1024, which is slot 10. The email icon uses slot 11 (14336)
        // instead.
        if ((dirtyFlags & 13312) != 0) {
            // TextViewBindingAdapter.setText writes nothing when the new text equals the current
            // one and treats null as equal to empty text, so a pass with no real change leaves the
            // view untouched.
            TextViewBindingAdapter.setText(this.textView1, emailContentValue);
            TextViewBindingAdapter.setText(this.textView3, emailTitleValue);
        }

        // A missing website item writes null to both views, which shows as empty text.
        if ((dirtyFlags & 12296) != 0) {
            TextViewBindingAdapter.setText(this.textView2, websiteContentValue);
            TextViewBindingAdapter.setText(this.textView5, websiteTitleValue);
        }

        if ((dirtyFlags & 14336) != 0) {
            // The drawable is resolved through AppCompatResources on every pass this mask matches,
            // even when an image value is present.
            FeedBackUtils.loadImage(this.imageView1, emailImageValue,
                    AppCompatResources.getDrawable(this.imageView1.getContext(), FeedbackDrawableIds.feedback_icon_email));
        }
        // whatsappImageValue is read only through slot 1, so a change that sets just bit 64 leaves
        // this image alone.
        if ((dirtyFlags & 12290) != 0) {
            FeedBackUtils.loadImage(this.imageView2, whatsappImageValue,
                    AppCompatResources.getDrawable(this.imageView2.getContext(), FeedbackDrawableIds.feedback_icon_whatsapp));
        }
        // websiteImageValue is read only through slot 8, so a change in slot 3 alone does not
        // reload this image.
        if ((dirtyFlags & 12544) != 0) {
            FeedBackUtils.loadImage(this.imageView3, websiteImageValue,
                    AppCompatResources.getDrawable(this.imageView3.getContext(), FeedbackDrawableIds.feedback_icon_website));
        }
        if ((dirtyFlags & 12352) != 0) {
            TextViewBindingAdapter.setText(this.textView4, whatsappTitleValue);
            TextViewBindingAdapter.setText(this.submitButtonText, whatsappContentValue);
        }
        // All six views are written together from one state value, so they cannot disagree about
        // which screen is shown.
        if ((dirtyFlags & 12320) != 0) {
            // Example for state 1: button1 and imageView4 get 8, showCodeButton 4, linearLayout1
            // 0, progressBar1 0 and tipsList 8. State 2 gives the same, except showCodeButton gets
            // 0.
            this.button1.setVisibility(doneVisibility);
            this.showCodeButton.setVisibility(submitVisibility);
            this.imageView4.setVisibility(doneVisibility);
            this.linearLayout1.setVisibility(statusVisibility);
            this.progressBar1.setVisibility(progressVisibility);
            this.tipsList.setVisibility(listVisibility);
        }

        // Focus is requested only when the flag is true, as decided by
        // FeedBackUtils.requestFocusIf.
        if ((dirtyFlags & 12800) != 0) {
            FeedBackUtils.requestFocusIf(this.showCodeButton, buttonFocusValue);
        }
        if ((dirtyFlags & 12304) != 0) {
            // showCodeButton takes its text from slot 4, its visibility from slot 5 and its focus
            // from slot 9, so each can change in a separate pass.
            TextViewBindingAdapter.setText(this.showCodeButton, subtitleValue);
        }

        // setProgress runs independently of visibility, so the value is kept up to date even while
        // the bar is hidden.
        if ((dirtyFlags & 12289) != 0) {
            this.progressBar1.setProgress(progressValue);
        }
        if ((dirtyFlags & 12292) != 0) {
            // headerValue stays null when the model or its value is missing, which empties
            // textView6.
            TextViewBindingAdapter.setText(this.textView6, headerValue);
        }
        if ((dirtyFlags & 12416) != 0) {
            TextViewBindingAdapter.setText(this.textView7, footerValue);
        }
    }
}
