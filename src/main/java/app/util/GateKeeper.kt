/*
 * Pairs a name with a boolean value; as a data class it gets value-based equality and copy.
 */
package app.util

data class GateKeeper(
    val name: String,
    val value: Boolean
)
