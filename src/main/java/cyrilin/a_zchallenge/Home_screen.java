/*
 * Shows the home screen with the saved best time, starts a round, and keeps the best time up to
 * date. onCreate loads the ads and runs the entry animations. It also starts a worker thread that
 * opens either the intro (on first launch) or the splash screen. play passes the current best time
 * to Play under request code 1. onActivityResult parses the time that comes back, compares it with
 * the best, and saves a better one to the "bestscoret" preferences, which onResume reads back into
 * the two text views.
 */
package cyrilin.a_zchallenge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Home_screen extends AppCompatActivity {

    /**
     * Loaded once in onCreate and shown only from play, and only if loading has finished by then.
     */
    private InterstitialAd mInterstitial;
    AdView Banneradview;
    /**
     * sectxth holds the best seconds and mlstxth the best milliseconds, as zero-padded text. play,
     * onActivityResult and sharescore all read the best time back from these views, so they also
     * serve as its in-memory copy.
     */
    TextView sectxth;
    TextView mlstxth;
    RelativeLayout bestscore;
    Button play;
    LinearLayout quitanim;
    ImageButton option;
    ImageButton share;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The full-screen flags are set before setContentView, so the layout is first drawn
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_screen);

        //loading banner ad
        Banneradview = findViewById(R.id.Banner_adViewhome);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        Banneradview.loadAd(bannerAdRequest);

        //loading interstitial ad
        AdRequest request = new AdRequest.Builder().build();
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitial.loadAd(request);

        //Listing
        sectxth = findViewById(R.id.sectxth);
        mlstxth = findViewById(R.id.mlstxth);
        bestscore = findViewById(R.id.bestscore);
        play = findViewById(R.id.playbtn);
        quitanim = findViewById(R.id.quitanim);
        option = findViewById(R.id.option);
        share = findViewById(R.id.share);

        //Loading Animation
        Animation animationleft = AnimationUtils.loadAnimation(Home_screen.this,R.anim.anim_slide_in_left);
        Animation animationright = AnimationUtils.loadAnimation(Home_screen.this,R.anim.right_in);
        Animation animationtop = AnimationUtils.loadAnimation(Home_screen.this,R.anim.top_in);
        Animation animationbottom = AnimationUtils.loadAnimation(Home_screen.this,R.anim.bottom_in);

        //initializing animation
        quitanim.startAnimation(animationright);
        // The share and option buttons slide in from the left, the quit row from the right, the
        // best score from the top and the play button from the bottom.
        share.startAnimation(animationleft);
        option.startAnimation(animationleft);
        bestscore.startAnimation(animationtop);
        play.startAnimation(animationbottom);

        //Start Intro Activity on first launch, Splash screen otherwise
        Thread thread = new Thread(new Runnable() {
            public void run(){

                // These default preferences are separate from the "bestscoret" file used for the
                // best time. A missing "firststart" key reads as true, so a fresh install goes to
                // Intro.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                boolean isFirststart = sharedPreferences.getBoolean("firststart",true);
                if(isFirststart) {
                    Intent i = new Intent(Home_screen.this, Intro.class);
                    startActivity(i);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Clearing the flag here means a Home_screen created later, such as the one
                    // Intro starts when it closes, opens Splash_screen instead.
                    editor.putBoolean("firststart",false);
                    editor.apply();
                }else {
                    Intent intent = new Intent(Home_screen.this,Splash_screen.class);
                    startActivity(intent);
                }
            }
        });

        thread.start();
    }


    /**
     * Left empty so the back key does nothing here; the finish button is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    public void play(View v){
        // The ad is shown only if it has already loaded. Play is started right after either way.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }

        Intent intent = new Intent(Home_screen.this,Play.class);
        intent.putExtra("one",sectxth.getText().toString());
        intent.putExtra("two",mlstxth.getText().toString());
        // Request code 1 is what onActivityResult checks to pick up the round's time.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the request code and a non-null intent are checked, not the result code. Play puts
        // its time in "sec" and "mls" before it finishes.
        if(requestCode==1 && data!=null){
            String stringsec = data.getStringExtra("sec");
            String stringmls = data.getStringExtra("mls");

            Integer playscoresec = Integer.parseInt(stringsec);
            Integer playscoremls = Integer.parseInt(stringmls);
            // The best values are parsed before any branch changes the views, so all three checks
            // compare the round against the old best.
            Integer bestscoresec = Integer.parseInt(sectxth.getText().toString());
            Integer bestscoremls = Integer.parseInt(mlstxth.getText().toString());

            // A best of 0 seconds and 0 ms is the default loaded in onResume and means no best
            // yet, so the first finished round becomes the best. In that case the two later checks
            // do not pass for a non-negative time.
            if(bestscoresec.equals(0)&&(bestscoremls.equals(0))){
                sectxth.setText(stringsec);
                mlstxth.setText(stringmls);

                SharedPreferences sharedPreferences = getSharedPreferences("bestscoret",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("sec",sectxth.getText().toString());
                editor.putString("mls",mlstxth.getText().toString());

                // commit writes synchronously, so the new best is stored before onResume reads it
                // back.
                editor.commit();

            }
            // Fewer whole seconds is a better time whatever the milliseconds are: a best of 14.020
            // against a round of 13.900 takes the round.
            if(bestscoresec>playscoresec){
                sectxth.setText(stringsec);
                mlstxth.setText(stringmls);
                SharedPreferences sharedPreferences = getSharedPreferences("bestscoret",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("sec",sectxth.getText().toString());
                editor.putString("mls",mlstxth.getText().toString());

                editor.commit();
            }
            // On equal seconds the milliseconds decide: a best of 12.500 against 12.345 takes
            // 12.345, and an exact tie keeps the old best.
            if(bestscoresec.equals(playscoresec)&&bestscoremls>playscoremls){
                sectxth.setText(stringsec);
                mlstxth.setText(stringmls);

                SharedPreferences sharedPreferences = getSharedPreferences("bestscoret",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("sec",sectxth.getText().toString());
                editor.putString("mls",mlstxth.getText().toString());

                editor.commit();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // When returning from Play this runs after onActivityResult, so the views show whatever
        // was just saved. The defaults "00" and "000" parse to 0, which marks that no best time
        // exists yet.
        SharedPreferences sharedPreferencesget = getSharedPreferences("bestscoret",Context.MODE_APPEND);
        String secsh = sharedPreferencesget.getString("sec","00");
        String mlssh = sharedPreferencesget.getString("mls","000");
        sectxth.setText(secsh);
        mlstxth.setText(mlssh);
    }

    /**
     * Button handler that closes the activity, since the back key is disabled.
     */
    public void finish(View v){finish();}

    public void option(View v){
        Intent intent = new Intent(this,option.class);
        startActivity(intent);
    }

    /**
     * Shares the best time as plain text through the system chooser, written as
     * seconds.milliseconds (for example 12.345). Any exception while starting the chooser is
     * caught and ignored.
     */
    public void sharescore(View v){
        try{
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,"Hey, There" );
            String sAux = "\nCan you beat me in typing A to Z. My best time is "+sectxth.getText().toString()+"."+mlstxth.getText().toString()+" seconds.\n\n";
            sAux = sAux + "find A-Z Challenge game at: ";
            sAux = sAux+"https://play.google.com/store/apps/details?id=com.example.a_zchallenge\n\n";
            intent.putExtra(Intent.EXTRA_TEXT,sAux);
            startActivity(Intent.createChooser(intent,"choose one to share your best time"));
        }catch (Exception e){
        }
    }
}
