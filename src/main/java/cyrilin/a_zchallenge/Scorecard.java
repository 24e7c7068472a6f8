/*
 * Shows the time of the round just finished next to the best time from before it, in seconds and
 * milliseconds, with a banner ad. Both times arrive as strings in Play's intent extras. If the
 * earlier best was 0 seconds and 0 ms, the best-time row is hidden. Otherwise, if the new round is
 * faster, the best-time views are overwritten with it so the screen shows the updated best.
 * Nothing is saved here; Home_screen keeps the stored best.
 */
package cyrilin.a_zchallenge;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Scorecard extends AppCompatActivity {

    AdView Banner_adscore;
    TextView sectxts;
    TextView mlstxts;
    TextView secbstxts;
    TextView mlsbstxts;
    LinearLayout besttimelayout;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorecard);

        //listing
        Banner_adscore = findViewById(R.id.Banner_adViewscore);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        Banner_adscore.loadAd(bannerAdRequest);

        sectxts = findViewById(R.id.sectxts);
        mlstxts = findViewById(R.id.mlstxts);
        secbstxts = findViewById(R.id.secbstxts);
        mlsbstxts = findViewById(R.id.mlsbstxts);
        besttimelayout = findViewById(R.id.besttimelay);

        // Play sets all four extras: "sec" and "mls" for this round, "secbs" and "mlsbs" for the
        // earlier best.
        Bundle b = getIntent().getExtras();
        String sectxt = b.getString("sec");
        String mlstxt = b.getString("mls");
        String sectxtb= b.getString("secbs");
        String mlstxtb= b.getString("mlsbs");

        sectxts.setText(sectxt);
        mlstxts.setText(mlstxt);
        secbstxts.setText(sectxtb);
        mlsbstxts.setText(mlstxtb);

        Integer sectxtsint = Integer.parseInt(sectxts.getText().toString());
        Integer mlstxtsint = Integer.parseInt(mlstxts.getText().toString());
        Integer secbstxtsint = Integer.parseInt(secbstxts.getText().toString());
        Integer mlsbstxtsint = Integer.parseInt(mlsbstxts.getText().toString());

        // 0 and 0 is the default that marks no earlier best, so on a first round there is nothing
        // to compare with.
        if((mlsbstxtsint.equals(0))&&(secbstxtsint.equals(0))){
            besttimelayout.setVisibility(View.GONE);
        }

        // Same rule as Home_screen: fewer seconds wins, and on equal seconds fewer milliseconds
        // wins. With a best of 10.800 and a round of 10.250, the screen shows 10.250 as best.
        if(secbstxtsint>sectxtsint){
            secbstxts.setText(sectxts.getText().toString());
            mlsbstxts.setText(mlstxts.getText().toString());
        }
        if(secbstxtsint.equals(sectxtsint)&&mlsbstxtsint>mlstxtsint){
            secbstxts.setText(sectxts.getText().toString());
            mlsbstxts.setText(mlstxts.getText().toString());
        }
    }

    /**
     * Button handler and the only way out, since back is disabled below.
     */
    public void backhome1(View v){finish();}

    @Override
    public void onBackPressed() {
    }
}
