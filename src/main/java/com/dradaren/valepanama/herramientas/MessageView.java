/*
 * Vertical compound view that inflates control_view into itself and spinner_text into that
 * layout's content area, then offers setters for the title and message text.
 */
package com.dradaren.valepanama.herramientas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.valepanama.R;

public class MessageView extends LinearLayout {

    private TextView title, message;

    /**
     * All constructors chain to the three-argument one, so inflation happens whichever constructor
     * is called.
     */
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.control_view, this);
        ViewGroup content = (ViewGroup) findViewById(R.id.content);
        inflate(context, R.layout.spinner_text, content);

        title = (TextView) findViewById(R.id.title);
        // Takes the first child of content, which assumes spinner_text's view lands first there
        // and is a TextView.
        message = (TextView) content.getChildAt(0);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

}
