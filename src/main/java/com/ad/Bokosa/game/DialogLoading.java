/*
 * Builds a title-less dialog in the platform dialog theme whose content is a 40 dp square holding
 * a large progress spinner, shown by Bokosa as a loading overlay before AdMob ads.
 */
package com.ad.Bokosa.game;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class DialogLoading extends Dialog {
    Context context;
    RelativeLayout relativeLayoutRoot;
    ProgressBar progressBar;

    /**
     * FEATURE_NO_TITLE is requested before initViewDialog calls setContentView, because window
     * features must be requested before content is set.
     */
    public DialogLoading(Context contextDialog) {
        super(contextDialog, android.R.style.Theme_Dialog);
        context = contextDialog;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViewDialog(contextDialog);
    }

    // converts dp to pixels
    private int size(int size) {
        // Rounds to the nearest pixel; for example, 40 dp at a display density of 2.0 gives 80 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics()));
    }

    private void initViewDialog(Context context) {
        // Any error while building the views is swallowed, and the dialog is left without this
        // content.
        try {
            // khai bao root layout
            relativeLayoutRoot = new RelativeLayout(context);
            ViewGroup.LayoutParams paramsRelativeLayoutRoot = new ViewGroup.LayoutParams(size(40),
                    size(40));
            relativeLayoutRoot.setLayoutParams(paramsRelativeLayoutRoot);
            // khai bao cac layout va parram
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

            RelativeLayout.LayoutParams paramprogressBar = new RelativeLayout.LayoutParams(size(40),
                    size(40));
            // Only horizontal centering is added, since the spinner is the same 40 dp size as the
            // root and fills it.
            paramprogressBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressBar.setLayoutParams(paramprogressBar);

            relativeLayoutRoot.addView(progressBar);

            setContentView(relativeLayoutRoot);
        } catch (Exception e) {

        }
    }
}
