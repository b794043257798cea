/*
 * Jobs of the app under Robolectric, through the activities as the manifest joins them: one test
 * per job, then the error paths they rest on.
 */
package name.evlavia.telefonpratele;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelefonPrateleTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void souborPratele(String obsah) throws Exception {
        try (OutputStream out = app.openFileOutput(Pratele.souborPratele, Context.MODE_PRIVATE)) {
            out.write(obsah.getBytes("UTF-8"));
        }
    }

    private SharedPreferences nastaveni() {
        return app.getSharedPreferences(SettingsActivity.fileSetting, Context.MODE_PRIVATE);
    }

    private static String text(SestaveniActivity sestaveni, int i) {
        return sestaveni.mTlacitka[i].getText().toString();
    }

    private static SestaveniActivity sestaveni() {
        return Robolectric.setupActivity(SestaveniActivity.class);
    }

    /** Janu v místě 0 otevře klepnutím z úvodní obrazovky. */
    private TelefonActivity telefonJany() throws Exception {
        souborPratele("Jana\n777123456\n");
        SestaveniActivity sestaveni = sestaveni();
        sestaveni.mTlacitka[0].performClick();
        return Robolectric.buildActivity(TelefonActivity.class, shadowOf(sestaveni).getNextStartedActivity()).setup().get();
    }

    /** Poskytovatel kontaktů se dvěma čísly, jen pro testy. */
    public static class Kontakty extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"Adam", "601000001"});
            cursor.addRow(new Object[] {"Bára", "602000002"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private KontaktyActivity kontakty() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KontaktyActivity kontakty = Robolectric.setupActivity(KontaktyActivity.class);
        shadowOf(getMainLooper()).idle();
        return kontakty;
    }

    @Test
    public void sestaveniUkazePrateleZeSouboru() throws Exception {
        souborPratele("Jana\n777123456\n\n\nPetr\n603111222\n");
        SestaveniActivity sestaveni = sestaveni();
        assertEquals("Jana", text(sestaveni, 0));
        assertEquals(app.getString(R.string.pritel_volny), text(sestaveni, 1));
        assertEquals("Petr", text(sestaveni, 2));
        assertEquals(17, ((ViewGroup) sestaveni.findViewById(R.id.sestaveni)).getChildCount());
    }

    @Test
    public void vybranyKontaktSeUloziDoMista() {
        SestaveniActivity sestaveni = sestaveni();
        sestaveni.mTlacitka[3].performClick();
        ShadowActivity shadow = shadowOf(sestaveni);
        Intent vyber = shadow.getNextStartedActivityForResult().intent;
        assertEquals(KontaktyActivity.class.getName(), vyber.getComponent().getClassName());
        shadow.receiveResult(vyber, Activity.RESULT_OK, new Intent().putExtra("kontakt", "Petr Novák\n603111222"));
        assertEquals("603111222", Pratele.getCislo(3));
        assertEquals("Petr Novák", text(sestaveni, 3));
        assertEquals("Petr Novák", text(sestaveni(), 3));
    }

    @Test
    public void kontaktyUkazouSeznamAVybranyVrati() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Kontakty.class, ContactsContract.AUTHORITY);
        KontaktyActivity kontakty = kontakty();
        ListView list = kontakty.findViewById(R.id.listKontakty);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bára\n602000002", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(kontakty).getResultCode());
        assertEquals("Bára\n602000002", shadowOf(kontakty).getResultIntent().getStringExtra("kontakt"));
        assertFalse(kontakty.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(kontakty.isFinishing());
    }

    @Test
    public void volaniVolaCisloPritele() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TelefonActivity telefon = telefonJany();
        assertEquals("Jana", ((TextView) telefon.findViewById(R.id.btnVolat)).getText().toString());
        telefon.findViewById(R.id.btnVolat).performClick();
        Intent it = shadowOf(telefon).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, it.getAction());
        assertEquals("tel:777123456", it.getDataString());
    }

    @Test
    public void smsOtevreZpravuProPritele() throws Exception {
        TelefonActivity telefon = telefonJany();
        telefon.findViewById(R.id.btnSMS).performClick();
        Intent it = shadowOf(telefon).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, it.getAction());
        assertEquals("sms:777123456", it.getDataString());
    }

    @Test
    public void nastaveniSeUloziAZobrazi() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.checkBoxContact).performClick();
        settings.findViewById(R.id.checkBoxSound).performClick();
        settings.findViewById(R.id.radioSlow).performClick();
        controller.pause();
        assertFalse(nastaveni().getBoolean("contact", true));
        assertFalse(nastaveni().getBoolean("sound", true));
        assertEquals(SettingsActivity.SLOW, nastaveni().getInt("anim", -1));

        settings = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBoxContact)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBoxSound)).isChecked());
        assertEquals(R.id.radioSlow, ((RadioGroup) settings.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void napovedaAnimujeAOtevreWeb() {
        nastaveni().edit().putInt("anim", SettingsActivity.SLOW).commit();
        NapovedaActivity napoveda = Robolectric.buildActivity(NapovedaActivity.class).create().start().resume().get();
        assertEquals(4000, napoveda.findViewById(R.id.imageEverest).getAnimation().getDuration());
        ((ViewGroup) napoveda.findViewById(R.id.imageEverest).getParent()).getChildAt(2).performClick();
        Intent it = shadowOf(napoveda).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://notes.example/index.php?stranka=it001", it.getDataString());
    }

    @Test
    public void menuOtevreNastaveniANapovedu() {
        SestaveniActivity sestaveni = sestaveni();
        shadowOf(sestaveni).clickMenuItem(R.id.menuNastaveni);
        assertEquals(SettingsActivity.class.getName(), shadowOf(sestaveni).getNextStartedActivity().getComponent().getClassName());
        shadowOf(sestaveni).clickMenuItem(R.id.menuNapoveda);
        assertEquals(NapovedaActivity.class.getName(), shadowOf(sestaveni).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void povoleniKontaktuOdmitnuteAUdelene() {
        KontaktyActivity kontakty = kontakty();
        assertEquals(101, shadowOf(kontakty).getLastRequestedPermission().requestCode);
        assertEquals(0, ((ListView) kontakty.findViewById(R.id.listKontakty)).getAdapter().getCount());
        String[] povoleni = {Manifest.permission.READ_CONTACTS};

        kontakty.onRequestPermissionsResult(101, povoleni, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.toast_kontakty_povolit), ShadowToast.getTextOfLatestToast());
        assertEquals(SestaveniActivity.class.getName(), shadowOf(kontakty).getNextStartedActivity().getComponent().getClassName());

        kontakty.onRequestPermissionsResult(101, povoleni, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.toast_kontakty_povoleny), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void povoleniVolaniOdmitnuteAUdelene() throws Exception {
        TelefonActivity telefon = telefonJany();
        telefon.findViewById(R.id.btnVolat).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(telefon).getNextStartedActivity().getAction());
        assertEquals(101, shadowOf(telefon).getLastRequestedPermission().requestCode);
        String[] povoleni = {Manifest.permission.CALL_PHONE};

        telefon.onRequestPermissionsResult(101, povoleni, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.toast_volani_povolit), ShadowToast.getTextOfLatestToast());
        telefon.onRequestPermissionsResult(101, povoleni, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.toast_volani_povoleno), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vypnuteKontaktyZustanouZavrene() throws Exception {
        souborPratele("Jana\n777123456\n");
        nastaveni().edit().putBoolean("contact", false).commit();
        SestaveniActivity sestaveni = sestaveni();
        sestaveni.mTlacitka[1].performClick();
        sestaveni.mTlacitka[0].performLongClick();
        assertNull(shadowOf(sestaveni).getNextStartedActivity());
    }

    @Test
    public void zrusenyNeboPrazdnyVysledekMistoNezmeni() throws Exception {
        souborPratele("Jana\n777123456\n");
        SestaveniActivity sestaveni = sestaveni();
        sestaveni.mTlacitka[0].performLongClick();
        Intent vyber = shadowOf(sestaveni).getNextStartedActivityForResult().intent;
        shadowOf(sestaveni).receiveResult(vyber, Activity.RESULT_CANCELED, null);
        shadowOf(sestaveni).receiveResult(vyber, Activity.RESULT_OK, new Intent());
        assertEquals("Jana", text(sestaveni, 0));
        assertEquals("777123456", Pratele.getCislo(0));
    }

    @Test
    public void bezSouboruJsouVsechnaMistaVolna() {
        SestaveniActivity sestaveni = sestaveni();
        for (int i = 0; i <= 16; i++) {
            assertEquals(app.getString(R.string.pritel_volny), text(sestaveni, i));
        }
    }

    @Test
    public void vychoziNastaveni() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxContact)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxSound)).isChecked());
        assertEquals(R.id.radioNone, ((RadioGroup) settings.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }
}
