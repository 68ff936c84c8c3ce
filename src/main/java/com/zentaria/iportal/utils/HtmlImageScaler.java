/*
 * Parses the HTML with Jsoup, forces every img element to width 100% and height auto, and returns
 * the re-serialized document.
 */
package com.zentaria.iportal.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlImageScaler {
    public static String scaleImagesInHtml(String html) {
        Document document = Jsoup.parse(html);

        for (Element imgTag : document.select("img")) {
            imgTag.attr("width", "100%");
            imgTag.attr("height", "auto");
        }

        return document.toString();
    }
}
