/*
 * An EditText whose content is read and written as HTML through android.text.Html. Its change
 * listener receives the HTML form after every edit.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 图文编辑框：以 HTML 读写内容
 */
public class RichEditor extends EditText {
    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // A null html clears the field instead of being passed to Html.fromHtml.
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /** 没有内容时为空字符串 */
    public String getHtml() {
        // The empty check returns "" without calling Html.toHtml.
        return getText().length() == 0 ? "" : Html.toHtml(getText());
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setOnTextChangeListener(final OnTextChangeListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is converted to HTML again after each change. Each call to
                // setOnTextChangeListener adds another watcher, so after two calls both listeners
                // fire.
                listener.onTextChange(getHtml());
            }
        });
    }
}
