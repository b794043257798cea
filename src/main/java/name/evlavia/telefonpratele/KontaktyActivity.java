/*
 * Lets the user pick one phone contact and hands it back to the calling activity. On creation a
 * background task queries the phone numbers from the contacts provider while a progress dialog is
 * shown. It then fills the list with one "name\nnumber" string per row. A tap beeps if sound is
 * enabled, shows the entry, stores it as the "kontakt" result extra and finishes three seconds
 * later. On API 23 and up, if READ_CONTACTS is missing, the task asks for it and returns an empty
 * list; the permission callback then opens SestaveniActivity. The SoundPool is created per tap and
 * released in onPause.
 */
package name.evlavia.telefonpratele;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class KontaktyActivity extends AppCompatActivity {

    LinearLayout kontakty;
    ListView listKontakty;

    AudioManager audioManager;
    SoundPool mSp;
    int mIdBeep = -1;
    private SharedPreferences mPrefs;
    private boolean mSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontakty);

        kontakty = findViewById(R.id.kontakty);

        listKontakty = findViewById(R.id.listKontakty);

        // Position and id are unused; the chosen entry is read straight from the row's text.
        listKontakty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // A SoundPool is built on each tap, so mSp is null until the first tap; onPause
                // relies on that null check. The one from an earlier tap is released first.
                if (mSp != null) {
                    mSp.release();
                }
                mSp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                mIdBeep = mSp.load(getApplicationContext(), R.raw.beep, 1);

                // Playback has to wait for the asynchronous load, so it starts from the
                // load-complete callback; mSound comes from onResume.
                mSp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (mSound) {
                            mSp.play(mIdBeep, 1, 1, 0, 0, 1);
                        }
                    }
                });

                // Each row is inflated by the ArrayAdapter from content_kontakty, so the view is a
                // TextView holding a "name\nnumber" string.
                String kontakt = (String) ((TextView) view).getText();
                Toast.makeText(getApplicationContext(), kontakt, Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                // The caller receives name and number together in one string under the key
                // "kontakt", separated by a newline.
                returnIntent.putExtra("kontakt",kontakt);
                // The result is set before the timer starts, so it is already in place when
                // finish() delivers it.
                setResult(RESULT_OK,returnIntent);
                // Close the list shortly after the selection is shown
                new CountDownTimer(3000, 1000){
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        finish();
                    }
                }.start();

            }
        });

        // NOSENSOR ignores device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        final LoadKontakty loadKontakty = new LoadKontakty();
        loadKontakty.execute();
    }

    /**
     * Runs the contacts query off the UI thread and builds the list only in onPostExecute, which
     * runs on the UI thread.
     */
    class LoadKontakty extends AsyncTask<Void, Void, ArrayList<String>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            //Nastavení vlastností ProgressDialogu
            progressDialog = ProgressDialog.show(
                    KontaktyActivity.this,
                    getString(R.string.kontakty_seznam),
                    getString(R.string.kontakty_cekejte) );

        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            String contactName;
            String phNumber;
            ArrayList<String> contacts = new ArrayList<>();
            // Runtime permission only applies from API 23; below that, READ_CONTACTS granted at
            // install is assumed and the query runs directly.
            if (isMPerm()){
                if(checkIfAlreadyhavePermission()){
                    // The null projection returns all columns, sorted by display name. The query
                    // returns one row per phone number, so a contact with two numbers gives two
                    // list entries.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null, "DISPLAY_NAME");
                    while (phones.moveToNext()) {
                        contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        phNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // For example, name "X" and number "555" become "X\n555"; the tap handler
                        // returns this string unchanged.
                        contacts.add(contactName+"\n"+phNumber);
                    }
                    phones.close();
                }
                else{
                    // The permission is only requested here and no query runs, so the task returns
                    // an empty list and the screen shows no contacts.
                    requestForSpecificPermission();
                }
            } else{
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null, "DISPLAY_NAME");
                while (phones.moveToNext()) {
                    contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contacts.add(contactName+"\n"+phNumber);
                }
                phones.close();
            }
            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList<String> contacts) {
            super.onPostExecute(contacts);
            // The dialog is dismissed before the adapter is set, even when the list is empty.
            progressDialog.cancel();
            // ArrayAdapter without a text view id needs content_kontakty's root to be a TextView,
            // which the cast in the tap handler also depends on.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),R.layout.content_kontakty,contacts);
            listKontakty.setAdapter(adapter);
        }
    }

    private boolean isMPerm() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 (Marshmallow) on.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void requestForSpecificPermission() {
        // Request code 101 must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, 101);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // grantResults is empty when the user dismisses the request, which counts as a
                // refusal here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.toast_kontakty_povoleny, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.toast_kontakty_povolit, Toast.LENGTH_LONG).show();
                }
                // SestaveniActivity is opened whether the permission was granted or refused.
                Intent it = new Intent(this, SestaveniActivity.class);
                startActivity(it);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unloading and nulling the pool makes a second onPause do nothing, and the next tap
        // creates a new pool.
        if (mSp != null) {
            mSp.unload(mIdBeep);
            mSp.release();
            mSp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = getSharedPreferences(SettingsActivity.fileSetting, Context.MODE_PRIVATE);
        // The setting is reread on each resume so changes made in SettingsActivity apply; sound
        // defaults to on.
        mSound = mPrefs.getBoolean("sound", true);
    }
}
