/*
 * Robolectric tests drive MainActivity through its buttons, options menu and save dialog, then
 * check shown text, toasts, the clipboard and the archive file under the app's files directory.
 * The static helpers here are shared with the other two test classes through static imports. save
 * chains generate, menu salva and the dialog's own fields, so it needs an activity that is already
 * set up. Each test launches its own activity, and the archive file path is the one piece of state
 * the assertions read from outside the activity.
 */
package com.example.rici.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so views and the
     * options menu exist before get() returns it.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity launch() {
        // Uses the package's launcher intent so the activity receives the intent a home-screen
        // start would give it.
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.rici.password"));
    }

    static String text(Activity activity, int id) {
        // The cast covers EditText and Button too, since both extend TextView; an id of any other
        // view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static Intent started(Activity from, Class<?> screen) {
        // Takes the oldest recorded start from the queue; with none recorded it is null and the
        // next line throws instead of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String toast() {
        // Returns the latest toast of the whole test, so a step that shows no toast still sees the
        // earlier text.
        return ShadowToast.getTextOfLatestToast();
    }

    static File archive() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Password/Password.txt");
    }

    /** Generates a password and saves it under the label through menu salva; returns the password. */
    static String save(MainActivity main, String label) {
        // A password must be generated first; without one, menu salva only shows the "Nessuna
        // password" toast and opens no dialog.
        click(main, R.id.generate);
        String password = text(main, R.id.random);
        shadowOf(main).clickMenuItem(R.id.salva);
        assertTrue(main.dialogo.isShowing());
        // Writes straight into the activity's dialog fields rather than looking them up by id.
        main.etichetta.setText(label);
        main.btn_save.performClick();
        return password;
    }

    @Test
    public void startsMainScreenFromLauncher() {
        MainActivity main = launch();

        assertEquals("8", text(main, R.id.caratteri));
        for (int id : new int[]{R.id.random, R.id.maiuscole, R.id.car_spec, R.id.Numeri,
                R.id.generate, R.id.copy, R.id.piu, R.id.meno, R.id.archivio}) {
            assertNotNull(main.findViewById(id));
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int id : new int[]{R.id.salva, R.id.PF, R.id.archivio}) {
            assertNotNull(menu.findItem(id));
        }
        // Only the first permission of the most recent request is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void generateDrawsEachCombinationFromItsOwnSet() {
        MainActivity main = launch();
        CheckBox[] options = {main.findViewById(R.id.maiuscole), main.findViewById(R.id.car_spec), main.findViewById(R.id.Numeri)};
        // One sample character per checkbox, kept at the same index as options.
        char[] classes = {'A', '#', '0'};

        // ticked is a 3-bit mask where bit o sets options[o]; for example 5 (binary 101) ticks
        // maiuscole and Numeri, giving expected {a, A, 0}, while lowercase is expected in every
        // case.
        for (int ticked = 0; ticked < 8; ticked++) {
            Set<Character> expected = new TreeSet<>();
            expected.add('a');
            for (int o = 0; o < 3; o++) {
                options[o].setChecked((ticked >> o & 1) == 1);
                if (options[o].isChecked()) expected.add(classes[o]);
            }
            Set<Character> drawn = new TreeSet<>();
            // 40 draws of 8 characters give 320 samples, so a ticked class that never shows up is
            // unlikely; the check is still probabilistic.
            for (int n = 0; n < 40; n++) {
                click(main, R.id.generate);
                String password = text(main, R.id.random);
                assertEquals(8, password.length());
                for (char c : password.toCharArray()) {
                    // Any character that is not lowercase, uppercase or a digit counts as the
                    // special class '#'.
                    drawn.add(Character.isLowerCase(c) ? 'a' : Character.isUpperCase(c) ? 'A' : Character.isDigit(c) ? '0' : '#');
                }
            }
            // Set equality checks both sides: every ticked class appears and no unticked class
            // does.
            assertEquals("options " + ticked, expected, drawn);
        }
    }

    @Test
    public void lengthStepsBetween8And32() {
        MainActivity main = launch();

        // 24 clicks from 8 reach 32, so each piu click adds exactly one character.
        for (int n = 0; n < 24; n++) click(main, R.id.piu);
        assertEquals("32", text(main, R.id.caratteri));
        // The 25th click must be refused with a toast and leave the count at 32.
        click(main, R.id.piu);
        assertEquals("Impossibile usare più di 32 caratteri", toast());
        assertEquals("32", text(main, R.id.caratteri));
        click(main, R.id.generate);
        assertEquals(32, text(main, R.id.random).length());

        // 24 meno clicks bring the count back from 32 to the lower bound of 8.
        for (int n = 0; n < 24; n++) click(main, R.id.meno);
        assertEquals("8", text(main, R.id.caratteri));
        click(main, R.id.meno);
        assertEquals("Impossibile usare meno di 8 caratteri", toast());
        assertEquals("8", text(main, R.id.caratteri));
    }

    @Test
    public void copyPutsShownPasswordOnClipboard() {
        MainActivity main = launch();
        click(main, R.id.generate);
        click(main, R.id.copy);

        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The clip's first item must hold exactly the shown text, with nothing added.
        assertEquals(text(main, R.id.random), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password copiata", toast());
    }

    @Test
    public void saveAppendsLabelAndPasswordToArchive() throws IOException {
        MainActivity main = launch();
        List<String> lines = new ArrayList<>();
        // Saving two labels checks that the second save appends to the file instead of overwriting
        // it; each line is label:password.
        for (String label : new String[]{"posta", "banca"}) {
            lines.add(label + ":" + save(main, label));

            assertEquals("Salvata in Archivio", toast());
            assertFalse(main.dialogo.isShowing());
            // A successful save clears both the shown password and the label field.
            assertEquals("", text(main, R.id.random));
            assertEquals("", main.etichetta.getText().toString());
        }
        // The whole file must match the saved lines in save order.
        assertEquals(lines, Files.readAllLines(archive().toPath()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Password").exists());
    }

    @Test
    public void saveRefusesNoPasswordAndBadLabels() {
        MainActivity main = launch();
        // Menu salva before any generate must refuse and leave the dialog closed.
        shadowOf(main).clickMenuItem(R.id.salva);
        assertEquals("Nessuna password", toast());
        assertFalse(main.dialogo.isShowing());

        // The empty label is refused, and save's own dialog assertion already confirmed the dialog
        // opened.
        save(main, "");
        assertEquals("Etichetta vuota", toast());
        // A label containing ';' is refused, the field is cleared, and the dialog stays open for
        // another try.
        main.etichetta.setText("mia;posta");
        main.btn_save.performClick();
        assertEquals("Impossibile inserire questo carattere", toast());
        assertEquals("", main.etichetta.getText().toString());
        assertTrue(main.dialogo.isShowing());
        // None of the refused attempts may create the archive file.
        assertFalse(archive().exists());
    }
}
