/*
 * Runs one A-to-Z typing round: the user types the letters in order on the soft keyboard while a
 * timer counts up. The image view's tag holds the drawable id of the letter expected next, and
 * onKeyUp advances it only on the matching key. Typing A starts updateTimerThread, which reposts
 * itself on the main-thread handler and writes the elapsed seconds and milliseconds into two text
 * views. Typing Z stops the timer and passes the shown time, along with the best time received
 * from Home_screen, to Scorecard. The same intent is set as this activity's result before it
 * finishes.
 */
package cyrilin.a_zchallenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Play extends AppCompatActivity {

    /**
     * Shows the expected letter. onKeyUp compares against its tag, not its image.
     */
    ImageView alphabet;
    TextView sectxt;
    /**
     * sectxths and mlstxths show the best time received from Home_screen; Play only copies them on
     * to Scorecard.
     */
    TextView sectxths;
    TextView mlstxt;
    TextView mlstxths;
    /**
     * Created along with the activity on the main thread, so the timer runnable also runs on the
     * main thread and may update views.
     */
    Handler handler=new Handler ();
    /**
     * startTime is the uptime in ms when A was typed. timeInMilliseconds is the time elapsed since
     * then at the last tick. timeSwapBuff is added on top and grows by the round's time when Z is
     * typed. updateTime is the sum of the two and is the value shown.
     */
    Long startTime =0L;
    Long timeInMilliseconds =0L;
    Long timeSwapBuff =0L;
    Long updateTime =0L;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        sectxt = findViewById(R.id.sectxt);
        mlstxt  = findViewById(R.id.mlstxt);
        sectxths  = findViewById(R.id.sectxths);
        mlstxths  = findViewById(R.id.mlstxths);
        alphabet = findViewById(R.id.alphabet);

        // The round starts expecting A. Tags are stored as boxed Integer drawable ids, and equals
        // in onKeyUp compares them by value.
        alphabet.setTag(R.drawable.a);


        // Home_screen passes its best time as "one" (seconds) and "two" (milliseconds).
        Bundle b = getIntent().getExtras();
        String sectxtb= b.getString("one");
        String mlstxtb=b.getString("two");
        sectxths.setText(sectxtb);
        mlstxths.setText(mlstxtb);
    }

    public void Start(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the soft keyboard, since the letters arrive as key events. Because the call
        // toggles, it hides the keyboard again if it is already shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    public void Restart(View v){
        // Stops the ticking first so that no pending run rewrites the cleared text, then sets the
        // round back to expecting A.
        handler.removeCallbacks(updateTimerThread);
        sectxt.setText("00");
        mlstxt.setText("000");
        alphabet.setBackgroundResource(R.drawable.a);
        alphabet.setTag(R.drawable.a);
    }

    /**
     * Closes without setting a result, so Home_screen's onActivityResult gets a null intent and
     * skips its update.
     */
    public void backhome(View v){finish();}

    /**
     * Left empty, so the back key does nothing during a round; backhome is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("WrongViewCast")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every letter case follows the same rule. If the tag is not that letter, the key is
        // consumed and ignored; otherwise the image and tag move to the next letter. For example,
        // with the tag on C, pressing D does nothing and pressing C moves on to D.
        switch(keyCode) {

            case KeyEvent.KEYCODE_A:
                if (!alphabet.getTag().equals(R.drawable.a))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.b);
                    alphabet.setTag(R.drawable.b);
                    //use handler to update the time
                    startTime = SystemClock.uptimeMillis();
                    // A zero delay runs the first tick as soon as the main looper reaches it.
                    handler.postDelayed(updateTimerThread, 0);
                }
                return true;

            case KeyEvent.KEYCODE_B:
                if (!alphabet.getTag().equals(R.drawable.b))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.c);
                    alphabet.setTag(R.drawable.c);
                }
                return true;

            case KeyEvent.KEYCODE_C:
                if (!alphabet.getTag().equals(R.drawable.c))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.d);
                    alphabet.setTag(R.drawable.d);
                }
                return true;

            case KeyEvent.KEYCODE_D:
                if (!alphabet.getTag().equals(R.drawable.d))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.e);
                    alphabet.setTag(R.drawable.e);
                }
                return true;

            case KeyEvent.KEYCODE_E:
                if (!alphabet.getTag().equals(R.drawable.e))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.f);
                    alphabet.setTag(R.drawable.f);
                }
                return true;

            case KeyEvent.KEYCODE_F:
                if (!alphabet.getTag().equals(R.drawable.f))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.g);
                    alphabet.setTag(R.drawable.g);
                }
                return true;
            case KeyEvent.KEYCODE_G:
                if (!alphabet.getTag().equals(R.drawable.g))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.h);
                    alphabet.setTag(R.drawable.h);
                }
                return true;
            case KeyEvent.KEYCODE_H:
                if (!alphabet.getTag().equals(R.drawable.h))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.i);
                    alphabet.setTag(R.drawable.i);
                }
                return true;

            case KeyEvent.KEYCODE_I:
                if (!alphabet.getTag().equals(R.drawable.i))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.j);
                    alphabet.setTag(R.drawable.j);
                }
                return true;

            case KeyEvent.KEYCODE_J:
                if (!alphabet.getTag().equals(R.drawable.j))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.k);
                    alphabet.setTag(R.drawable.k);
                }
                return true;

            case KeyEvent.KEYCODE_K:
                if (!alphabet.getTag().equals(R.drawable.k))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.l);
                    alphabet.setTag(R.drawable.l);
                }
                return true;

            case KeyEvent.KEYCODE_L:
                if (!alphabet.getTag().equals(R.drawable.l))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.m);
                    alphabet.setTag(R.drawable.m);
                }
                return true;

            case KeyEvent.KEYCODE_M:
                if (!alphabet.getTag().equals(R.drawable.m))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.n);
                    alphabet.setTag(R.drawable.n);
                }
                return true;

            case KeyEvent.KEYCODE_N:
                if (!alphabet.getTag().equals(R.drawable.n))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.o);
                    alphabet.setTag(R.drawable.o);
                }
                return true;

            case KeyEvent.KEYCODE_O:
                if (!alphabet.getTag().equals(R.drawable.o))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.p);
                    alphabet.setTag(R.drawable.p);
                }
                return true;

            case KeyEvent.KEYCODE_P:
                if (!alphabet.getTag().equals(R.drawable.p))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.q);
                    alphabet.setTag(R.drawable.q);
                }
                return true;

            case KeyEvent.KEYCODE_Q:
                if (!alphabet.getTag().equals(R.drawable.q))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.r);
                    alphabet.setTag(R.drawable.r);
                }
                return true;

            case KeyEvent.KEYCODE_R:
                if (!alphabet.getTag().equals(R.drawable.r))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.s);
                    alphabet.setTag(R.drawable.s);
                }
                return true;
            case KeyEvent.KEYCODE_S:
                if (!alphabet.getTag().equals(R.drawable.s))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.t);
                    alphabet.setTag(R.drawable.t);
                }
                return true;

            case KeyEvent.KEYCODE_T:
                if (!alphabet.getTag().equals(R.drawable.t))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.u);
                    alphabet.setTag(R.drawable.u);
                }
                return true;

            case KeyEvent.KEYCODE_U:
                if (!alphabet.getTag().equals(R.drawable.u))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.v);
                    alphabet.setTag(R.drawable.v);
                }
                return true;

            case KeyEvent.KEYCODE_V:
                if (!alphabet.getTag().equals(R.drawable.v))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.w);
                    alphabet.setTag(R.drawable.w);
                }
                return true;

            case KeyEvent.KEYCODE_W:
                if (!alphabet.getTag().equals(R.drawable.w))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.x);
                    alphabet.setTag(R.drawable.x);
                }
                return true;

            case KeyEvent.KEYCODE_X:
                if (!alphabet.getTag().equals(R.drawable.x))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.y);
                    alphabet.setTag(R.drawable.y);
                }
                return true;

            case KeyEvent.KEYCODE_Y:
                if (!alphabet.getTag().equals(R.drawable.y))
                {return true;}
                else{
                    alphabet.setBackgroundResource(R.drawable.z);
                    alphabet.setTag(R.drawable.z);
                }
                return true;

            case KeyEvent.KEYCODE_Z:

                if (!alphabet.getTag().equals(R.drawable.z))
                {return true;}
                else{
                    // The blank tag matches no letter case, so further keys are ignored until
                    // Restart.
                    alphabet.setBackgroundResource(R.drawable.blank);
                    alphabet.setTag(R.drawable.blank);
                    timeSwapBuff +=timeInMilliseconds;
                    handler.removeCallbacks(updateTimerThread);
                    //interface to scorecard activity
                    InputMethodManager imm1 = (InputMethodManager)
                            Play.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before Scorecard starts.
                    imm1.hideSoftInputFromWindow(findViewById(R.id.activity_play).getWindowToken(),0);

                    Intent intent= new Intent(Play.this, Scorecard.class);
                    // The time sent is the text shown by the last tick, not a fresh clock reading,
                    // so Scorecard and Home_screen get exactly what the user saw.
                    intent.putExtra("sec",sectxt.getText().toString());
                    intent.putExtra("mls",mlstxt.getText().toString());
                    intent.putExtra("secbs",sectxths.getText().toString());
                    intent.putExtra("mlsbs",mlstxths.getText().toString());
                    // The same intent serves two purposes. It is the result for Home_screen's
                    // onActivityResult, which reads "sec" and "mls" and does not look at the code
                    // 4. It is also the launch intent for Scorecard. setResult must come before
                    // finish for the result to be delivered.
                    setResult(4,intent);
                    startActivity(intent);
                    finish();
                }
                return true;

            default:
                // Keys other than the letters get the default handling.
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * The keyboard is hidden on destroy, pause and stop so it does not stay open over the next
     * screen. The root view's window token identifies this window. On destroy the ticking
     * runnable is removed too, so it does not outlive the activity.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(updateTimerThread);
        InputMethodManager imm1 = (InputMethodManager)
                Play.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(findViewById(R.id.activity_play).getWindowToken(),0);
        super.onDestroy();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onPause() {
        InputMethodManager imm2 = (InputMethodManager)
                Play.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(findViewById(R.id.activity_play).getWindowToken(),0);
        super.onPause();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onStop() {
        InputMethodManager imm3 = (InputMethodManager)
                Play.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm3.hideSoftInputFromWindow(findViewById(R.id.activity_play).getWindowToken(),0);
        super.onStop();
    }

    /**
     * Each run first reads the seconds still on screen from the previous tick. It then recomputes
     * the elapsed time, rewrites both views and reposts itself with no delay.
     */
    Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Parsed before the views are rewritten below, so the 59 check uses the previous
            // tick's seconds.
            Integer sectxtint = Integer.parseInt(sectxt.getText().toString());

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updateTime = timeSwapBuff + timeInMilliseconds;
            // Worked example: an updateTime of 72345 gives secs 72, mins 1, then secs 12 and
            // milliseconds 345, shown as "12" and "345".
            int secs = (int) (updateTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updateTime % 1000);
            sectxt.setText(String.format("%02d", secs));
            mlstxt.setText(String.format("%03d", milliseconds));
            // The repost keeps the display ticking until removeCallbacks is called.
            handler.postDelayed(this, 0);



            // reset the round once the timer reaches 59 seconds
            if(sectxtint.equals(59)){
                // This removes the repost queued just above, which is what stops the loop.
                handler.removeCallbacks(updateTimerThread);
                sectxt.setText("00");
                mlstxt.setText("000");
                alphabet.setBackgroundResource(R.drawable.a);
                alphabet.setTag(R.drawable.a);
            }
        }

    };
}
