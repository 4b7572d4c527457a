// Stand-in for the channel's user agreement and privacy policy screen (not rebuilt): it shows
// that title as text.
package com.leyou.channel.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class YhxyActivity extends Activity {

    public static boolean canDoubleSplash() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("用户协议和隐私政策");
        setContentView(textView);
    }
}
