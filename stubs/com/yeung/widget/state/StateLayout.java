// Stand-in for the maker's unserved widget library (com.yeung.widget): loading, empty, error and alert states over a content view.
package com.yeung.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Takes the content view's place in its parent and holds it, showing either the content or one
 * state view: a spinner, or a text and a button.
 */
public class StateLayout extends FrameLayout {
    private final View contentView;
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final TextView messageText;
    private final Button button;

    public StateLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, lp);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(padding, padding, padding, padding);
        // Holo's spinner is a turning picture: still pictures of the screen show it, where the
        // default animated vector is still empty.
        progressBar = new ProgressBar(context, null, 0, android.R.style.Widget_Holo_Light_ProgressBar);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        button = new Button(context);
        stateView.addView(progressBar);
        stateView.addView(messageText);
        stateView.addView(button);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    private void show(boolean loading, String message, String buttonText,
            View.OnClickListener listener) {
        contentView.setVisibility(INVISIBLE);
        stateView.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        setText(messageText, message);
        setText(button, buttonText);
        button.setOnClickListener(listener);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showLoading(String message) {
        show(true, message, null, null);
    }

    public void showError(String tips) {
        show(false, tips, null, null);
    }

    public void showError(String tips, String buttonText, View.OnClickListener listener) {
        show(false, tips, buttonText, listener);
    }

    public void showEmpty(String tips, String buttonText, View.OnClickListener listener) {
        show(false, tips, buttonText, listener);
    }

    public void showAlert(String message, String buttonText, View.OnClickListener listener) {
        show(false, message, buttonText, listener);
    }

    public void showContent() {
        stateView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Scrolls as far as the content does, so a refresh layout around it sees the list's position.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return contentView.getVisibility() == VISIBLE && contentView.canScrollVertically(direction);
    }
}
