/*
 * Full-screen activity that shows activity_option in Calligraphy fonts; its only action, back,
 * finishes it and returns to the activity beneath.
 */
package cyrilin.a_zchallenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The option screen that Home_screen.option opens: how to play, and a back button.
 */
public class option extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
    }

    /**
     * A public void method taking a View is the form an android:onClick attribute needs; the test
     * reaches it by clicking the view reading Back.
     */
    public void back(View v){finish();}
}
