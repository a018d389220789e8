/*
 * Generates random passwords, optionally after a fixed prefix received from partefissa, and stores
 * them with a label in an app-private text file. onCreate wires the buttons. The plus and minus
 * buttons move the shared count carattere within 8 to 32. The generate button picks one alphabet
 * from the three checkbox states and fills the TextView r, and the copy button sends r's text to
 * the clipboard. The options menu reuses one dialog built in onCreate to ask for a label, and save
 * then appends a "label:password" line that archivio later reads.
 */
package com.example.rici.password;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    ClipboardManager clipboardManager;
    ClipData clipData;
    /**
     * Holds the current password: generation writes it, copy and save read it, and a successful
     * save clears it.
     */
    TextView r;
    /**
     * Label dialog built once in onCreate and shown again on every save menu choice.
     */
    AlertDialog dialogo;
    AlertDialog.Builder build;
    View mView;
    EditText etichetta;
    Button btn_save;
    /**
     * Target total length, prefix included; the plus and minus buttons keep it between 8 and 32,
     * and a received prefix replaces it with the prefix's own length.
     */
    public int carattere = 8;
    /**
     * Last range-warning toast, kept so that a new warning cancels the old one instead of queueing
     * behind it.
     */
    Toast mToast = null;
    Button save ;

    /**
     * onCreate is limited to API 23 because of checkSelfPermission and requestPermissions; those
     * calls are also guarded by the SDK_INT check below.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button Bottone = (Button) findViewById(R.id.generate);
        Button copia = (Button) findViewById(R.id.copy);
        Button piu = (Button) findViewById(R.id.piu);
        Button meno = (Button) findViewById(R.id.meno);
        Button button = (Button) findViewById(R.id.archivio);
        r= (TextView) findViewById(R.id.random);
        // Shows carattere; the plus and minus listeners capture it and update it next to their
        // changes.
        TextView caratteri = (TextView) findViewById(R.id.caratteri);

        // The checkbox states are read at click time, so toggling a box affects only the next
        // generation.
        final CheckBox maiuscole = (CheckBox) findViewById(R.id.maiuscole);
        final CheckBox Caratteri_Speciali = (CheckBox) findViewById(R.id.car_spec);
        final CheckBox numeri = (CheckBox) findViewById(R.id.Numeri);


        //Dialog
        mView = getLayoutInflater().inflate(R.layout.dialog,null);
        // The dialog layout is inflated without a parent so its label field and save button can be
        // looked up now and kept in fields for the save flow.
        etichetta = (EditText)mView.findViewById(R.id.txt_etichetta);
        btn_save = (Button)mView.findViewById(R.id.btn_save);

        // One dialog instance and one EditText are reused across showings, so the label text
        // persists until it is cleared.
        build = new AlertDialog.Builder(this);
        build.setView(mView);
        dialogo = build.create();

        // Write permission is requested at runtime only on API 23 and above, and only when it is
        // not yet granted; 1000 is the request code returned with the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }

        //Get Extra
        final Bundle[] extras = {getIntent().getExtras()};

        // partefissa puts the prefix under "my_variable". It is shown as-is and its length becomes
        // the starting count, e.g. a 10-character prefix sets carattere to 10. Any extras bundle
        // is expected to carry that string.
        if (extras[0] != null){
            String parteFissa = extras[0].getString("my_variable");

            carattere = parteFissa.length();
            caratteri.setText(Integer.toString(carattere));
            r.setText(parteFissa);
        }

        // The branches test all three boxes first, then each pair, then each single box, so every
        // combination maps to exactly one generator; with no box ticked, only lowercase letters
        // are used.
        Bottone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With a prefix, only carattere minus its length random characters are added.
                // Prefix "abcdefghij" (10) with carattere 12 gives 2 random characters; lowering
                // carattere to 9 makes restanti -1, which only shows a toast and leaves r
                // unchanged.
                if (maiuscole.isChecked() && Caratteri_Speciali.isChecked() && numeri.isChecked()) {
                    // The prefix is re-read from the launching intent on each click rather than
                    // taken from r, so regenerating never stacks new random text onto an earlier
                    // result.
                    if (extras[0] != null) {
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenCompleto(restanti));
                    } else {
                        // Without a prefix, all carattere characters are random.
                        r.setText(PassgenCompleto(carattere));
                    }
                }
                //---------------------MAIUSCOLE + CARATTERI SPECIALI---------------------//
                else if (maiuscole.isChecked() && Caratteri_Speciali.isChecked()){
                    if (extras[0] != null){
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenMaiuscCS(restanti));
                    }else {
                        r.setText(PassgenMaiuscCS(carattere));
                    }
                }
                //----------------------CARATTERI SPECIALI + NUMERI-----------------------//
                else if(Caratteri_Speciali.isChecked() && numeri.isChecked()){
                    if (extras[0] != null){
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0) {
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenCSNumeri(restanti));
                    }else{
                        r.setText(PassgenCSNumeri(carattere));
                    }
                }
                //----------------------------NUMERI + MAIUSCOLE--------------------------//
                else if (numeri.isChecked() && maiuscole.isChecked()) {
                    if (extras[0] != null) {
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenNumeriMaius(restanti));
                    } else {
                        r.setText(PassgenNumeriMaius(carattere));
                    }
                }
                //--------------------------MAIUSCOLE------------------------//
                else if (maiuscole.isChecked()) {
                    if (extras[0] != null){
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenMaiuscole(restanti));
                    }else {
                        r.setText(PassgenMaiuscole(carattere));
                    }
                    //-------------------------CARATTERI SPECIALI-------------------//
                } else if (Caratteri_Speciali.isChecked()) {
                    if (extras[0] != null){
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                        r.setText(parteFissa + PassgenCS(restanti));
                    }else {
                        r.setText(PassgenCS(carattere));
                    }
                    //------------------------NUMERI--------------------------------//
                } else if (numeri.isChecked()) {
                    if (extras[0] != null) {
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else
                            r.setText(parteFissa + PassgenNumeri(restanti));
                    } else {
                        r.setText(PassgenNumeri(carattere));
                    }
                    //-----------------------NORMALE--------------------------------------//
                } else {
                    if (extras[0] != null){
                        String parteFissa = extras[0].getString("my_variable");
                        int restanti = carattere - parteFissa.length();
                        if (restanti < 0){
                            Toast.makeText(getApplicationContext(),"Numero caratteri insufficienti", Toast.LENGTH_SHORT).show();
                        }else

                        r.setText(parteFissa + Passgenminusc(restanti));
                    }
                    else {
                        r.setText(Passgenminusc(carattere));
                    }
                }

            }

            //PASSGEN NORMALE
            private String Passgenminusc(int length) {
                // Each of the length iterations draws an index with nextInt(lettere.length), so
                // every listed character is equally likely. This 24-letter string gives
                // nextInt(24), and a length of 0 returns an empty string. No generator alphabet
                // contains ':', which keeps archivio's split on ':' aligned with the label
                // boundary.
                char[] lettere = "abcdefghilmnopqrstuvzwxy"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();

                // A fresh SecureRandom is created per call instead of a seeded java.util.Random;
                // it is only typed as Random.
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN MAIUSCOLE + CARATTERI SPECIALI
            private String PassgenMaiuscCS(int length) {
                // This alphabet mixes lowercase and uppercase letters with the listed punctuation,
                // and the character order has no effect on the odds.
                char[] lettere = "abcdefghilmnopqrstuvwxyz*.,&ABCDEFGHILMNOPQRSTUVZWXY'_-#@/!?"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN CARATTERI SPECIALI + NUMERI
            private String PassgenCSNumeri (int length){
                char[] lettere = "abcdefghilmnopqrstuvzwxy01234*.,&'_-#@/!?56789"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN NUMERI+MAIUSCOLE
            private String PassgenNumeriMaius(int length) {
                // The digits are split around the uppercase run, but the order is irrelevant
                // because each index is equally likely.
                char[] lettere = "abcdefghilmnopqrstuvzwxy01234ABCDEFGHILMNOPQRSTUVZ56789"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN NUMERI
            private String PassgenNumeri(int length) {
                // 24 lowercase letters plus 10 digits give 34 symbols, so each is picked with
                // probability 1/34.
                char[] lettere = "abcdefghilmnopqrstuvzwxy0123456789"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN MAIUSCOLE
            private String PassgenMaiuscole(int length) {
                char[] lettere = "abcdefghilmnopqrstuvzwxyABCDEFGHILMNOPQRSTUVZWXY"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN CARATTERI SPECIALI
            private String PassgenCS(int length) {
                char[] lettere = "abcdefghilmnopqrstuvzwxy*.,&'_-#@/!?"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }

            //PASSGEN COMPLETO
            private String PassgenCompleto(int length) {
                char[] lettere = "abcdefghilmnopqrstuvzwxy*&$%?-_?!\u00a3$#@ABCDEFGHILMNOPQRSTUVZ0123456789"
                        .toCharArray();
                StringBuilder builder = new StringBuilder();
                Random rand = new SecureRandom();
                for (int i = 0; i < length; i++) {
                    char c = lettere[rand.nextInt(lettere.length)];
                    builder.append(c);
                }
                return builder.toString();
            }
        });




        // Increments the count; at 32 or above it warns and clamps to 32 instead.
        piu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carattere >= 32){
                    // Cancelling the previous toast stops rapid presses from queueing a long run
                    // of identical warnings.
                    if(mToast != null)mToast.cancel();
                    mToast = Toast.makeText(getApplicationContext(),"Impossibile usare più di 32 caratteri", Toast.LENGTH_SHORT);
                    mToast.show();
                    carattere = 32;
                }else{
                    carattere = carattere + 1;
                    caratteri.setText(Integer.toString(carattere));
                }

            }
        });

        // Decrements the count down to 8; at 8 or below it warns, clamps to 8 and refreshes the
        // label. Going below a prefix's length is allowed here and is caught later by the restanti
        // check.
        meno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carattere <= 8) {
                    if (mToast != null) mToast.cancel();
                    mToast = Toast.makeText(getApplicationContext(), "Impossibile usare meno di 8 caratteri", Toast.LENGTH_SHORT);
                    mToast.show();
                    carattere = 8;
                    caratteri.setText(Integer.toString(carattere));
                } else {
                    carattere = carattere - 1;
                    caratteri.setText(Integer.toString(carattere));
                }
            }
        });







        // Opens the archive list; archivio reads the file in its onCreate, so a newly saved entry
        // appears there.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, archivio.class));
            }
        });

        copia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Copies whatever r holds at that moment, which is empty right after a save has
                // cleared it.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(MainActivity.CLIPBOARD_SERVICE);
                clipboard.setText(r.getText().toString());
                Toast.makeText(getApplicationContext(), "Password copiata",Toast.LENGTH_SHORT).show();
            }
        });
    }
    //-------------------------------------TOOLBAR---------------------------------------//
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflates the toolbar menu whose salva, PF and archivio items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            // The dialog is shown before the empty check, so with no password it opens and is
            // dismissed at once with a toast.
            case R.id.salva:
                dialogo.show();

                if (r.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Nessuna password", Toast.LENGTH_SHORT).show();
                    dialogo.dismiss();
                }else {
                    // The save listener is attached again on each salva choice, replacing the
                    // previous one, and it reads r and the label only when tapped.
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (etichetta.getText().toString().isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Etichetta vuota", Toast.LENGTH_SHORT).show();
                            } else if (etichetta.getText().toString().contains(":") || etichetta.getText().toString().contains(" ") || etichetta.getText().toString().contains(";")) {
                                Toast.makeText(getApplicationContext(), "Impossibile inserire questo carattere", Toast.LENGTH_SHORT).show();
                                etichetta.setText("");
                            } else {
                                // Clearing r afterwards means a second salva choice hits the empty
                                // check instead of saving the same password again.
                                save(r.getText().toString(), etichetta.getText().toString());
                                r.setText("");
                                etichetta.setText("");
                                dialogo.dismiss();
                            }
                        }
                    });
                }
                break;
            case R.id.PF:
                // Opens partefissa, which starts a new MainActivity that carries the prefix as an
                // extra.
                startActivity(new Intent(this, partefissa.class));
                break;
            case R.id.archivio:
                startActivity(new Intent(this, archivio.class));
                break;
        }

        // Returning the superclass result passes items not handled here on to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    //------------------------------------SAVE------------------------------------------//
    private void save(String pass, String etic) {
        // Ensures that files/Password exists before Password.txt is opened inside it; mkdirs also
        // creates any missing parents.
        File passdir = new File(getFilesDir().getPath(), "Password/");
        if (!passdir.exists()){
            passdir.mkdirs();
        }
        String filename = "Password.txt";
        // Same file that archivio creates, reads and rewrites, so both activities share one
        // archive.
        File file = new File(getFilesDir().getAbsolutePath(),"Password/"+filename );

        if (pass.isEmpty()){
            Toast.makeText(this, "Nessuna password", Toast.LENGTH_SHORT).show();
        }
        try{
            // Append mode adds one line after the existing entries, e.g. label mail and password
            // ab3$ append "mail:ab3$".
            FileWriter fw = new FileWriter(file, true);

            fw.write(etic+":"+pass+System.lineSeparator());

            fw.close();

            Toast.makeText(this, "Salvata in Archivio", Toast.LENGTH_SHORT).show();


        }catch(FileNotFoundException e){
            // FileNotFoundException is a subclass of IOException, so it has to be caught first to
            // show its own message.
            e.printStackTrace();
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
        }catch (IOException e){
            Toast.makeText(this, "Error save", Toast.LENGTH_SHORT).show();
        }

    }
}
