/*
 * Base for data-binding dialogs: it inflates the layout the subclass names, gives the window a
 * transparent, untitled look and sends the back key to an overridable hook. Hilt resolves view
 * models through the hosting activity's component. onCreateView sets binding before onViewCreated
 * applies cancelability and calls onViewReady, so subclasses can use binding there. A helper runs
 * an action and navigates up only while the nav controller still sits at a given destination.
 */
package app.ui.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import androidx.navigation.fragment.findNavController
import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionDialog

abstract class BaseBindingDialogFragment<BD : ViewDataBinding> : DialogFragment(), GeneratedComponentManagerHolder {

    // The dialog's view models come from the activity's component (app/di).
    override fun componentManager(): GeneratedComponentManager<*> = this

    /**
     * Throws if the fragment is not attached, or if its activity is not a
     * GeneratedComponentManager.
     */
    override fun generatedComponent(): Any =
        (requireActivity() as GeneratedComponentManager<*>).generatedComponent()

    /**
     * Wraps the default factory so Hilt-provided view models can be created for this fragment.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    lateinit var binding: BD

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * super is not called, so the default back handling (cancelling the dialog) is
             * skipped; back does nothing unless a subclass overrides handleBack.
             */
            override fun onBackPressed() {
                handleBack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        
        // Transparent window background and no title bar
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window.requestFeature only works before content is set on the window, so moving this
            // step later can throw.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // Binds observers to the view lifecycle, so binding updates stop once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancelability is applied each time the view is created, from isDismissable.
        isCancelable = isDismissable()
        onViewReady()
    }

    open fun onViewReady() {
        // no-op
    }

    open fun handleBack() {
        // no-op
    }

    /**
     * By default only CameraPermissionDialog cannot be dismissed; subclasses may override this.
     */
    open fun isDismissable(): Boolean = this !is CameraPermissionDialog

    companion object {
        fun runAtDestination(
            from: BaseBindingDialogFragment<*>,
            currentDestinationId: Int
        ) {
            // With NoOpAction this only navigates up, and only if the destination matches.
            from.runIfCurrentDestination(currentDestinationId, NoOpAction)
        }
    }

    fun runIfCurrentDestination(
        currentDestinationId: Int,
        executeMethod: () -> Unit
    ) {
        // If there is no current destination or its id differs, neither the action nor navigateUp
        // runs.
        findNavController().currentDestination?.let { node ->
            if (node.id == currentDestinationId) {
                executeMethod()
                // The action runs first, while this destination is still current.
                findNavController().navigateUp()
            }
        }
    }
}
