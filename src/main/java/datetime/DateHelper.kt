/*
 * Holds one mutable time zone, which starts as the device default when the object is created.
 */
package datetime

import java.util.TimeZone

/**
 * Time zone of the wheel date picker (written from its callers: TimePickerDialog and the picker).
 */
class DateHelper {
    var timeZone: TimeZone = TimeZone.getDefault()
}
