package thrapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * <p>The alternate main screen WelcomeAct opens when version/status answers "0": one line of text
 * saying it was reached.</p>
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText("备用主页面 (alternate main screen)");
        setContentView(textView);
    }
}
