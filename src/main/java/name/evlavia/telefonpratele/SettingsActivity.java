/*
 * Edits the app's three shared settings, stored in the "TelefonPratele" preferences file: the
 * "contact" and "sound" flags and the "anim" speed. Each control is set from the stored value
 * before its listener is attached. Listener changes go into one editor that is committed in
 * onPause. FAST, SLOW and NONE are the stored anim values that other activities compare against.
 */
package name.evlavia.telefonpratele;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SettingsActivity extends AppCompatActivity {

    public static final int FAST = 0;
    public static final int SLOW = 1;
    public static final int NONE = 2;

    /**
     * Other activities open the same preferences file through this name, so they see these
     * settings.
     */
    public static String fileSetting = "TelefonPratele";
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private int mAnimOption;
    private boolean mContact;
    private boolean mSound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mPrefs = getSharedPreferences(fileSetting, MODE_PRIVATE);
        // One editor collects all changes; nothing is saved until commit in onPause.
        mEditor = mPrefs.edit();

        mContact = mPrefs.getBoolean("contact", true);
        CheckBox checkBoxContact = findViewById(R.id.checkBoxContact);
        // The box is set before the listener is attached, so this does not fire the listener and
        // writes nothing.
        if (mContact == true) {checkBoxContact.setChecked(true);} else {checkBoxContact.setChecked(false);};
        checkBoxContact.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Flips the cached value instead of reading b. This only works because mContact
                // matched the box state when the listener was attached.
                mContact = !mContact;
                mEditor.putBoolean("contact",mContact);
            }
        });

        mSound = mPrefs.getBoolean("sound", true);
        CheckBox checkBoxSound = findViewById(R.id.checkBoxSound);
        if (mSound == true) {checkBoxSound.setChecked(true);} else {checkBoxSound.setChecked(false);}
        checkBoxSound.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSound = !mSound;
                mEditor.putBoolean("sound",mSound);
            }
        });

        // A missing key gives NONE.
        mAnimOption = mPrefs.getInt("anim", NONE);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // Clearing first means an unknown stored value leaves no button checked.
        radioGroup.clearCheck();
        switch (mAnimOption) {
            case FAST:
                radioGroup.check(R.id.radioFast);
                break;
            case SLOW:
                radioGroup.check(R.id.radioSlow);
                break;
            case NONE:
                radioGroup.check(R.id.radioNone);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                RadioButton rb = radioGroup.findViewById(checkedID);
                // clearCheck reports -1, and the null check also covers ids not found in the
                // group; either way nothing is written.
                if (null != rb && checkedID > -1) {
                    switch (rb.getId()) {
                        case R.id.radioFast:
                            mAnimOption = FAST;
                            break;
                        case R.id.radioSlow:
                            mAnimOption = SLOW;
                            break;
                        case R.id.radioNone:
                            mAnimOption = NONE;
                            break;
                    }
                    mEditor.putInt("anim",mAnimOption);
                }
            }
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the settings are saved before another activity's
        // onResume reads them.
        mEditor.commit();
    }

}
