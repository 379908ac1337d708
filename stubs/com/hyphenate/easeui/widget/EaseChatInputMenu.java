// Stand-in for EaseUI (com.hyphenate.easeui.widget): the chat input, built in code: the primary
// menu (text field, send, voice, "+") above the extend panel, which "+" shows and hides. init
// wires the buttons to the ChatInputMenuListener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

public class EaseChatInputMenu extends LinearLayout {

    private EaseChatPrimaryMenu primaryMenu;
    private EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        build(context);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        primaryMenu = new EaseChatPrimaryMenu(context);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wires the buttons to the listener and adds the given big expressions (may be null) to the
     * extend panel, each calling onBigExpressionClicked.
     */
    public void init(List<EaseEmojicon> bigExpressions) {
        EditText editText = primaryMenu.editText;
        primaryMenu.sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString();
            editText.setText("");
            if (listener != null) {
                listener.onSendMessage(content);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onInputStarted();
            }
        });
        editText.setOnClickListener(v -> onInputStarted());
        primaryMenu.voiceToggleButton.setOnClickListener(v -> {
            boolean toVoice = primaryMenu.speakButton.getVisibility() != VISIBLE;
            primaryMenu.speakButton.setVisibility(toVoice ? VISIBLE : GONE);
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            primaryMenu.voiceToggleButton.setText(toVoice ? "键盘" : "语音");
            hideExtendMenuContainer();
            if (listener != null) {
                listener.onToggleVoiceBtnClicked();
            }
        });
        primaryMenu.speakButton.setOnTouchListener((v, event) ->
                listener != null && listener.onPressToSpeakBtnTouch(v, event));
        primaryMenu.moreButton.setOnClickListener(v ->
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        // This stub shows big expressions only as plain named items of the extend panel, with no
        // icon, whereas EaseUI shows expressions in its own emojicon panel.
        if (bigExpressions != null) {
            for (EaseEmojicon emojicon : bigExpressions) {
                extendMenu.addItem(emojicon.getName(), 0, v -> {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                });
            }
        }
    }

    private void onInputStarted() {
        hideExtendMenuContainer();
        if (listener != null) {
            listener.onInputChange();
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /**
     * Inserts the text at the cursor of the text field.
     */
    public void insertText(String text) {
        EditText editText = primaryMenu.editText;
        int cursor = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(cursor, text);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /**
     * Closes the extend panel if it is open and answers false; true when there was nothing to close.
     */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public interface ChatInputMenuListener {

        void onTyping(CharSequence s, int start, int before, int count);

        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        void onToggleVoiceBtnClicked();

        void onInputChange();
    }
}
