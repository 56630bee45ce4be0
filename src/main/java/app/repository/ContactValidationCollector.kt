/*
 * Emits one Boolean for the contact form, which is true only when the name and phone match their
 * patterns and the address is non-empty.
 */
package app.repository

import app.util.normalizeText
import kotlinx.coroutines.flow.flow
import java.util.regex.Pattern

class ContactValidationCollector(private val repository: ContactRepository,
                                 private val name: String,
                                 private val phone: String,
                                 private val address: String
    ) {
    operator fun invoke() = flow {
        // Normalized names must start with a letter, digit or dot, with spaces allowed after that;
        // the check for two dots in a row looks at the raw name.
        val isValidName = Pattern.compile("^[a-zA-Z0-9.]+[a-zA-Z0-9. ]*$").matcher(name.normalizeText()).matches() && !name.contains("..")
        // The phone must be one or more digits and nothing else.
        val isValidPhone = Pattern.compile("^[\\d]+$").matcher(phone.normalizeText()).matches()
        val isValid = isValidName &&
                isValidPhone &&
                address.isNotEmpty()
        emit(isValid)
    }
}
