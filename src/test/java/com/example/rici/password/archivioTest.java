/*
 * Robolectric tests for the archivio screen, which lists the archive file's lines and offers copy
 * and delete from a long-press context menu. The archive is filled either through
 * MainActivityTest.save or by writing the file directly before the screen opens. longPress lets
 * the main looper finish pending work first, then picks an item from the latest dialog. The last
 * test also checks the up arrow on the partefissa screen.
 */
package com.example.rici.password;

import static com.example.rici.password.MainActivityTest.archive;
import static com.example.rici.password.MainActivityTest.click;
import static com.example.rici.password.MainActivityTest.launch;
import static com.example.rici.password.MainActivityTest.save;
import static com.example.rici.password.MainActivityTest.started;
import static com.example.rici.password.MainActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class archivioTest {

    /**
     * Builds archivio with the given intent and runs it through setup so the list is filled before
     * it returns.
     */
    static archivio open(Intent intent) {
        return Robolectric.buildActivity(archivio.class, intent).setup().get();
    }

    /** Long-presses the list's line and picks the context menu's item (0 copy, 1 del). */
    static void longPress(archivio screen, int line, int item) {
        // Runs pending main-thread work such as layout, so the ListView has child views for
        // getChildAt to return.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) screen.findViewById(R.id.lw_pass)).getChildAt(line).performLongClick();
        // The context menu appears as the latest AlertDialog, and its items are chosen by index.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void archivioButtonListsSavedPasswordsAndCopiesOne() {
        MainActivity main = launch();
        String password = save(main, "posta");
        click(main, R.id.archivio);
        // The intent MainActivity started is passed on, so archivio opens the way the button
        // opened it.
        archivio screen = open(started(main, archivio.class));

        ListView list = screen.findViewById(R.id.lw_pass);
        // Each list entry is the raw archive line, label:password.
        assertEquals("posta:" + password, list.getItemAtPosition(0));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_empty).getVisibility());
        // Copy puts only the password part on the clipboard, without the label and colon.
        longPress(screen, 0, 0);
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password copiata", toast());
    }

    @Test
    public void menuArchivioShowsTxtEmptyWhenNothingIsSaved() {
        MainActivity main = launch();
        // No save happens first, so there is no archive file when the screen opens.
        shadowOf(main).clickMenuItem(R.id.archivio);
        archivio screen = open(started(main, archivio.class));

        assertEquals(0, ((ListView) screen.findViewById(R.id.lw_pass)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void deleteRemovesLineFromListAndFile() throws IOException {
        // The Password folder does not exist in a fresh test and must be created before the file
        // is written.
        archive().getParentFile().mkdirs();
        Files.write(archive().toPath(), Arrays.asList("posta:abc12345", "banca:xyz98765", "treno:qwe45678"));
        archivio screen = open(null);
        // Deletes the middle line, index 1, to check that the lines around it keep their order.
        longPress(screen, 1, 1);

        assertEquals("Delete", toast());
        // passw holds the remaining lines, and the file is rewritten to match it.
        assertEquals(Arrays.asList("posta:abc12345", "treno:qwe45678"), screen.passw);
        assertEquals(2, ((ListView) screen.findViewById(R.id.lw_pass)).getCount());
        assertEquals(screen.passw, Files.readAllLines(archive().toPath()));
    }

    @Test
    public void upArrowLeadsToMainScreenFromBothScreens() {
        // Both screens must show the up arrow, and their parent intent must target MainActivity.
        for (AppCompatActivity screen : new AppCompatActivity[]{open(null), partefissaTest.open(null)}) {
            assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
