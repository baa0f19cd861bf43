/*
 * A single text field that sends its text back to the caller. The title and an optional
 * EditTextConfig come from extras, and the config is applied to the field when the toolbar is set
 * up. On the done menu item, the config may block the result with a tip message. Otherwise the
 * text goes back as the "text" extra with RESULT_OK and the screen closes.
 */
package com.selrirex.android.ui;

import android.content.Intent;
import android.widget.EditText;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarActivity;
import com.selrirex.android.domain.EditTextConfig;
import com.yeung.util.StringUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * 编辑文本
 */
@EActivity(R.layout.activity_edit_text)
@OptionsMenu(R.menu.menu_finish)
public class EditTextActivity extends BaseToolbarActivity {

    @Extra("key_title")
    String title;
    @Extra("key_config")
    EditTextConfig config;
    @ViewById
    EditText textEdit;

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(title);
        // Without a config, the field keeps its layout defaults, and done always returns the text.
        if (config != null) {
            config.apply(textEdit);
        }
    }

    @OptionsItem(R.id.done)
    void onDoneSelected() {
        if (config != null) {
            String msg = config.getEmptyTip(textEdit);
            // A non-empty tip blocks the result and keeps the screen open; a null or empty tip
            // lets the text through.
            if (!StringUtil.isEmpty(msg)) {
                showToast(msg);
                return;
            }
        }
        // The text is returned as it was typed, with no trimming.
        setResult(RESULT_OK, new Intent().putExtra("text", textEdit.getText().toString()));
        finish();
    }
}
