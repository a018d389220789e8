/*
 * Robolectric tests for the partefissa screen, which checks a typed fixed part and starts
 * MainActivity with it in the "my_variable" extra. MainActivity shows that prefix in the random
 * field and starts each generated password with it. The tests read that intent with started and
 * feed it back through start to check prefix handling, the messages for rejected input, and the
 * togli button.
 */
package com.example.rici.password;

import static com.example.rici.password.MainActivityTest.click;
import static com.example.rici.password.MainActivityTest.launch;
import static com.example.rici.password.MainActivityTest.start;
import static com.example.rici.password.MainActivityTest.started;
import static com.example.rici.password.MainActivityTest.text;
import static com.example.rici.password.MainActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class partefissaTest {

    /**
     * Builds partefissa with the given intent and runs it through setup.
     */
    static partefissa open(Intent intent) {
        return Robolectric.buildActivity(partefissa.class, intent).setup().get();
    }

    @Test
    public void fixedPartBecomesPrefixOfGeneratedPasswords() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.PF);
        partefissa screen = open(started(main, partefissa.class));
        ((EditText) screen.findViewById(R.id.partefissa)).setText("fissa123");
        click(screen, R.id.btn_partefissa);

        // The intent started by partefissa targets MainActivity and carries the prefix as the
        // "my_variable" extra.
        Intent intent = started(screen, MainActivity.class);
        assertEquals("fissa123", intent.getStringExtra("my_variable"));
        // Feeding this intent back in means the new MainActivity reads the prefix from the extra.
        MainActivity withPrefix = start(intent);
        // The prefix appears in the random field before any password is generated.
        assertEquals("fissa123", text(withPrefix, R.id.random));
        assertEquals("8", text(withPrefix, R.id.caratteri));
        // Four piu clicks raise the length from 8 to 12, so the password is the 8-character prefix
        // plus 4 generated characters.
        for (int n = 0; n < 4; n++) click(withPrefix, R.id.piu);
        click(withPrefix, R.id.generate);
        String password = text(withPrefix, R.id.random);
        assertEquals(12, password.length());
        assertTrue(password.startsWith("fissa123"));
    }

    @Test
    public void eachWrongFixedPartHasItsMessage() {
        partefissa screen = open(null);
        EditText input = screen.findViewById(R.id.partefissa);
        // Each pair is an input and its expected toast: empty, 5 characters (under 8), 33
        // characters (over 32), a space, and '='.
        String[][] cases = {
                {"", "Nessuna parte fissa aggiunta"},
                {"corta", "Inserire 8 o pi\u00fa caratteri"},
                {"abcdefghijklmnopqrstuvwxyz1234567", "Impossibile inserire pi\u00fa di 32 caratteri"},
                {"parte fissa", "Impossibile inserire uno spazio"},
                {"parte=fissa", "Impossibile inserire questo carattere"}};
        for (String[] wrong : cases) {
            input.setText(wrong[0]);
            click(screen, R.id.btn_partefissa);
            assertEquals(wrong[1], toast());
            // No rejected input may start an activity, so the queue of started intents stays
            // empty.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void lengthBelowFixedPartIsRefused() {
        // An intent with only the extra is enough, because start builds MainActivity directly; the
        // prefix here has nine characters.
        MainActivity main = start(new Intent().putExtra("my_variable", "fissa1234"));
        click(main, R.id.meno);
        click(main, R.id.generate);

        // After one meno click, generate is expected to refuse with this toast and keep only the
        // prefix on screen.
        assertEquals("Numero caratteri insufficienti", toast());
        assertEquals("fissa1234", text(main, R.id.random));
    }

    @Test
    public void togliOpensMainScreenWithoutFixedPart() {
        partefissa screen = open(null);
        ((EditText) screen.findViewById(R.id.partefissa)).setText("fissa123");
        // togli drops the fixed part even though text has been typed in the field.
        click(screen, R.id.togli);

        assertEquals("Parte fissa rimossa", toast());
        Intent intent = started(screen, MainActivity.class);
        // The started intent has no extras at all, so MainActivity opens with an empty random
        // field and the default length.
        assertNull(intent.getExtras());
        MainActivity main = start(intent);
        assertEquals("", text(main, R.id.random));
        assertEquals("8", text(main, R.id.caratteri));
    }
}
