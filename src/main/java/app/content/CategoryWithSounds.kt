/*
 * Room loads a category together with every sound whose category column equals its id.
 */
package app.content

import androidx.room.Embedded
import androidx.room.Relation

class CategoryWithSounds {
    @Embedded
    var category = CategorySound()

    @Relation(parentColumn = "id", entityColumn = "category")
    var sounds = mutableListOf<PrankSound>()
}
