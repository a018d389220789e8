/*
 * Takes a fixed password prefix, checks it, and starts MainActivity with the prefix as the
 * "my_variable" extra. A second button starts MainActivity with no extra, so generation runs
 * without a prefix.
 */
package com.example.rici.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class partefissa extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partefissa);

        Button Btnpartefissa = (Button) findViewById(R.id.btn_partefissa);
        Button togli = (Button) findViewById(R.id.togli);

        final EditText parteFissa = (EditText) findViewById(R.id.partefissa);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Btnpartefissa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String value = parteFissa.getText().toString();



                // The checks run in order: empty, under 8, over 32, space, then ':', ';' or '='.
                // The first failure shows a toast, and every failure except the too-long case also
                // clears the field.
                if (value.length() == 0){
                    Toast.makeText(getApplicationContext(),"Nessuna parte fissa aggiunta",Toast.LENGTH_SHORT).show();
                }else if (value.length() < 8){
                    parteFissa.setText("");
                    Toast.makeText(getApplicationContext(),"Inserire 8 o pi\u00fa caratteri",Toast.LENGTH_SHORT).show();
                }else if (value.length() > 32){
                    Toast.makeText(getApplicationContext(),"Impossibile inserire pi\u00fa di 32 caratteri",Toast.LENGTH_SHORT).show();
                }else if (value.contains(" ")){
                    parteFissa.setText("");
                    Toast.makeText(getApplicationContext(),"Impossibile inserire uno spazio",Toast.LENGTH_SHORT).show();
                }else if (value.contains(":") || value.contains(";") || value.contains("=")){
                    parteFissa.setText("");
                    Toast.makeText(getApplicationContext(),"Impossibile inserire questo carattere", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The key "my_variable" must match the one MainActivity reads from its extras.
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.putExtra("my_variable", value);

                    Toast.makeText(getApplicationContext(), "Parte fissa aggiunta", Toast.LENGTH_SHORT).show();
                    startActivity(i);
                }
            }
        });

        togli.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starting MainActivity without extras drops the prefix, since that activity
                // applies one only when extras are present.
                startActivity(new Intent(partefissa.this, MainActivity.class));

                Toast.makeText(getApplicationContext(),"Parte fissa rimossa",Toast.LENGTH_SHORT).show();

            }
        });

    }


}
