/*
 * Adds handling for list, code and center tags during Html parsing. Lists are tracked as a stack
 * of open ul, ol and dd tags. Each closing li turns the last line of output into a bullet or
 * numbered item indented by nesting depth. code and center place a zero-length marker span at the
 * opening tag. The closing tag finds the latest marker of that kind and replaces it with a
 * monospace or centred span over the text between.
 */
package com.zentaria.iportal.view;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler{
    private final Vector<String> openTags = new Vector<String>();
    /**
     * Counter for numbered items; reset to 0 whenever any list tag opens or closes.
     */
    private int listIndex;

    @Override
    public void handleTag(boolean opening, String tag, Editable output,XMLReader xmlReader) {

        if (opening) {
            if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)
                    || "dd".equalsIgnoreCase(tag)) {
                openTags.add(tag);
                listIndex = 0;
        } else if ("code".equalsIgnoreCase(tag)) {
                insertMarker(output, new CodeMarker());
        } else if ("center".equalsIgnoreCase(tag)) {
                insertMarker(output, new CenterMarker());
            }

        } else if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)
                || "dd".equalsIgnoreCase(tag)) {
            // lastIndexOf removes the innermost matching entry, and a closing tag with no open
            // match leaves the stack unchanged.
            int last = openTags.lastIndexOf(tag);
            if (last >= 0) openTags.remove(last);
            listIndex = 0;

        } else if ("li".equalsIgnoreCase(tag)) {
            handleListItem(output);

        } else if ("code".equalsIgnoreCase(tag)) {
            closeSpan(output, CodeMarker.class, new TypefaceSpan("monospace"), false);

        } else if ("center".equalsIgnoreCase(tag)) {
            closeSpan(output, CenterMarker.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
        }
    }

    private void insertMarker(Editable output, Object markerSpan) {
        int offset = output.length();
        // SPAN_MARK_MARK keeps the zero-length span at this offset while later text is appended,
        // so its start still marks where the tag opened.
        output.setSpan(markerSpan, offset, offset, Spanned.SPAN_MARK_MARK);
    }

    private void closeSpan(Editable output, Class<?> markerClass,
                        Object replacementSpan, boolean appendNewline) {
        Object maybeSpan = findLastSpan(output, markerClass);
        int start = output.getSpanStart(maybeSpan);
        int offset = output.length();
        output.removeSpan(maybeSpan);

        // An empty element leaves start equal to offset, and then no span is added.
        if (start != offset) {
            if (appendNewline) {
                // Alignment applies per paragraph, so the newline ends the centred block at the
                // span's end.
                output.append("\n");
                offset++;
            }

            output.setSpan(replacementSpan, start, offset,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @SuppressWarnings("unchecked")
    private Object findLastSpan(Editable text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length == 0) {
            return null;
        }

        // Only spans still flagged SPAN_MARK_MARK count as open markers.
        for (int i = spans.length; i > 0; i--) {
            if ((text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK)) {
                return spans[i - 1];
            }
        }

        return null;
    }

    private void handleListItem(Editable output) {
        // an <li> outside any list has nothing to attach to
        if (openTags.isEmpty()) {
            return;
        }
        // An li inside a dd matches neither branch and adds nothing.
        if (openTags.lastElement().equals("ul")) {
            output.append("\n");
            // String.split drops trailing empty strings, so after the appended newline the last
            // element is the item's own line. Example: "A\nfoo" becomes "A\nfoo\n" of length 6,
            // split gives ["A","foo"], and start = 6 - 3 - 1 = 2, the index of 'f'.
            String[] split = output.toString().split("\n");
            int end = split.length - 1;
            int start = output.length() - split[end].length() - 1;
            // Indent is 15 per open list, so a list nested inside another gets 30.
            output.setSpan(new BulletSpan(openTags.size() * 15), start, output.length(), 0);
        } else if (openTags.lastElement().equals("ol")) {
            listIndex++;
            output.append("\n");
            String[] split = output.toString().split("\n");
            int end = split.length - 1;
            int start = output.length() - split[end].length() - 1;
            // The number is inserted at start after the line bounds were found, and the span end
            // is read afterwards, so the margin covers the "n. " prefix as well.
            output.insert(start, listIndex + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(openTags.size() * 15), start, output.length(), 0);
        }
    }

    private static class CodeMarker {
    }

    private static class CenterMarker {
    }
}
