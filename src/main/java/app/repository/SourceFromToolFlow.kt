/*
 * Finds the asset path of the sound saved for a tool. It loads the tool's items off the main
 * thread, reads the saved index from that tool's preference flow, and sends the source of the
 * matching item.
 */
package app.repository

import android.content.Context
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

fun ToolAssetsRepository.getSourceFromTool(context: Context, tool: HairPrankViewModel.Tool): Flow<String> = channelFlow {
    val repository = this@getSourceFromTool
    val listData = withContext(Dispatchers.IO){
        // The id is the tool's ordinal plus one, which loadToolItems maps to an asset folder.
        repository.loadToolItems(context, tool.ordinal + 1)
    }
    val indexTool = when(tool){
        HairPrankViewModel.Tool.CLIPPER -> repository.manager.hairClipperFlow
        HairPrankViewModel.Tool.DRYER -> repository.manager.hairDryerFlow
        HairPrankViewModel.Tool.STUN_GUN -> repository.manager.stunGunFlow
        HairPrankViewModel.Tool.SCISSOR -> repository.manager.scissorFlow
    }.first()?:1
    val data = listData.find { it.index == indexTool }
    // With no item at that index, such as a stored 5 when only 3 files exist, an empty string is
    // sent.
    send(data?.source?:"")
}
