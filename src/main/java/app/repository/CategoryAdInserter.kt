/*
 * Emits the categories once, adding an ad placeholder entry before each item at a positive index
 * divisible by five.
 */
package app.repository

import app.content.CategorySound
import kotlinx.coroutines.flow.FlowCollector

class CategoryAdInserter(private val categories: List<CategorySound>) {
    suspend operator fun invoke(collector: FlowCollector<List<CategorySound>>) {
        val finalList = mutableListOf<CategorySound>()
        categories.forEachIndexed { i, item ->
            if (i != 0 && i % 5 == 0) {
                finalList.add(CategorySound(id = "ads_prank_effect"))
            }
            finalList.add(item)
        }
        collector.emit(finalList)
    }
}
