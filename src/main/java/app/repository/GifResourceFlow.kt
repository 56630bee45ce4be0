/*
 * Picks a raw GIF resource for a tool and a gender code and decodes it into a Movie. Collectors
 * first get a pending UiState.CrackedState(null) and then a second emission that carries the
 * decoded movie.
 */
package app.repository

import android.content.Context
import android.graphics.Movie
import app.state.UiState
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext

fun ToolAssetsRepository.getGifResource(context: Context, tool: HairPrankViewModel.Tool, gender: Int): Flow<UiState<Movie>> = channelFlow {
    send(UiState.CrackedState(null))

    val img = when (tool) {
        // Gender 1 picks the first male resource and 2 the second; any other value, such as 0 or
        // 3, falls back to the female resource, and the same rule holds for every tool.
        HairPrankViewModel.Tool.CLIPPER -> when (gender) {
            1 -> R.raw.hair_clipper_male
            2 -> R.raw.hair_clipper_male2
            else -> R.raw.hair_clipper_female
        }

        HairPrankViewModel.Tool.DRYER -> when (gender) {
            1 -> R.raw.hair_dryer_male
            2 -> R.raw.hair_dryer_male2
            else -> R.raw.hair_dryer_female
        }

        HairPrankViewModel.Tool.STUN_GUN -> when (gender) {
            1 -> R.raw.stun_gun_male
            2 -> R.raw.stun_gun_male2
            else -> R.raw.stun_gun_female
        }

        HairPrankViewModel.Tool.SCISSOR -> when (gender) {
            1 -> R.raw.scissor_male
            2 -> R.raw.scissor_male2
            else -> R.raw.scissor_female
        }
    }

    // Opening and decoding the raw stream runs on Dispatchers.IO, so the collector's dispatcher is
    // not blocked while the GIF is read.
    val movie = withContext(Dispatchers.IO) {
        Movie.decodeStream(context.resources.openRawResource(img))
    }

    send(UiState.Success(movie))
}
