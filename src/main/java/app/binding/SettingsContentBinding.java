/*
 * Binds the settings screen to a SettingsViewModel. Five StateFlows fill four value texts and the
 * vibration switch. Clicks on the four containers and the close button, and changes to the switch,
 * launch view-model work in its viewModelScope. onFieldChange turns each flow emission into that
 * flow's dirty bit, setSettingsViewModel marks bit 32, invalidateAll marks bit 64, and each path
 * requests a rebind. executeBindings then copies and clears the bits under the lock, re-registers
 * and reads only the flows whose masks match, and writes only the matching views, so each compute
 * mask must equal its apply mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.StateFlow;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.R;
import com.syderex.lorrovia.ui.settings.SettingsViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;

import app.binding.callback.ClickListener;
import app.listener.ToggleListener;
import app.settings.ChangeStateVibrationContinuation;
import app.settings.HairClipperClickedContinuation;
import app.settings.HairDryerClickedContinuation;
import app.settings.NavigateUpContinuation;
import app.settings.ScissorClickedContinuation;
import app.settings.StunGunClickedContinuation;

/**
 * Concrete settings binding. Each observed flow marks its own dirty bit: 1 hair clipper index, 2
 * vibration switch, 4 hair dryer, 8 stun gun and 16 scissor. Bit 32 is the view model and 64 a
 * full rebind.
 */
public final class SettingsContentBinding extends SettingsBinding implements ClickListener.Callback, ToggleListener.Callback {

    @Nullable
    public final ClickListener clickListener1;

    @Nullable
    public final ClickListener clickListener2;

    @Nullable
    public final ClickListener clickListener3;

    @Nullable
    public final ToggleListener toggleListener;

    @Nullable
    public final ClickListener clickListener4;

    @Nullable
    public final ClickListener clickListener5;

    public SettingsContentBinding(@NonNull View view,
                                  @Nullable DataBindingComponent _bindingComponent) {
        // Seventeen slots: indexes 0 to 10 come from the layout's binding tags and 11 to 16 from
        // the ids in sViewIds. The static initializer fills that map before any constructor runs.
        this(view, _bindingComponent, mapBindings(_bindingComponent, view, 17, (ViewDataBinding.IncludedLayouts) null, sViewIds));
    }

