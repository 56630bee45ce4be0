/*
 * Base fragment that inflates a data-binding layout, sets up the activity window's system bars
 * from an integer mode, routes back presses and runtime permission results to overridable hooks,
 * and only navigates while its own destination is current. Android calls onCreateView first, which
 * inflates and ties the binding to the view lifecycle. Then onViewCreated applies the bar mode,
 * registers the back callback, and calls setUp followed by onReady. Both methods are final, so
 * subclasses customise through the open hooks and the two abstract ids. The binding is valid from
 * onCreateView until onDestroyView. requestPermissions stores the callbacks that the launcher
 * registered at construction later reads.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import android.view.WindowInsetsController
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.prank.toast.ToastUtils
import assetpack.PermissionChecker
import com.syderex.lorrovia.ui.calling.CallingFragment

abstract class BaseBindingFragment<BD : ViewDataBinding> : Fragment(), GeneratedComponentManagerHolder {

    // The fragment's view models come from the activity's component (app/di).
    override fun componentManager(): GeneratedComponentManager<*> = this

    /**
     * Needs an attached fragment, because requireActivity throws otherwise, and a host activity
     * that implements GeneratedComponentManager, because the cast fails otherwise.
     */
    override fun generatedComponent(): Any =
        (requireActivity() as GeneratedComponentManager<*>).generatedComponent()

    /**
     * Hilt's DefaultViewModelFactories builds the fragment factory on top of the superclass
     * default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Non-null only between onCreateView and onDestroyView, so reads outside that window see null.
     */
    var binding: BD? = null
    /**
     * Set by requestPermissions; a later request replaces it, so a result that is still pending is
     * delivered to the newer callbacks.
     */
    var allowCallback: (() -> Unit)? = null
    var deniedCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered in the property initializer, during construction, because
     * registerForActivityResult must be called before the fragment is created. Its result is
     * dropped unless both callbacks are non-null.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        allowCallback?.let { allowAction ->
            deniedCallback?.let { deniedAction ->
                if (result.isNotEmpty() && result.values.all { it }) {
                    allowAction.invoke()
                } else {
                    // The flag is true when a denied permission no longer warrants a rationale.
                    // For example, if RECORD_AUDIO is denied and
                    // shouldShowRequestPermissionRationale returns false, onDenied(true) is
                    // called. An empty result gives onDenied(false).
                    val neverAskAgain = result.filterValues { granted -> !granted }.keys
                        .any { permission -> !shouldShowRequestPermissionRationale(permission) }
                    deniedAction.invoke(neverAskAgain)
                }
            }
        }
    }

    init {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
        }
    }

    /**
     * Stores the callbacks before launching so the launcher callback can find them.
     */
    fun requestPermissions(
        permissions: List<String>,
        onAllow: () -> Unit,
        onDenied: (Boolean) -> Unit
    ) {
        allowCallback = onAllow
        deniedCallback = onDenied

        // When PermissionChecker.hasPermissions reports true, onAllow runs synchronously and no
        // system dialog is shown.
        if (PermissionChecker.hasPermissions(requireContext(), permissions)) {
            onAllow.invoke()
        } else {
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getDestinationId(): Int

    /**
     * Inflates without attaching (false), because the fragment manager adds the returned view to
     * the container itself.
     */
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<BD>(
            inflater, getLayoutId(), container, false
        ).apply {
            // Binding expressions that observe LiveData then follow the view's lifecycle rather
            // than the fragment's, so they stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        // The double bang throws if the binding is null at this point.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, because the fragment instance can outlive its view, for
        // example on the back stack.
        binding = null
    }

    override fun onPause() {
        // Cancels and clears the shared toast held in ToastUtils before the onLeave hook runs.
        ToastUtils.toast?.cancel()
        ToastUtils.toast = null
        onLeave()
        super.onPause()
    }

    open fun onLeave() {
    }

    /**
     * Window setup runs before setUp and onReady, so subclass code sees the bars already
     * configured.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The branch follows getStatusBarMode(). Any mode outside 0–4 leaves the window unchanged.
        when (getStatusBarMode()) {
            // Mode 0 hides the status bar, keeps the navigation bar, and lets content draw edge to
            // edge.
            0 -> {
                activity?.window?.apply {
                    // API 30 and later use WindowInsetsController; older versions use window flags
                    // and systemUiVisibility.
                    if (PermissionChecker.isSdkAtLeast(30)) {
                        setDecorFitsSystemWindows(false)
                        this.insetsController?.let { insetsController ->
                            insetsController.hide(WindowInsets.Type.statusBars())    // Ẩn status bar
                            insetsController.show(WindowInsets.Type.navigationBars()) // Hiển thị navigation bar
                        }
                        // Bars hidden here reappear temporarily when the user swipes from the
                        // screen edge.
                        this.insetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
                    } else {
                        this.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        this.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                        // The assignment replaces every earlier visibility flag instead of adding
                        // to them.
                        this.decorView.systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                )
                    }
                    // Every branch that runs sets the colour last, after visibility and layout are
                    // decided.
                    this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                }
            }

            // Mode 1 shows both bars, and content is laid out inside them because the decor fits
            // system windows.
            1 -> {
                activity?.window?.apply {
                    if (PermissionChecker.isSdkAtLeast(30)) {
                        setDecorFitsSystemWindows(true)
                        this.insetsController?.let { insetsController ->
                            insetsController.show(WindowInsets.Type.statusBars())  // Hiển thị status bar
                            insetsController.show(WindowInsets.Type.navigationBars()) // Hiển thị navigation bar
                        }
                        this.insetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
                        // With APPEARANCE_LIGHT_STATUS_BARS as the mask, appearance 0 clears the
                        // bit and gives light status icons on the calling screen. Passing the bit
                        // as appearance sets it, which gives dark icons everywhere else.
                        if (isCallingScreen()) {
                            this.decorView.windowInsetsController?.let { controller ->
                                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                            }
                        } else {
                            this.decorView.windowInsetsController?.let { controller ->
                                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                            }
                        }
                    } else {
                        this.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        this.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                        // The calling screen drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which keeps
                        // light icons, the same result as the API 30 branch.
                        this.decorView.systemUiVisibility = if (isCallingScreen()) View.SYSTEM_UI_FLAG_LAYOUT_STABLE else (
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                )
                    }

                    this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                }
            }

            // Mode 2 shows both bars but draws content behind them.
            2 -> {
                // Below API 23 this mode makes no change to the window.
                if (PermissionChecker.isSdkAtLeast(23)) {
                    activity?.window?.apply {
                        if (PermissionChecker.isSdkAtLeast(30)) {
                            setDecorFitsSystemWindows(false)
                            this.insetsController?.let { insetsController ->
                                insetsController.show(WindowInsets.Type.statusBars())  // Hiển thị status bar
                                insetsController.show(WindowInsets.Type.navigationBars()) // Hiển thị navigation bar
                            }
                            this.insetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
                            if (isCallingScreen()) {
                                this.decorView.windowInsetsController?.let { controller ->
                                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                                }
                            } else {
                                this.decorView.windowInsetsController?.let { controller ->
                                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                                }
                            }

                            this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                        } else {
                            // The flags clear any fullscreen state left by modes 0, 3 or 4, while
                            // LAYOUT_FULLSCREEN keeps content under the status bar.
                            this.apply {
                                clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                                decorView.systemUiVisibility = if (isCallingScreen()) {
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                } else {
                                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                                }
                                this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                            }
                        }
                    }
                }
            }

            // Mode 3 hides both bars; SYSTEM_UI_FLAG_IMMERSIVE keeps them hidden until the user
            // swipes.
            3 -> {
                activity?.window?.apply {
                    if (PermissionChecker.isSdkAtLeast(30)) {
                        setDecorFitsSystemWindows(false)
                        this.insetsController?.let { insetsController ->
                            insetsController.hide(WindowInsets.Type.statusBars())    // Ẩn status bar
                            insetsController.hide(WindowInsets.Type.navigationBars()) // Ẩn navigation bar
                        }
                        this.insetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
                    } else {
                        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // Ẩn navigation bar
                                or View.SYSTEM_UI_FLAG_FULLSCREEN        // Ẩn status bar
                                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                    }
                    this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                }
            }

            // Mode 4 hides the navigation bar and sets status icon brightness by screen.
            4 -> {
                activity?.window?.apply {
                    if (PermissionChecker.isSdkAtLeast(30)) {
                        setDecorFitsSystemWindows(false)
                        // On API 30 and later only the navigation bar is hidden here, and the
                        // status bar keeps its previous visibility.
                        this.insetsController?.hide(WindowInsets.Type.navigationBars()) // Ẩn navigation bar
                        this.insetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
                        if (isCallingScreen()) {
                            this.decorView.windowInsetsController?.let { controller ->
                                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                            }
                        } else {
                            this.decorView.windowInsetsController?.let { controller ->
                                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                            }
                        }
                    } else {
                        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                        val immersiveFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                        // The flag set is shared by both cases; only the non-calling screen adds
                        // the light-status-bar flag.
                        decorView.systemUiVisibility = if (isCallingScreen()) {
                            immersiveFlags
                        } else {
                            immersiveFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    this.statusBarColor = this@BaseBindingFragment.getStatusBarColor()
                }
            }
        }
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view does not add a duplicate.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, BackPressCallback(this as BaseBindingFragment<ViewDataBinding>)
        )
        setUp()
        onReady()
    }

    /**
     * The result chooses light status icons (true) or dark status icons (false) in modes 1, 2 and
     * 4.
     */
    open fun isCallingScreen() = this is CallingFragment

    open fun getStatusBarColor(): Int = android.graphics.Color.TRANSPARENT

    /**
     * The default value falls outside the handled modes, so subclasses must override this to
     * change the window.
     */
    open fun getStatusBarMode(): Int = 6

    open fun setUp() {
        // Do nothing
    }

    open fun onReady() {
        // Do nothing
    }

    open fun onBackPressed() {
        // Do nothing
    }

    /**
     * Navigates only while this fragment's destination is current. For example, after a first tap
     * moves to B, a second tap finds B current, fails the check, and does nothing. A null current
     * destination also blocks navigation.
     */
    fun navigateTo(id: Int, bundle: Bundle?) {
        val isNavigated = findNavController().currentDestination?.id == getDestinationId()
        if (isNavigated) {
            if (bundle == null) {
                findNavController().navigate(id)
            } else {
                findNavController().navigate(id, bundle)
            }
        }
    }

    /**
     * Uses the same current-destination guard as navigateTo, but navigates with safe-args
     * directions.
     */
    fun navigateWithDirections(navDirections: NavDirections) {
        val isNavigated = findNavController().currentDestination?.id == getDestinationId()
        if (isNavigated) {
            findNavController().navigate(navDirections)
        }
    }

    /**
     * Pops only when this fragment is the current destination, so repeated calls pop at most once
     * per destination.
     */
    fun navigateUpIfCurrent() {
        val isNavigated = findNavController().currentDestination?.id == getDestinationId()
        if (isNavigated) {
            findNavController().navigateUp()
        }
    }

    companion object {
        const val STATUS_BAR_NONE = 0
    }
}
