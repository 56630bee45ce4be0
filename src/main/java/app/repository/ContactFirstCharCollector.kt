/*
 * Emits one value: an empty string when firstName is set, otherwise the uppercased first character
 * of name, or empty.
 */
package app.repository

import kotlinx.coroutines.flow.flow

class ContactFirstCharCollector(private val firstName: String,
                                private val name: String
    ) {
    operator fun invoke() = flow { if (firstName.isNotEmpty()) emit("") else if (name.isNotEmpty()) emit(name.get(0).toString().uppercase()) else emit("")  }
}
