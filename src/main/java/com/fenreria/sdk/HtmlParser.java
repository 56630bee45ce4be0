/*
 * Scans HTML with two regular expressions. Each tag match is split into attributes and handed to
 * the TagHandler in document order; text between tags is never reported.
 */
package com.fenreria.sdk;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A lenient tag scanner: reports each opening and closing tag of an HTML text, with its
 * attributes, to a TagHandler.
 */
public class HtmlParser {
    /**
     * Group 1 is the closing slash, group 2 the tag name and group 3 everything up to the next
     * '>'. Comments and doctype declarations do not match, because the name must start with a
     * letter.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>");
    /**
     * Attributes without '=', such as disabled, are not captured. A value may be double-quoted,
     * single-quoted or bare.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    public static void parse(String html, TagHandler handler) {
        // One empty Editable is shared by every handleTag call of this parse, and handleTag's
        // return value is ignored.
        Editable output = new SpannableStringBuilder();
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            AttributesImpl attributes = new AttributesImpl();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(3));
            while (attribute.find()) {
                String value = attribute.group(2) != null ? attribute.group(2)
                        : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                String name = attribute.group(1).toLowerCase();
                attributes.addAttribute("", name, name, "CDATA", value);
            }
            // For example, A HREF='x.html' gives opening true, tag a and href x.html. A
            // self-closing br tag counts as opening.
            handler.handleTag(tag.group(1).isEmpty(), tag.group(2).toLowerCase(), output, attributes);
        }
    }

    public static String getAttribute(Attributes attributes, String name) {
        return attributes.getValue("", name);
    }
}
