/*
 * Wraps each non-overlapping occurrence of every non-empty link word in a ClickableSpan drawn in
 * linkColor without underline, whose click passes that word to the listener; apply() then sets the
 * text with LinkMovementMethod so the spans take taps, and needs textView set first.
 */
package com.engineer.linktextview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.engineer.linktextview.internal.OnLinkClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the LinkTextView library (not served): sets a text on a TextView and makes every
 * occurrence of the given words clickable, in the link colour.
 */
public class Linker {

    public static class Builder {
        private String content = "";
        private TextView textView;
        private List<String> links = Arrays.asList();
        private int color;
        private OnLinkClickListener listener;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder textView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder links(String[] links) {
            this.links = Arrays.asList(links);
            return this;
        }

        public Builder links(String link) {
            return links(new String[]{link});
        }

        public Builder links(String link, String other) {
            return links(new String[]{link, other});
        }

        public Builder linkColor(int color) {
            this.color = color;
            return this;
        }

        public Builder addOnLinkClickListener(OnLinkClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Linker apply() {
            SpannableString text = new SpannableString(content);
            for (String link : links) {
                for (int at = content.indexOf(link); at >= 0 && !link.isEmpty(); at = content.indexOf(link, at + link.length())) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) listener.onClick(widget, link);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }, at, at + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return new Linker();
        }
    }
}
