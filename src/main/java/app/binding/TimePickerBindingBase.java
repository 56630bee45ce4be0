/*
 * Abstract dialog binding that holds a date-and-time wheel picker and two ripple text buttons,
 * plus a bindable TimePickerViewModel set through an abstract setter. It registers one observable
 * local field with ViewDataBinding, so a subclass's onFieldChange can only receive localFieldId 0.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel;
import com.syderex.lorrovia.widgets.wheel.SingleDateAndTimePicker;
import com.telterel.baselibrary.widgets.RippleTextView;

public abstract class TimePickerBindingBase extends ViewDataBinding {
    @NonNull
    public final SingleDateAndTimePicker pickerView;
    @NonNull
    public final RippleTextView confirmButton;
    @NonNull
    public final RippleTextView cancelButton;
    @Bindable
    public TimePickerViewModel viewModel;

    public TimePickerBindingBase(Object _bindingComponent, View _root,
                                          SingleDateAndTimePicker pickerView, RippleTextView confirmButton,
                                          RippleTextView cancelButton) {
        super(_bindingComponent, _root, 1);
        this.pickerView = pickerView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    public abstract void setViewModel(@Nullable TimePickerViewModel viewModel);

}
