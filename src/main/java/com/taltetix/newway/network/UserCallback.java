/*
 * Network callback that can show a full-screen loading dialog: the constructor builds and shows it
 * when isProgress is true, onStart shows it again if hidden, and onFinish or onError dismiss it.
 * Parsing is left to JsonCallback and subclasses.
 */
package com.taltetix.newway.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.taltetix.newway.R;

public abstract class UserCallback<T> extends JsonCallback<T> {

     AlertDialog dialog;


    private void initDialog(Activity activity,boolean isProgress) {
        // The null check keeps a second call from building another dialog. The window is changed
        // after show(), so the match-parent size and the dialog_network layout take the place of
        // the default alert content.
        if (isProgress&&dialog==null){
            dialog = new AlertDialog.Builder(activity,R.style.loadingDialogStyle).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(p);
            window.setContentView(R.layout.dialog_network);
            dialog.setCanceledOnTouchOutside(true);
        }


    }

    public UserCallback(Activity activity,boolean isProgress) {
        initDialog(activity,isProgress);

    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }

    }

    @Override
    public void onFinish() {
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // Dismissal comes after the base error handling; onFinish may dismiss too, and the
        // isShowing check stops a second dismiss from acting.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
