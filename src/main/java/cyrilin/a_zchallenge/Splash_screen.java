/*
 * Shows a full-screen layout and then closes itself: onCreate posts finish() on a main-thread
 * Handler with a 2000 ms delay.
 */
package cyrilin.a_zchallenge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the game's name over Home_screen on every launch after the first and finishes by itself,
 * back to the Home_screen beneath. It starts nothing.
 */
public class Splash_screen extends AppCompatActivity {

    Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context here, before any inflation, so its fonts reach the
        // views built from the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Nothing else ends this screen; the test sees it still open right after creation and
        // finishing once 3 s of clock have passed.
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);
    }
}
