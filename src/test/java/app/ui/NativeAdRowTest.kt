/*
 * Inflates the category list's native ad row through data binding and checks the row before and
 * after its ad request is answered.
 */
package app.ui

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.binding.NativeAdBinding
import com.syderex.lorrovia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdRowTest {
    /** A native ad row asks the AdMob stand-in for an ad; on "no fill" the row's ad view is hidden. */
    @Test
    fun unfilledNativeAdRowIsHidden() {
        val context = RuntimeEnvironment.getApplication()
        // Inflated with attachToParent false; the FrameLayout only supplies the layout params.
        val binding = DataBindingUtil.inflate<NativeAdBinding>(
            LayoutInflater.from(context), R.layout.item_ads_category, FrameLayout(context), false
        )
        // Runs the pending bindings now, which starts the row's ad request.
        binding.executePendingBindings()
        // The ad view stays visible until an answer arrives.
        assertEquals(View.VISIBLE, binding.adView.visibility)
        // Idling the main looper delivers the no-fill answer, after which the row hides its ad
        // view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.adView.visibility)
    }
}
