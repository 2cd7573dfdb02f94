/*
 * Shows six single-digit number boxes in one horizontal row and reports the joined code to a
 * listener. Each box's text watcher moves focus forward and then checks whether the code is
 * complete. Each box's key listener handles backspace in an empty box. The boxes array is filled
 * in the constructor and shared by both listeners. The listener has to be set before the last
 * digit arrives, because the completion check calls it without a null test.
 */
package com.ixbevia.app.bean;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of six single-digit boxes for the SMS code. A digit moves the focus on to the next box,
 * backspace in an empty box goes back one box, and the listener gets the code once every box is
 * filled.
 */
public class VerificationCodeInput extends LinearLayout {

    /**
     * Fixes the code length; the array size, the forward-focus limit and the completion check all
     * follow from it.
     */
    private static final int BOX_COUNT = 6;
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box means each typed digit fills a box and fires afterTextChanged
            // once, which drives the focus step.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box through reset or backspace also fires the watcher. Returning
                    // on empty text keeps focus from jumping forward and skips the completion
                    // check.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no next box, so focus stays there.
                    if (index < BOX_COUNT - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    // Runs after every digit but only succeeds when no box is empty. Typing 1, 2,
                    // 3, 4, 5, 6 calls it six times, and only the sixth call reports "123456".
                    // Changing any digit while all six are full reports the code again.
                    checkComplete();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of a delete in an empty box that is not the first one is
                    // handled. This avoids acting twice per press, and the first box has nowhere
                    // to go back to.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // Clearing the previous box fires its watcher with empty text, which
                        // returns early, so focus is not pushed forward again.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        // Consuming the event stops the empty box from processing the delete
                        // itself.
                        return true;
                    }
                    return false;
                }
            });
            // Width 0 with weight 1 gives the six boxes equal shares of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(6, 0, 6, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    /**
     * Appends box texts in order and gives up at the first empty box, so a partial code is never
     * reported.
     */
    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        listener.onComplete(code.toString());
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears every box and puts the focus back on the first one.
     */
    public void resetCodeInput() {
        // Each empty setText fires the watcher, which returns on empty text, so a reset moves no
        // focus and calls no listener.
        for (EditText box : boxes) {
            box.setText("");
        }
        boxes[0].requestFocus();
    }

    public interface Listener {
        void onComplete(String content);
    }
}
