/*
 * Drives the app's activities under Robolectric, with one test per job and then the best-time
 * rules. Each test starts from the manifest's launcher intent and waits for Home_screen's
 * background thread to open Intro or Splash_screen, which is kept in opened. It then builds Play,
 * Scorecard or option from the intents that Home_screen and Play emit. Key-up events and a fake
 * clock, moved on by tick, drive Play's timer. State lives in two preference stores: the default
 * one holds "firststart", and "bestscoret" holds the best time as "sec" and "mls" strings, so
 * launchWithBest must write them before the launch that reads them.
 */
package cyrilin.a_zchallenge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One test a job of ../shared/JOBS.md, then the best-time rules. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Robolectric's test application; its preference stores start empty in every test, which is
     * why a plain launch counts as a first launch.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** What Home_screen's own thread started: Intro or Splash_screen. */
    private Intent opened;

    /** Starts the app as its host does: the manifest's launch intent, then that activity. */
    private ActivityController<? extends Activity> launcher() throws Exception {
        // This is the manifest's MAIN/LAUNCHER activity; the casts in launch and start require it
        // to be Home_screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only builds the activity; no lifecycle step has run yet.
        return Robolectric.buildActivity(type, launch);
    }

    private Home_screen launch() throws Exception {
        // setup() runs create through visible, and the wait for the thread begins only after that.
        return waitForThread((Home_screen) launcher().setup().get());
    }

    private Home_screen waitForThread(Home_screen home) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s of real time, because the start comes
        // from another thread and not from the main looper. getNextStartedActivity also removes
        // the intent, so a later playIntent sees the Play intent and not this one.
        for (int i = 0; i < 500 && (opened = shadowOf(home).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(opened);
        return home;
    }

    private Home_screen launchWithBest(String sec, String mls) throws Exception {
        // firststart false makes the launch open Splash_screen instead of Intro; commit() writes
        // synchronously, so Home_screen reads the value at creation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firststart", false).commit();
        // With sec null nothing is stored, and Home_screen shows 00.000 as in start.
        if (sec != null) {
            app.getSharedPreferences("bestscoret", Context.MODE_PRIVATE).edit().putString("sec", sec).putString("mls", mls).commit();
        }
        return launch();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings regardless of case, so the loop clicks only an
        // exact match and fails with the text if there is none.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String time(TextView sec, TextView mls) {
        // Joins the two fields with a dot, e.g. "12" and "345" give "12.345", the form every
        // assertion compares.
        return sec.getText() + "." + mls.getText();
    }

    private static Play play(Intent intent) {
        return Robolectric.buildActivity(Play.class, intent).setup().get();
    }

    private static Intent playIntent(Home_screen home) {
        // roundFromAToZ reuses the returned intent as the request for receiveResult, so Play's
        // result goes back to this Home_screen.
        home.findViewById(R.id.playbtn).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void type(Play play, int... keys) {
        for (int key : keys) {
            // Only ACTION_UP is sent; roundFromAToZ shows that one such event per key is enough to
            // move Play on a letter.
            play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    /** Moves the clock on, then runs the main looper's tasks one at a time until the timer ticks. */
    private static void tick(Play play, long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        String before = time(play.sectxt, play.mlstxt);
        // Runs at most 50 tasks and stops at the first change in the shown time, so each call
        // yields one tick computed after the clock jump, e.g. 1500 ms shows "01" seconds. If
        // nothing changes it returns without failing and the caller's assertion reports it.
        for (int i = 0; i < 50 && before.equals(time(play.sectxt, play.mlstxt)); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    private static Scorecard scorecard(String sec, String mls, String secbs, String mlsbs) {
        // All four extras are strings; a best of "00" and "000" means no best, which
        // scorecardShowsRunAndBest confirms through the hidden best layout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scorecard.class)
                .putExtra("sec", sec).putExtra("mls", mls).putExtra("secbs", secbs).putExtra("mlsbs", mlsbs);
        return Robolectric.buildActivity(Scorecard.class, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        // create() alone, so the five TranslateAnimations are checked right after onCreate, before
        // the rest of the lifecycle runs by hand.
        ActivityController<? extends Activity> controller = launcher().create();
        Home_screen home = (Home_screen) controller.get();
        for (View part : new View[] {home.quitanim, home.share, home.option, home.bestscore, home.play}) {
            assertTrue(part.getAnimation() instanceof TranslateAnimation);
        }
        controller.start().postCreate(null).resume().visible();
        waitForThread(home);
        // The stores are fresh, so there is no best and the display reads 00.000.
        assertEquals("00.000", time(home.sectxth, home.mlstxth));
        assertTrue(home.findViewById(R.id.Banner_adViewhome) instanceof AdView);
        // A second launch in the same test reads the seeded best.
        Home_screen withBest = launchWithBest("12", "345");
        assertEquals("12.345", time(withBest.sectxth, withBest.mlstxth));
    }

    @Test
    public void firstLaunchOpensIntroThatLeadsHome() throws Exception {
        // Fresh default preferences leave firststart unset, so Home_screen opens Intro and then
        // stores false.
        launch();
        assertEquals(Intro.class.getName(), opened.getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firststart", true));

        Intro intro = Robolectric.buildActivity(Intro.class, opened).setup().get();
        List<Fragment> slides = intro.getSlides();
        String[] titles = {"Test", "Challenge ", "Let'start.."};
        int[] pictures = {R.mipmap.tests, R.mipmap.challenge, R.mipmap.start};
        int[] colours = {0xFF263041, 0xFF647287, 0xFF263041};
        assertEquals(3, slides.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], slides.get(i).getArguments().getString("title"));
            assertEquals(pictures[i], slides.get(i).getArguments().getInt("drawable"));
            assertEquals(colours[i], slides.get(i).getArguments().getInt("bg_color"));
        }
        // The skip button comes from the appintro library's layout; pressing it must start
        // Home_screen and finish Intro.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertEquals(Home_screen.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchesShowSplashThatClosesByItself() throws Exception {
        launchWithBest(null, null);
        assertEquals(Splash_screen.class.getName(), opened.getComponent().getClassName());
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class, opened).setup().get();
        assertFalse(splash.isFinishing());
        // The finish is posted for 2000 ms, so 3 s of fake clock followed by idle() runs it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void playShowsBestAndStartOpensKeyboard() throws Exception {
        Intent intent = playIntent(launchWithBest("12", "345"));
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        Play play = play(intent);
        assertEquals("12.345", time(play.sectxths, play.mlstxths));
        InputMethodManager imm = (InputMethodManager) play.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Start is found by its text, and the soft keyboard must be visible afterwards.
        click(play, "Start");
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void roundFromAToZ() throws Exception {
        Home_screen home = launchWithBest(null, null);
        Intent intent = playIntent(home);
        Play play = play(intent);
        // B while a is shown leaves tag a; A then moves on to b, so only the expected letter
        // advances.
        type(play, KeyEvent.KEYCODE_B);
        assertEquals(R.drawable.a, play.alphabet.getTag());
        type(play, KeyEvent.KEYCODE_A);
        assertEquals(R.drawable.b, play.alphabet.getTag());
        // After 1.5 s of fake clock the seconds field reads "01".
        tick(play, 1500);
        assertEquals("01", play.sectxt.getText().toString());
        String shown = time(play.sectxt, play.mlstxt);
        // KEYCODE_B to KEYCODE_Z are consecutive, so this types the 25 letters b to z in order
        // without moving the clock, and the final time stays equal to shown.
        for (int key = KeyEvent.KEYCODE_B; key <= KeyEvent.KEYCODE_Z; key++) {
            type(play, key);
        }
        assertEquals(R.drawable.blank, play.alphabet.getTag());
        assertTrue(play.isFinishing());

        Intent card = shadowOf(play).getNextStartedActivity();
        assertEquals(Scorecard.class.getName(), card.getComponent().getClassName());
        assertEquals(shown, card.getStringExtra("sec") + "." + card.getStringExtra("mls"));
        // No best is stored, so Scorecard receives 00.000 as the best.
        assertEquals("00.000", card.getStringExtra("secbs") + "." + card.getStringExtra("mlsbs"));

        // Hands Play's result code and data to Home_screen as a returning activity would;
        // Home_screen then shows this run as its best.
        shadowOf(home).receiveResult(intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        assertEquals(shown, time(home.sectxth, home.mlstxth));
    }

    @Test
    public void restartStopsTheClockAndHomeLeaves() throws Exception {
        ActivityController<Play> controller = Robolectric.buildActivity(Play.class, playIntent(launchWithBest(null, null))).setup();
        Play play = controller.get();
        // After A and B the expected letter is c, and the clock is running.
        type(play, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B);
        tick(play, 2000);
        click(play, "Restart");
        assertEquals("00.000", time(play.sectxt, play.mlstxt));
        assertEquals(R.drawable.a, play.alphabet.getTag());
        // Two more seconds run with idle() must leave the display at zero, which shows the timer
        // stopped and was not only reset.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(getMainLooper()).idle();
        assertEquals("00.000", time(play.sectxt, play.mlstxt));
        // A starts a new round, so Home is pressed while the timer runs.
        type(play, KeyEvent.KEYCODE_A);
        tick(play, 1000);
        click(play, "Home");
        assertTrue(play.isFinishing());
        // finish() does not destroy the activity, so the controller runs the remaining lifecycle
        // steps.
        controller.pause().stop().destroy();
        // Drains at most 50 tasks; a timer that kept reposting itself would leave the looper busy
        // and fail the assertion below.
        for (int i = 0; i < 50 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue("the timer still ticks after Play is gone", shadowOf(getMainLooper()).isIdle());
    }

    @Test
    public void roundReachingFiftyNineSecondsIsReset() throws Exception {
        Play play = play(playIntent(launchWithBest(null, null)));
        type(play, KeyEvent.KEYCODE_A);
        // At 59.5 s the display still reads 59; the next tick, 10 ms later, brings back 00.000 and
        // letter a.
        tick(play, 59_500);
        assertEquals("59", play.sectxt.getText().toString());
        tick(play, 10);
        assertEquals("00.000", time(play.sectxt, play.mlstxt));
        assertEquals(R.drawable.a, play.alphabet.getTag());
    }

    @Test
    public void scorecardShowsRunAndBest() {
        // A best of 00.000 hides the best layout.
        Scorecard first = scorecard("05", "100", "00", "000");
        assertEquals("05.100", time(first.sectxts, first.mlstxts));
        assertEquals(View.GONE, first.besttimelayout.getVisibility());

        // Each row is a best, then the expected shown best, against a run of 05.100. The smaller
        // time wins: 05.200 keeps the run because the seconds tie and 100 < 200, while 04.900 wins
        // on seconds.
        String[][] cases = {
                {"07", "000", "05.100"}, {"05", "200", "05.100"}, {"05", "050", "05.050"}, {"04", "900", "04.900"}};
        for (String[] c : cases) {
            Scorecard card = scorecard("05", "100", c[0], c[1]);
            assertEquals(View.VISIBLE, card.besttimelayout.getVisibility());
            assertEquals(c[2], time(card.secbstxts, card.mlsbstxts));
        }
        click(first, "Home");
        assertTrue(first.isFinishing());
    }

    @Test
    public void bestTimeRules() throws Exception {
        // 10.400 against 10.500 shows that milliseconds decide when the seconds tie; 11.100 shows
        // that a slower run leaves the stored best alone.
        String[][] cases = { // stored best, this run, best afterwards
                {null, null, "09", "900", "09.900"},
                {"10", "500", "09", "900", "09.900"},
                {"10", "500", "10", "400", "10.400"},
                {"10", "500", "10", "600", "10.500"},
                {"10", "500", "11", "100", "10.500"}};
        for (String[] c : cases) {
            Home_screen home = launchWithBest(c[0], c[1]);
            // Delivers the run straight to onActivityResult without building Play.
            home.onActivityResult(1, 4, new Intent().putExtra("sec", c[2]).putExtra("mls", c[3]));
            assertEquals(c[4], time(home.sectxth, home.mlstxth));
            // A fresh launch proves the new best was written to bestscoret and not only shown.
            Home_screen again = launch();
            assertEquals(c[4], time(again.sectxth, again.mlstxth));
            // Clearing leaves each row with only the best it seeds; a null row placed later would
            // otherwise inherit the previous row's best.
            app.getSharedPreferences("bestscoret", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void shareHoldsBestTime() throws Exception {
        Home_screen home = launchWithBest("07", "045");
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the wrapped intent in EXTRA_INTENT; its text must hold the stored
        // best formatted as "07.045 seconds".
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("07.045 seconds"));
    }

    @Test
    public void optionOpensAndBackCloses() throws Exception {
        Home_screen home = launchWithBest(null, null);
        // The option button opens the option activity, and its Back text finishes it.
        home.findViewById(R.id.option).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(option.class.getName(), intent.getComponent().getClassName());
        option screen = Robolectric.buildActivity(option.class, intent).setup().get();
        click(screen, "Back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quitClosesAndBackKeyIsIgnored() throws Exception {
        Home_screen home = launchWithBest(null, null);
        Play play = play(playIntent(home));
        Scorecard card = scorecard("05", "100", "00", "000");
        // onBackPressed must leave each screen running; only the Quit button finishes Home_screen.
        for (Activity screen : new Activity[] {home, play, card}) {
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
        }
        click(home, "Quit");
        assertTrue(home.isFinishing());
    }
}
