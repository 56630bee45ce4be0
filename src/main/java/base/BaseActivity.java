/*
 * Base activity that inflates a data-binding layout and runs the subclass's initialize step. It
 * also lazily builds its own activity component from the application's AppComponent, which Hilt
 * uses for injection and view models.
 */
package base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.di.ActivityHolder;
import app.di.ActivityRetainedComponentImpl;
import app.di.AppComponent;
import app.di.BaseApplication;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the app's activities: binds the layout, then runs initialize(). Its view models, and
 * those of its fragments, come from the app/di components.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity
        implements GeneratedComponentManagerHolder {
    public B binding;

    private Object component;

    public abstract int getLayoutResId();

    public abstract void initialize();

    public B getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding exists before initialize runs, so subclasses may use binding there.
        // setLifecycleOwner lets lifecycle-aware data in the layout update it.
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        binding.setLifecycleOwner(this);
        initialize();
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return this;
    }

    @Override
    public synchronized Object generatedComponent() {
        // Built once per activity instance. The method is synchronized, so concurrent first calls
        // do not build two components.
        if (component == null) {
            // The application must be a BaseApplication whose component is an AppComponent;
            // otherwise these casts throw ClassCastException.
            AppComponent singleton = (AppComponent) ((BaseApplication) getApplication()).generatedComponent();
            ActivityHolder holder = new ActivityRetainedComponentImpl(singleton).activityComponentBuilder();
            // The activity has to be on the holder before build is called.
            holder.activity = this;
            component = holder.build();
        }
        return component;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, so view models with injected dependencies are
        // created from the component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
