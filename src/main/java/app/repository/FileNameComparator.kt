package app.repository

// Orders asset file names by the number between the last underscore and the ".mp3" extension.
class FileNameComparator : Comparator<String> {

    /**
     * Example: "clip_07.mp3" yields "07", then 7. Non-digits are stripped, and a name with no
     * digits counts as 0.
     */
    private fun extractNumber(url: String): Int {
        val start = url.lastIndexOf("_") + 1
        val end = url.indexOf(".mp3", ignoreCase = true)
        if (end < start) return 0

        val numberString = url.substring(start, end)

        val numericString = numberString.replace(Regex("\\D"), "")

        return if (numericString.isEmpty()) 0 else numericString.toInt()
    }

    override fun compare(o1: String?, o2: String?): Int = extractNumber(o1.orEmpty()) - extractNumber(o2.orEmpty())
}
