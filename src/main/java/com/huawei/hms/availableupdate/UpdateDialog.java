/*
 * Builds the update confirmation dialog. The stored message is formatted into a looked-up string
 * resource, and the two buttons forward to the parent's positive and negative click handlers. The
 * message is read only inside buildDialog, so setMessage must be called before building for the
 * new text to appear.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Dialog that lets the user confirm or decline the update.
 */
public class UpdateDialog extends AbstractUpdateDialog {

    /**
     * The default text is loaded from resources when the dialog object is created.
     */
    public String message =
        ResourceLoaderUtil.getString(H9e64959a._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog buildDialog() {
        int themeResId = ResourceLoaderUtil.getStringId(H9e64959a._se_v1("").intern());
        int yesResId = ResourceLoaderUtil.getStringId(H9e64959a._se_v1("").intern());
        // getActivity must return a non-null activity here, since it supplies both the builder's
        // context and the format call below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The message is the format argument of the looked-up string, passed through
        // Activity.getString with a format argument.
        builder.setMessage(getActivity().getString(themeResId, message));
        builder.setPositiveButton(yesResId, new
            DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveClick();
                }
            });
        int noResId = ResourceLoaderUtil.getStringId(H9e64959a._se_v1("").intern());
        builder.setNegativeButton(noResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick();
            }
        });
        return builder.create();
    }
}
