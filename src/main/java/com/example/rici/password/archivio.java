/*
 * Lists the saved "label:password" entries from the app's Password/Password.txt and lets the user
 * copy or delete one through a long-press context menu. onCreate runs Create, which ensures that
 * the folder and file exist and sets the file field. read then loads every line into passw, which
 * the ArrayAdapter displays directly. Copy puts the text after the first ':' on the clipboard;
 * delete rewrites the file without that line and removes the line from passw so the list redraws.
 */
package com.example.rici.password;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class archivio extends AppCompatActivity {

    TextView empty;
    public String cacca;
    public ArrayAdapter array;
    /**
     * Backing list shared with the adapter; changes to it show on screen after
     * notifyDataSetChanged.
     */
    public ArrayList<String> passw;
    /**
     * Set by Create and used by read and rem, so Create has to run before either of them.
     */
    public File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivio);

        empty = (TextView) findViewById(R.id.txt_empty);
        // The capacity of 50 only presizes the list; it grows past that as lines are read.
        passw = new ArrayList<String>(50);

        Create();


        ListView lw_pass = (ListView)findViewById(R.id.lw_pass);
        // The empty view is shown whenever the adapter holds no rows, e.g. when the file was just
        // created empty.
        lw_pass.setEmptyView(empty);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Lines are loaded before the adapter is built, so it starts out with the full list.
        read();
        // Enables the long-press menu inflated in onCreateContextMenu; plain taps go to the item
        // listener below, whose body is empty.
        registerForContextMenu(lw_pass);

        array = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                passw );

        lw_pass.setAdapter(array);

        lw_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }

    public void Create() {
        File passdir = new File(getFilesDir().getPath(), "Password/");
        if (!passdir.exists()) {
            passdir.mkdirs();
        }

        // Resolves to files/Password/Password.txt, the file that MainActivity.save appends to.
        file = new File(getFilesDir().getAbsolutePath(),"/Password/Password.txt" );
        if (!file.exists()){
            try{
                // An empty file is created so that read can open it on first launch without
                // hitting FileNotFoundException.
                file.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the row's index in the adapter, which equals its index in passw because
        // the adapter wraps that list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.copy:
                // Entries are stored as "label:password"
                String[] copia = passw.get(info.position).split(":");
                // copia[1] is the text after the first ':'; because labels, prefixes and generated
                // characters all exclude ':', that is the whole password.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(MainActivity.CLIPBOARD_SERVICE);
                clipboard.setText(copia[1]);
                Toast.makeText(getApplicationContext(), "Password copiata",Toast.LENGTH_SHORT).show();
                break;
            case R.id.del:
                // rem runs before passw.remove because it needs the row's text to find the
                // matching line in the file.
                rem(passw.indexOf(info.position), passw.get(info.position));

                passw.remove(info.position);


                // Redraws the list from the shortened passw.
                array.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Delete",Toast.LENGTH_SHORT).show();

                break;
        }
        return super.onContextItemSelected(item);
    }

    // Rewrites the archive without the given line, via a temporary file
    private void rem(int position,String linetoremove){
        try {

            // The temporary file sits directly in files, next to the Password folder, and is
            // renamed over the archive once all kept lines are written.
            File newFile = new File(getFilesDir().getAbsolutePath(), "Passwordd.txt");

            BufferedReader Reader = new BufferedReader(new FileReader(file));

            FileWriter fw = new FileWriter(newFile, true);


            String line = null;
            while ((line = Reader.readLine()) != null) {
                String trimmedLine = line.trim();
                // Lines are compared after trimming and every match is dropped, so identical
                // entries all leave the file together.
                if (trimmedLine.equals(linetoremove)) continue;
                fw.write(line + System.getProperty("line.separator"));
            }
            fw.close();
            Reader.close();
            newFile.renameTo(file);
        }catch (FileNotFoundException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
        }catch (IOException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error save", Toast.LENGTH_SHORT).show();
        }

    }


    private int read(){
        // Starts at 1 and adds one per line read, so a three-line file returns 4.
        int c = 1;
        try {

            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String text;
            while ((text = br.readLine()) != null) {
                c = c + 1;
                // Each raw line, label included, becomes one list row.
                passw.add(text);
            }
            br.close();

        }catch (FileNotFoundException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
        }catch (IOException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error save", Toast.LENGTH_SHORT).show();
        }
        return c;
    }

}
