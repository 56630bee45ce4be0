/*
 * Maps each tool to three drawable ids and emits them once as a Triple, in the order each branch
 * adds them. The when in getGifResource has no else branch, so Tool has exactly these four values.
 */
package app.repository

import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ToolAssetsRepository.getIconResource(tool: HairPrankViewModel.Tool): Flow<Triple<Int, Int, Int>> = flow{
    // Every branch adds exactly three ids, and the four branches cover every Tool, so the list
    // always holds three entries when it is read.
    val listDrawable = mutableListOf<Int>()
    when(tool){
        HairPrankViewModel.Tool.CLIPPER -> {
            listDrawable.apply{
                add(R.drawable.ic_hair_clipper)
                add(R.drawable.ic_hair_clipper_high_contrast)
                add(R.drawable.ic_hair_clipper_closed)
            }
        }
        HairPrankViewModel.Tool.DRYER -> {
            listDrawable.apply{
                add(R.drawable.ic_hair_dryer)
                add(R.drawable.ic_hair_dryer_high_contrast)
                add(R.drawable.ic_hair_dryer_close)
            }
        }
        HairPrankViewModel.Tool.STUN_GUN -> {
            listDrawable.apply{
                add(R.drawable.ic_stun_gun)
                add(R.drawable.ic_stun_gun_safety)
                add(R.drawable.ic_stun_gun_close)
            }
        }
        HairPrankViewModel.Tool.SCISSOR -> {
            listDrawable.apply{
                add(R.drawable.ic_scissor)
                add(R.drawable.ic_scissor_higher_contrast)
                add(R.drawable.ic_scissor_quiest)
            }
        }
    }
    // Position 0 becomes first, 1 becomes second and 2 becomes third, so for SCISSOR the third is
    // ic_scissor_quiest.
    emit(Triple(listDrawable[0], listDrawable[1], listDrawable[2]))
}
