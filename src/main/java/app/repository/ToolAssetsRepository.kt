/*
 * Lists a tool's sound assets from its asset folder, sorted by the number in each file name. Each
 * item gets a 1-based index and a formatted name. The class also exposes the manager's vibration
 * flow.
 */
package app.repository

import android.content.Context
import app.content.HairSound
import app.prefs.PreferencesManager
import com.syderex.lorrovia.R
import java.io.File
import java.io.IOException

class ToolAssetsRepository( val manager: PreferencesManager) {
    val settings = manager.vibrationFlow
    fun loadToolItems(context: Context, toolId: Int): ArrayList<HairSound>{
        val items = ArrayList<HairSound>()
       try {
           // Asset folder holding the sounds of the tool
           val nameList = when(toolId){
               1 -> "hair_clipper"
               2 -> "stun_gun"
               3 -> "scissor"
               else -> "hair_dryer"
           }

            val filesSource = mutableListOf<String>()
            // A null listing leaves filesSource empty, so no items are added.
            val imgList = context.assets.list(nameList)?.toMutableList()
            imgList?.let {
                filesSource.addAll(it)
            }

            // The numeric comparator puts x_2.mp3 before x_10.mp3, which plain string order would
            // reverse; a name with no digits counts as 0.
            filesSource.sortWith(FileNameComparator())

            if (filesSource.isNotEmpty()) {
                for (source in filesSource) {

                    // The index and the formatted name both use the position in the sorted list
                    // plus one, so the third file gets 3; source is the folder-relative asset
                    // path.
                    items.add(
                        HairSound(
                            index = filesSource.indexOf(source) + 1,
                            name = context.getString(R.string.sound_name_format, filesSource.indexOf(source) +1),
                            source = nameList + File.separator + source,
                            selected = false
                        )
                    )
                }
            }
        }catch (_: IOException){}
        // An IOException from the listing is swallowed, and whatever items were added, possibly
        // none, are returned.
        return items
    }

}
