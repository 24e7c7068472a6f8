/*
 * Shows a three-slide introduction, and when the user finishes or skips it, starts a new
 * Home_screen and closes itself.
 */
package cyrilin.a_zchallenge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class Intro extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each slide takes a title, a description, an image and a background colour.
        addSlide(AppIntroFragment.newInstance("Test","Test your typing speed..",R.mipmap.tests, Color.parseColor("#263041")));
        addSlide(AppIntroFragment.newInstance("Challenge ","Challenge your friends to beat your score.", R.mipmap.challenge, Color.parseColor("#647287")));
        addSlide(AppIntroFragment.newInstance("Let'start..","Start your journey with A-Z Challenge...",R.mipmap.start, Color.parseColor("#263041")));

        showStatusBar(false);
        setBarColor(Color.parseColor("#000000"));
        setSeparatorColor(Color.parseColor("#000000"));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {

        Intent i = new Intent(Intro.this,Home_screen.class);
        startActivity(i);
        // finish removes the intro from the back stack. The new Home_screen finds "firststart"
        // already false and opens Splash_screen instead of the intro.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {

        Intent i = new Intent(Intro.this,Home_screen.class);
        startActivity(i);
        finish();
    }
}
