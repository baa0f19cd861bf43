package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.widget.EditText;

import com.yeung.util.StringUtil;

/**
 * Settings applied to an EditText: line limit, initial text, optional length cap, and the tip shown
 * when a field that must not be empty is left empty.
 */
public class EditTextConfig implements Parcelable {

    private int maxLines = 1;
    /**
     * -1 means no cap. Only values above 0 add a length filter.
     */
    private int maxLength = -1;
    private String text = null;
    private boolean checkEmpty = false;
    private String emptyTip;

    public EditTextConfig() {
    }

    public void apply(EditText editText) {
        if (editText != null) {
            editText.setMaxLines(maxLines);
            editText.setText(text);

            // Existing filters are kept and the length filter is appended after them.
            if (maxLength > 0) {
                InputFilter[] filters = editText.getFilters();

                if (filters == null || filters.length == 0) {
                    filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
                } else {
                    int oriLen = filters.length;
                    InputFilter[] newFilters = new InputFilter[oriLen + 1];
                    System.arraycopy(filters, 0, newFilters, 0, oriLen);
                    newFilters[oriLen] = new InputFilter.LengthFilter(maxLength);
                    filters = newFilters;
                }
                editText.setFilters(filters);
            }
        }
    }

    public String getEmptyTip(EditText editText) {
        // Returns emptyTip only when the field is checked and its text is empty; otherwise returns
        // null. For example, a checked empty field gives emptyTip and a filled field gives null.
        // Unlike apply, editText must not be null here.
        return (checkEmpty && StringUtil.isEmpty(editText.getText().toString())) ? emptyTip : null;
    }


    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCheckEmpty(boolean checkEmpty) {
        this.checkEmpty = checkEmpty;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads: maxLines, maxLength, text,
        // checkEmpty as one byte (1 or 0), emptyTip.
        dest.writeInt(this.maxLines);
        dest.writeInt(this.maxLength);
        dest.writeString(this.text);
        dest.writeByte(checkEmpty ? (byte) 1 : (byte) 0);
        dest.writeString(this.emptyTip);
    }

    protected EditTextConfig(Parcel in) {
        this.maxLines = in.readInt();
        this.maxLength = in.readInt();
        this.text = in.readString();
        this.checkEmpty = in.readByte() != 0;
        this.emptyTip = in.readString();
    }

    public static final Parcelable.Creator<EditTextConfig> CREATOR = new Parcelable.Creator<EditTextConfig>() {
        public EditTextConfig createFromParcel(Parcel source) {
            return new EditTextConfig(source);
        }

        public EditTextConfig[] newArray(int size) {
            return new EditTextConfig[size];
        }
    };
}