    // the views are mapped once and handed to the super constructor
    private SettingsContentBinding(View view,
                                   DataBindingComponent _bindingComponent,
                                   Object[] _bindings) {
        // Each index must match the view's slot in the mapped array, or the cast fails or the
        // wrong view is bound. Every value text sits one slot above its container: D 2 and
        // valueText1 3, A 4 and 5, C 6 and 7, B 8 and 9.
        super(_bindingComponent, view, (ConstraintLayout) _bindings[4], (ConstraintLayout) _bindings[8], (ConstraintLayout) _bindings[6], (ConstraintLayout) _bindings[2], (RippleImageView) _bindings[1], (InteractiveAdView) _bindings[16]);
        // These calls clear the mapping tags the layout put on these views; adView is found by id
        // rather than by tag, so its tag is left as is.
        this.containerA.setTag(null);
        this.containerB.setTag(null);
        this.containerC.setTag(null);
        this.containerD.setTag(null);
        this.closeButton.setTag(null);
        ((ConstraintLayout) _bindings[0]).setTag(null);
        this.toggleSwitch = (SwitchCompat) _bindings[10];
        this.toggleSwitch.setTag(null);
        this.valueText1 = (TextView) _bindings[3];
        this.valueText1.setTag(null);
        this.valueText2 = (TextView) _bindings[5];
        this.valueText2.setTag(null);
        this.valueText3 = (TextView) _bindings[7];
        this.valueText3.setTag(null);
        this.valueText4 = (TextView) _bindings[9];
        this.valueText4.setTag(null);
        this.setRootTag(view);
        // Each listener receives its id here, and onClick switches on that id. Because the fields
        // are final, executeBindings attaches them only once.
        this.clickListener1 = new ClickListener(this, 5);
        this.clickListener2 = new ClickListener(this, 3);
        this.clickListener3 = new ClickListener(this, 1);
        this.toggleListener = new ToggleListener(this);
        this.clickListener4 = new ClickListener(this, 4);
        this.clickListener5 = new ClickListener(this, 2);
        // Replaces the all-ones start value with bit 64. Since 64 is in every mask, the first pass
        // both attaches the listeners and registers all five flows.
        this.invalidateAll();
    }

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        SettingsContentBinding.sViewIds.put(R.id.ivClose, 11);
        SettingsContentBinding.sViewIds.put(R.id.containerA, 12);
        SettingsContentBinding.sViewIds.put(R.id.ivNext, 13);
        SettingsContentBinding.sViewIds.put(R.id.containerB, 14);
        SettingsContentBinding.sViewIds.put(R.id.ivNext_c, 15);
        SettingsContentBinding.sViewIds.put(R.id.adView, 16);
    }

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final TextView valueText1;

    @NonNull
    public final TextView valueText2;

    @NonNull
    public final TextView valueText3;

    @NonNull
    public final TextView valueText4;

    /**
     * The constructor's invalidateAll replaces this start value with 64 before the first pass.
     */
    public long mDirtyFlags = -1L;

    /**
     * Only fieldId 0, the whole-value change that a StateFlow registration reports, marks the
     * scissor bit 16. It returns true, so the framework requests a rebind; any other field id is
     * ignored.
     */
    public final boolean onChangeVolume(int flag) {
        if (flag != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
    }

    /**
     * Follows the same pattern for local id 3, the stun gun flow: fieldId 0 sets bit 8.
     */
    public final boolean onChangeLanguage(int flag) {
        if (flag != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
    }

    /**
     * Local id 2, the hair dryer flow, sets bit 4.
     */
    public final boolean onChangeBrightness(int flag) {
        if (flag != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
    }

    /**
     * Local id 1, the vibration flow, sets bit 2; that bit drives the switch, not a text.
     */
    public final boolean onChangeSound(int flag) {
        if (flag != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending flow bits are dropped. Every flow mask
            // contains 64, so all flows are still recomputed.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted; any other id returns false and changes nothing.
        if (5 == variableId) {
            this.setSettingsViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettingsViewModel(@Nullable SettingsViewModel SettingsViewModel) {
        this.mSettingsViewModel = SettingsViewModel;
        synchronized (this) {
            // Bit 32 is in every flow mask, so a new or null view model re-registers all five
            // flows and refreshes every value; a null flow drops the old registration. The
            // listeners are not reattached, because they read mSettingsViewModel when clicked.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration ids in executeBindings: 0 hair clipper, 1
        // vibration switch, 2 hair dryer, 3 stun gun, 4 scissor.
        switch (localFieldId) {
            case 0:
                // Local id 0 is the hair clipper flow: fieldId 0 sets bit 1 and triggers a rebind.
                // Any other fieldId, or an unknown local id, returns false and nothing is
                // scheduled.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            case 1:
                return onChangeSound(fieldId);
            case 2:
                return onChangeBrightness(fieldId);
            case 3:
                return onChangeLanguage(fieldId);
            case 4:
                return onChangeVolume(fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The view model is read once into a local, so the whole pass works with one reference
        // even if the setter runs meanwhile.
        SettingsViewModel settingsViewModel = mSettingsViewModel;
        boolean soundChecked = false;
        String vibrationText;
        String brightnessText;
        String languageText;
        String volumeText;

        // bits 0 to 4 mark the flows, bit 5 the view model and bit 6 a full rebind
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is the hair clipper bit 1 plus the view-model bit 32 and the full-rebind bit
            // 64. Re-registering under id 0 moves observation to the current view model's flow,
            // and the flow's value fills the format string shown in valueText3.
            if ((dirtyFlags & 0x61L) != 0) {
                StateFlow settingsGetVibration = null;
                if (settingsViewModel != null) {
                    settingsGetVibration = settingsViewModel.hairClipper;
                }
                // Registration collects through the binding's lifecycle owner, so emissions reach
                // onFieldChange only after the host calls setLifecycleOwner.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, settingsGetVibration);
                Integer vibration = settingsGetVibration != null ? (Integer) settingsGetVibration.getValue() : null;
                vibrationText = this.valueText3.getResources().getString(2131952155, vibration);
            } else {
                vibrationText = null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                StateFlow settingsGetSound = null;
                if (settingsViewModel != null) {
                    settingsGetSound = settingsViewModel.vibration;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, settingsGetSound);
                // safeUnbox turns a null flow or a null value into false, so with no view model
                // the switch is set unchecked.
                soundChecked = ViewDataBinding.safeUnbox(settingsGetSound != null ? (Boolean) settingsGetSound.getValue() : null);
            } else {
                soundChecked = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                StateFlow settingsGetBrightness = null;
                if (settingsViewModel != null) {
                    settingsGetBrightness = settingsViewModel.hairDryer;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, settingsGetBrightness);
                Integer brightness = settingsGetBrightness != null ? (Integer) settingsGetBrightness.getValue() : null;
                brightnessText = this.valueText1.getResources().getString(2131952155, brightness);
            } else {
                brightnessText = null;
            }
            // Worked case: the stun gun flow emits, onChangeLanguage(0) sets 8, and this pass sees
            // flags equal to 8. Only 8 & 0x68 is nonzero, so languageText alone is built and
            // valueText4 alone is written; the other texts stay null and are not applied.
            if ((dirtyFlags & 0x68L) != 0) {
                StateFlow settingsGetLanguage = null;
                if (settingsViewModel != null) {
                    settingsGetLanguage = settingsViewModel.stunGun;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, settingsGetLanguage);
                Integer language = settingsGetLanguage != null ? (Integer) settingsGetLanguage.getValue() : null;
                languageText = this.valueText4.getResources().getString(2131952155, language);
            } else {
                languageText = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                StateFlow settingsGetVolume = null;
                if (settingsViewModel != null) {
                    settingsGetVolume = settingsViewModel.scissor;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, settingsGetVolume);
                Integer volume = settingsGetVolume != null ? (Integer) settingsGetVolume.getValue() : null;
                volumeText = this.valueText2.getResources().getString(2131952155, volume);
            } else {
                volumeText = null;
            }
        } else {
            volumeText = null;
            vibrationText = null;
            brightnessText = null;
            languageText = null;
        }
        // The listeners are final, so they are attached only when bit 64 is set, and the
        // constructor's invalidateAll sets it for the first pass.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setDebounceClick(this.clickListener2, this.containerA);
            BindingAdapters.setDebounceClick(this.clickListener1, this.containerB);
            BindingAdapters.setDebounceClick(this.clickListener4, this.containerC);
            BindingAdapters.setDebounceClick(this.clickListener5, this.containerD);
            BindingAdapters.setDebounceClick(this.clickListener3, this.closeButton);
            // Passing null for the second listener leaves no attribute-change listener; the switch
            // reports only through toggleListener to onToggle.
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, this.toggleListener, null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The switch follows the vibration flow. Setting it can fire onToggle, which compares
            // the new state with the flow and skips the write when they match.
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, soundChecked);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // valueText1 shows the hair dryer index (container D), valueText2 the scissor (A),
            // valueText3 the hair clipper (C) and valueText4 the stun gun (B).
            TextViewBindingAdapter.setText(this.valueText1, brightnessText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.valueText2, volumeText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.valueText3, vibrationText);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.valueText4, languageText);
        }
    }

    // the vibration switch saves its state through the view model's scope
    @Override
    public void onToggle(boolean enabled) {
        SettingsViewModel mSettingsViewModel = this.mSettingsViewModel;
        // The switch also reports the checked state this binding sets from the flow; only a change
        // from the saved value is written.
        if (mSettingsViewModel != null && !Boolean.valueOf(enabled).equals(mSettingsViewModel.vibration.getValue())) {
            // The coroutine runs in viewModelScope with no extra context and default start, so it
            // is scheduled at once and is cancelled when the view model is cleared. A null flow
            // value never equals the Boolean, so in that case the write happens too.
            BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangeStateVibrationContinuation(mSettingsViewModel, enabled));
        }
    }

    // each click launches the matching action in the view model's scope
    @Override
    public void onClick(int sourceId) {
        // The ids come from the listeners built in the constructor: 1 is the close button, 2
        // containerD, 3 containerA, 4 containerC and 5 containerB. Each case reads the view model
        // at click time and does nothing while it is null; an unknown id has no effect.
        switch (sourceId) {
            case 1: {
                SettingsViewModel mSettingsViewModel = this.mSettingsViewModel;
                if (mSettingsViewModel != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NavigateUpContinuation(mSettingsViewModel));
                }
                break;
            }
            case 2: {
                SettingsViewModel mSettingsViewModel2 = this.mSettingsViewModel;
                if (mSettingsViewModel2 != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HairDryerClickedContinuation(mSettingsViewModel2));
                }
                break;
            }
            case 3: {
                SettingsViewModel mSettingsViewModel3 = this.mSettingsViewModel;
                if (mSettingsViewModel3 != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScissorClickedContinuation(mSettingsViewModel3));
                }
                break;
            }
            case 4: {
                SettingsViewModel mSettingsViewModel4 = this.mSettingsViewModel;
                if (mSettingsViewModel4 != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HairClipperClickedContinuation(mSettingsViewModel4));
                }
                break;
            }
            case 5: {
                SettingsViewModel mSettingsViewModel5 = this.mSettingsViewModel;
                if (mSettingsViewModel5 != null) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(mSettingsViewModel5), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StunGunClickedContinuation(mSettingsViewModel5));
                }
                break;
            }
        }
    }
}
