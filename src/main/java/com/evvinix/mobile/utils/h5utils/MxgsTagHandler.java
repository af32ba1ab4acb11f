/*
 * Html.fromHtml calls handleTag for each tag it does not handle itself. For del, s and strike, the
 * open tag records the current output length and the close tag spans a strikethrough from there to
 * the end. For li, the open tag starts a new line with a bullet and the close tag adds a newline.
 * Any other tag changes nothing, so its text stays plain.
 */
package com.evvinix.mobile.utils.h5utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：后台富文本中 Html 自身不认识的标签。
 * del / s / strike 显示为删除线；li 另起一行并加圆点；其余未知标签忽略，只保留文字。
 */
public class MxgsTagHandler implements Html.TagHandler {
    private Context mContext;
    /**
     * Offset where the open strike tag began, or -1 when none is open. Only one offset is kept, so
     * a nested strike opening overwrites the outer one's start.
     */
    private int strikeStart = -1;

    public MxgsTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String t = tag.toLowerCase();
        if ("del".equals(t) || "s".equals(t) || "strike".equals(t)) {
            if (opening) {
                strikeStart = output.length();
            } else if (strikeStart >= 0) {
                // When open and close fall at the same length (empty content), no span is added,
                // but the recorded start is still cleared.
                if (output.length() > strikeStart) {
                    output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                strikeStart = -1;
            }
        } else if ("li".equals(t)) {
            if (opening) {
                // A newline is added only if the text does not already end in one, so
                // "<li>a</li><li>b</li>" gives "• a\n• b\n" with no blank line between items.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("• ");
            } else {
                output.append("\n");
            }
        }
    }
}
