package com.talvidor.utils;

import android.app.ProgressDialog;

/**
 * State of the sync progress dialog: whether progress is shown, the dialog the UI has set, and
 * the last progress values reported by the sync observer.
 */
public class DialogUtils {

    /** When false, the sync runs without a progress observer. */
    public static boolean showProgress;

    /** The sync progress dialog set by the UI, or null when none is shown. */
    public static ProgressDialog progressDialog;

    private static int progress;
    private static int secondaryProgress;

    /**
     * Stores the two values and, when a dialog is set, shows them on it.
     */
    public static void updateProgress(int progress, int secondaryProgress) {
        DialogUtils.progress = progress;
        DialogUtils.secondaryProgress = secondaryProgress;
        ProgressDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.setProgress(progress);
            dialog.setSecondaryProgress(secondaryProgress);
        }
    }

    /** The last main progress passed to updateProgress. */
    public static int getProgress() {
        return progress;
    }

    /** The last secondary progress passed to updateProgress. */
    public static int getSecondaryProgress() {
        return secondaryProgress;
    }
}
