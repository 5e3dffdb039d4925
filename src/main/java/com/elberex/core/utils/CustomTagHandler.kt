package com.elberex.core.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader
import java.util.ArrayDeque

/**
 * Renders HTML lists, which Html only handles from API 24: customizeListTags renames the list
 * tags so Html hands them to this handler, which writes "• " before each item of a bulleted list
 * and "1. ", "2. "... before each item of a numbered one, every item on its own line.
 */
class CustomTagHandler : Html.TagHandler {

    /** One entry per open list: the next number for a numbered list, -1 for a bulleted one. */
    private val lists = ArrayDeque<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            UL -> if (opening) lists.push(-1) else endList(output)
            OL -> if (opening) lists.push(1) else endList(output)
            LI -> if (opening) {
                newLine(output)
                val next = lists.peek() ?: -1
                if (next < 0) {
                    output.append("• ")
                } else {
                    output.append("$next. ")
                    lists.pop()
                    lists.push(next + 1)
                }
            }
        }
    }

    private fun endList(output: Editable) {
        if (lists.isNotEmpty()) lists.pop()
        newLine(output)
    }

    private fun newLine(output: Editable) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append("\n")
    }

    companion object {
        private const val UL = "custom_ul"
        private const val OL = "custom_ol"
        private const val LI = "custom_li"

        @JvmStatic
        fun customizeListTags(html: String): String = html
                .replace(Regex("<(/?)ul(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$UL>")
                .replace(Regex("<(/?)ol(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$OL>")
                .replace(Regex("<(/?)li(\\s[^>]*)?>", RegexOption.IGNORE_CASE), "<$1$LI>")
    }
}
