package org.obvivex.lib.onlinestore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.widget.view.DownloadView;

public class DownloadDialog extends Dialog {

    private TextView progressText;

    private DownloadView progressView;

    private View rootView;

    private int progress;

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps the highest value seen, so after 40 a call with 30 still shows 40%. Before onCreate
     * has assigned the views they are null, and the resulting exception is caught and printed.
     */
    public void updateProgress(int p) {
        if (progress < p) {
            progress = p;
        }
        try {
            progressView.setProgress(progress);
            progressText.setText(progress + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        rootView = findViewById(R.id.root_view);
        progressText = (TextView) findViewById(R.id.download_cursor);
        progressView = (DownloadView) findViewById(R.id.download_view);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, so the views exist only after this call.
        super.show();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = params.topMargin;
        progress = 0;
        progressText.setLayoutParams(params);
        progressText.setText("0%");
        progressView.reset();
        rootView.invalidate();
    }

}
