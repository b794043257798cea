/*
 * Start of the app, not a test: Robolectric hosts SestaveniActivity and this prints the 17 slots.
 * With -Dslot=N it taps slot N and prints the activity started, with its extras. When that is
 * KontaktyActivity, -Djmeno=… -Dcislo=… hand back the contact the user picked there. The friends
 * file is kept in target/ between runs, as the phone keeps the app's files.
 */
package name.evlavia.telefonpratele;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spusteni {

    @Test
    public void spust() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File telefon = new File("target", Pratele.souborPratele);
        File aplikace = new File(app.getFilesDir(), Pratele.souborPratele);
        if (telefon.exists()) {
            Files.copy(telefon.toPath(), aplikace.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        SestaveniActivity sestaveni = Robolectric.setupActivity(SestaveniActivity.class);
        vypis(sestaveni);

        String slot = System.getProperty("slot");
        if (slot == null) {
            return;
        }
        sestaveni.mTlacitka[Integer.parseInt(slot)].performClick();
        ShadowActivity shadow = shadowOf(sestaveni);
        ShadowActivity.IntentForResult vysledek = shadow.peekNextStartedActivityForResult();
        Intent it = shadow.getNextStartedActivity();
        if (it == null) {
            System.out.println("Nic se neotevřelo.");
            return;
        }
        System.out.println("Otevřeno: " + it.getComponent().getShortClassName() + " " + it.getExtras());
        String jmeno = System.getProperty("jmeno");
        if (vysledek != null && jmeno != null) {
            shadow.receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("kontakt", jmeno + "\n" + System.getProperty("cislo", "")));
            vypis(sestaveni);
            if (aplikace.exists()) {
                Files.copy(aplikace.toPath(), telefon.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void vypis(SestaveniActivity sestaveni) {
        for (int i = 0; i <= 16; i++) {
            System.out.println(i + ": " + sestaveni.mTlacitka[i].getText());
        }
    }
}
