/*
 * A full-screen dialog of one solid-colour view that stays up until the user taps it.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The splash shown again when the game returns to the front; a tap closes it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        // The full-screen, title-less theme lets the view cover the whole display.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        // A tap is the only thing that dismisses it: no timer is set here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
