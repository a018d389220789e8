package com.example.rici.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsMainScreenFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.rici.password");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals("8", ((TextView) main.findViewById(R.id.caratteri)).getText().toString());
        for (int id : new int[]{R.id.random, R.id.maiuscole, R.id.car_spec, R.id.Numeri,
                R.id.generate, R.id.copy, R.id.piu, R.id.meno, R.id.archivio}) {
            assertNotNull(main.findViewById(id));
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int id : new int[]{R.id.salva, R.id.PF, R.id.archivio}) {
            assertNotNull(menu.findItem(id));
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}
