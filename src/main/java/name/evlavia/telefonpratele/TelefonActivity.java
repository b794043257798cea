/*
 * Shows one friend slot and lets the user call or text it. The slot index arrives as the "btn"
 * intent extra and is used to look up the number and name in Pratele. The name becomes the call
 * button's label, and the number is kept in the static telefon field. Calling uses ACTION_CALL,
 * which from API 23 needs CALL_PHONE at run time. Texting only opens the messaging app, so it
 * needs no permission.
 */
package name.evlavia.telefonpratele;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class TelefonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the slot index 0..16.
     */
    public static final String BTN = "btn";
    public static String telefon;

    private Button btnVolat;
    private Button btnSMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefon);

        btnVolat = findViewById(R.id.btnVolat);
        btnSMS = findViewById(R.id.btnSMS);

        btnVolat.setOnClickListener(this);
        btnSMS.setOnClickListener(this);

        // A missing extra yields -1, which Pratele.getCislo cannot index, so callers must always
        // pass a valid slot.
        int btn = getIntent().getIntExtra(BTN, -1);

        telefon = Pratele.getCislo(btn);
        btnVolat.setText(Pratele.getJmeno(btn));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVolat:
                startVolat();
                break;
            case R.id.btnSMS:
                startSMS();
                break;
        }
    }

    private boolean isMPerm() {
        // True from API 23, where CALL_PHONE must be granted at run time.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CALL_PHONE}, 101);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only a toast is shown; the call is not retried, so the user must tap the call button
            // again after granting.
            case 101:if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.toast_volani_povoleno, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.toast_volani_povolit, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startVolat(){
        String call = "tel:"+telefon;
        // ACTION_CALL dials directly without showing the dialer, which is why the permission check
        // below is needed.
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse(call));
        if (isMPerm()) {
            if (checkIfAlreadyhavePermission()) {
                startActivity(it);
            } else {
                requestForSpecificPermission();
            }
        } else {
            startActivity(it);
        }
    }

    private void startSMS(){
        String SMS = "sms:"+telefon;
        // ACTION_SENDTO with an "sms:" URI opens a messaging app with the number filled in and
        // sends nothing by itself.
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(SMS));

        startActivity(it);
    }
}
