// Stands in for the LINE SDK's activity that LINE's redirect to line.<channel id>:// opens at the end of a sign-in.
// This stand-in's sign-in answers in the process itself, so nothing is left for it to hand on: it closes.
package jp.quatenex.line.android.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

public class LineAuthCompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
