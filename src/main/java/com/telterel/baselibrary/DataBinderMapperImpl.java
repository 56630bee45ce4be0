/*
 * Every lookup answers null or 0, which data binding reads as no match, so another registered
 * mapper must supply any binding.
 */
package com.telterel.baselibrary;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding mapper of the widgets library: its widgets are plain views with no data-bound layouts,
 * so it resolves nothing and the app's mapper handles every layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 here means the tag is unknown; no tag maps to a layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding resource ids are known, so none has a name.
        return null;
    }
}
