/*
 * Carries the dialog's four strings across a Bundle as a Parcelable and declares the listener for
 * its two buttons. The Parcel constructor reads the fields in the order writeToParcel writes them,
 * since Parcel reads are positional.
 */
package com.briberix.future.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Texts of the common dialog (title, message and the two button labels), passed to
 * CommonDialogFragment in its arguments.
 */
public class CommonDialogInfo implements Parcelable {
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;

    public CommonDialogInfo() {
    }

    protected CommonDialogInfo(Parcel in) {
        // Must read title, message, confirmText, cancelText in the same order writeToParcel writes
        // them; swapping two reads swaps those texts after unparcelling. readString and
        // writeString both carry null.
        title = in.readString();
        message = in.readString();
        confirmText = in.readString();
        cancelText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(confirmText);
        dest.writeString(cancelText);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<CommonDialogInfo> CREATOR = new Creator<CommonDialogInfo>() {
        @Override
        public CommonDialogInfo createFromParcel(Parcel in) {
            return new CommonDialogInfo(in);
        }

        @Override
        public CommonDialogInfo[] newArray(int size) {
            return new CommonDialogInfo[size];
        }
    };

    /**
     * Button clicks of the common dialog.
     */
    public interface CommonDialogListener {
        void onConfirm();

        void onCancel();
    }
}
