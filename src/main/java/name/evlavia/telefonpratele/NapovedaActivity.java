/*
 * Shows a help screen that beeps once on opening if sound is on and slides an image in with the
 * top_bot animation. A button opens a web page in the browser. onCreate loads the sound and
 * attaches the animation unless it is set to NONE. onResume, which runs after it, reads the shared
 * settings and sets the animation speed. onPause releases the SoundPool.
 */
package name.evlavia.telefonpratele;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class NapovedaActivity extends AppCompatActivity {
    AudioManager audioManager;
    SoundPool mSp;
    int mIdBeep = -1;
    private SharedPreferences mPrefs;
    private boolean mSound;

    ImageView mImageEverest;
    Animation mAnimTopBottom;
    private int mAnimOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_napoveda);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSp = new SoundPool(1,  AudioManager.STREAM_MUSIC, 0);
        // The beep plays from the load-complete listener, that is, once each time the screen is
        // created.
        mIdBeep = mSp.load(this, R.raw.beep, 1);

        mSp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (mSound) {
                    mSp.play(mIdBeep, 1, 1, 0, 0, 1);
                }
            }
        });

        mImageEverest = findViewById(R.id.imageEverest);
        // The option is read here, before onResume, so NONE attaches no animation; onResume then
        // sets the duration.
        mAnimOption = getSharedPreferences(SettingsActivity.fileSetting, Context.MODE_PRIVATE).getInt("anim", SettingsActivity.NONE);
        if (mAnimOption != SettingsActivity.NONE) {
            mAnimTopBottom = AnimationUtils.loadAnimation(this, R.anim.top_bot);
            mImageEverest.setAnimation(mAnimTopBottom);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }
    public void onClickWeb(View view) {
        String web = "notes.example/index.php?stranka=it001";
        startWeb(web);
    }
    private void startWeb(String adresa){
        String www = "http://"+adresa;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(www));
        startActivity(it);
    }
    private void startWebs(String adresa){
        String www = "https://"+adresa;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(www));
        startActivity(it);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = getSharedPreferences(SettingsActivity.fileSetting, Context.MODE_PRIVATE);
        mSound = mPrefs.getBoolean("sound", true);
        // Defaults to NONE when never saved.
        mAnimOption = mPrefs.getInt("anim", SettingsActivity.NONE);

        // FAST gives 1000 ms and SLOW 4000 ms. With NONE no animation is attached.
        if (mAnimOption == SettingsActivity.FAST) {mAnimTopBottom.setDuration(1000);} else
        if (mAnimOption == SettingsActivity.SLOW) {mAnimTopBottom.setDuration(4000);}
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mSp != null) {
            mSp.unload(mIdBeep);
            mSp.release();
            mSp= null;
        }
    }
}
