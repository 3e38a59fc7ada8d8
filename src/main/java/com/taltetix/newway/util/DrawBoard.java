/*
 * Builds a scratch-pad dialog around a DrawView and wires its close, undo, clear and redo buttons.
 * Each call to board makes a new dialog and overwrites the fields, so they always point at the
 * views of the latest dialog.
 */
package com.taltetix.newway.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.byox.drawview.views.DrawView;
import com.taltetix.newway.R;

public class DrawBoard {
    AlertDialog alertDialog;
    ImageView ivUpper;
    ImageView ivDelete;
    ImageView ivLower;
    DrawView mDrawView;
    public AlertDialog board(Context context) {
        alertDialog = Help.getHelp().showDialog(R.layout.dialog_draft, context, R.style.DialogStyle1);
        ivUpper = (ImageView) alertDialog.findViewById(R.id.iv_upper);
        ivDelete = (ImageView) alertDialog.findViewById(R.id.iv_delete);
        ivLower = (ImageView) alertDialog.findViewById(R.id.iv_lower);
        mDrawView = (DrawView) alertDialog.findViewById(R.id.draw_view);
        alertDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ivUpper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes a tap with no history a no-op.
                if (mDrawView.canUndo())
                    mDrawView.undo();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the whole drawing rather than a single stroke.
                mDrawView.restartDrawing();
            }
        });
        ivLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redo runs only when there is something to redo.
                if (mDrawView.canRedo())
                    mDrawView.redo();
            }
        });
        // Returned so the caller can dismiss or adjust it later.
        return alertDialog;
    }
}
