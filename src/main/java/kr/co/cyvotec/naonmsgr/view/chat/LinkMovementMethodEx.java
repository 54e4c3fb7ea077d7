/*
 * Touch handling for a TextView's link text. On a down or up press it finds the clickable span
 * under the finger, highlights it on down and runs its click on up. Any other event, or a press
 * off a link, falls through to the ordinary scrolling touch handling.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

class LinkMovementMethodEx extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turn view coordinates into layout coordinates by dropping the padding and adding the
            // scroll, so a tap on scrolled text still maps to the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at off returns the clickable spans covering that character; only
            // the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                // A press outside any link clears a highlight left by an earlier down press, and
                // the event still goes on to the scroll handling below.
                Selection.removeSelection(buffer);
            }

        }

        return Touch.onTouchEvent(widget, buffer, event);

    }
}
