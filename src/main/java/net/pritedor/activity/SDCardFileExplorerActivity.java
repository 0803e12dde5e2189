/*
 * Lets the user browse external storage from /mnt/sdcard down, listing only folders and files
 * ending in csv with their last-change time. onCreate adds the navigation view as a separate
 * full-screen window through WindowManager, finds the list views and shows the start folder;
 * listener objects holding this activity handle item taps, the parent button and taps on the
 * overlay. showFiles rebuilds the rows and the parallel fileEntries list from a folder's contents,
 * and the Back key walks up to topPath before finishing. onDestroy removes the overlay window.
 */
package net.pritedor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pritedor.storage.CsvFileReader;
import net.pritedor.database.PersonnelDatabase;
import net.pritedor.util.ConvertUtils;

/**
 * 
 * SD卡上文件浏览器
 *<p>
 * <br>
 * 1 - 可以让用户选择一个CSV文件
 * <br>
 * 2 - 只列出目录和CSV文件
 *
 */
public class SDCardFileExplorerActivity extends BaseActivity {

    /** SD卡根目录 */
    private File sdCardRoot = Environment.getExternalStorageDirectory();
    /**
     * Folder now shown; stays null if /mnt/sdcard does not exist.
     */
    File currentDir;
    File[] currentFiles;
    /** File path */
    TextView pathView;
    TextView emptyView;
    /** Go back to parent directory */
    private Button parentButton;
    /** The list of directories and csv files */
    ListView fileList;

    /** The top directory of the browser */
    String topPath;
    
    CsvFileReader csvReader;
    PersonnelDatabase personnelStore;
    private ConvertUtils convertUtils;

    static SDCardFileExplorerActivity instance = null;
    /**
     * Lives in its own window, not in this activity's layout, and is held until onDestroy removes
     * it from the WindowManager.
     */
    static View navigationView;

    double maxCardNumber = 4294967295.0;

    /** Inflater of the navigation panel */
    private LayoutInflater inflater;

    private static final String TAG = SDCardFileExplorerActivity.class.getSimpleName();	

    ArrayList<String> csvLines;

    List<File> fileEntries;

    /**
     * Rebuilds the rows on every call; a null fs, from a folder that cannot be listed, gives no
     * rows. fileEntries gets a File exactly when a row is added, so a row position maps to the
     * same index there.
     */
    final void showFiles(File[] fs) {
        ArrayList items = new ArrayList();
        fileEntries = new ArrayList();
        if (fs == null) {
            fs = new File[0];
        }

        for (int i = 0; i < fs.length; i++) {
            Map item = new HashMap();
            File file = fs[i];	
            System.out.println("--- files[i] ---" + fs[i].getName());
            if (file.isDirectory()) {
                item.put("icon", R.drawable.folder);
            } else {	
                item.put("icon", R.drawable.file);
            }

            String fileName = file.getName();
            // lastIndexOf gives -1 when there is no dot, so the whole name is used: "README" gives
            // "readme", "data.CSV" gives "csv", "a.tar.csv" gives "csv".
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();

            // Only show directories and csv files
            boolean filter = false;

            // Folders pass whatever their name; files pass only on suffix csv, so "notes.txt" is
            // dropped even though its icon was already chosen.
            if(file.isDirectory()) {
                filter = true;
            }

            if(suffix.equals("csv")) {
                filter = true;
            }

            if(filter) {
                item.put("filename", file.getName());
                // Get the last modified time/date
                Date dateTime = new Date(file.lastModified());
                // Formatted with the default locale and time zone of the device.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = dateFormat.format(dateTime);
                item.put("modify", formattedDate);
                items.add(item);
                fileEntries.add(file);	    
            }
        }

        // The from keys and to ids pair by position: filename to file_name, icon to icon, modify
        // to file_modify.
        SimpleAdapter adapter = new SimpleAdapter(this, items, 
        R.layout.sd_list_item,
        new String[] {"filename", "icon", "modify"}, 
        new int[] {R.id.file_name,R.id.icon, R.id.file_modify});
        emptyView.setVisibility(View.GONE);
        fileList.setVisibility(View.VISIBLE);
        fileList.setAdapter(adapter);
        try {
            // On an exception the path label keeps its previous text; a null currentDir also ends
            // in this catch.
            pathView.setText(currentDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTopWindow(View view) {
        // removeView fails for a view not attached to the WindowManager, so only a view that is
        // shown gets removed.
        if (view!=null && view.isShown()) {
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);					    	    					    	
            windowManager.removeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity);
        instance = this;		

        convertUtils = new ConvertUtils();

        getLayoutInflater();
        inflater = LayoutInflater.from(instance);

        // Inflated with no parent because it becomes its own window in showTopWindow, not part of
        // sd_activity.
        navigationView = inflater.inflate(R.layout.navigation, null);
        showTopWindow(navigationView);

        fileList = (ListView) findViewById(R.id.files);
        pathView = (TextView) findViewById(R.id.tvpath);
        emptyView = (TextView) findViewById(R.id.notFile);

        parentButton = (Button) findViewById(R.id.btnParent);

        File home = new File("/mnt/sdcard/");
        if (home.exists()) {
            currentDir = home;
            try {
                // Canonical form so onKeyDown can compare it with currentDir's canonical path; a
                // path reached through a link still gives the same string.
                topPath = currentDir.getCanonicalPath();				
                System.out.println("--- topPath ---" + topPath);			   
            } catch (IOException e) {
                e.printStackTrace();
            }
            currentFiles = home.listFiles();
            showFiles(currentFiles);	
        }

        // Listeners are wired even when the start folder is missing and the list has no adapter.
        fileList.setOnItemClickListener(new SdCardFileImportListener(this));
        parentButton.setOnClickListener(new SdCardParentDirListener(this));
        navigationView.setOnClickListener(new SdCardCloseListener(this));
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();	 	 
        // A view added through WindowManager stays on screen after the activity ends unless it is
        // removed here.
        clearTopWindow(navigationView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
        boolean result = true;

        // Back moves up one folder at a time. It finishes once the current folder is topPath, or
        // at once when the starting folder was missing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {			
            try {
                String currentPath = currentDir == null ? null : currentDir.getCanonicalPath();
                if (currentPath != null && !currentPath.equals(topPath)) {
                    currentDir = currentDir.getParentFile();
                    currentFiles = currentDir.listFiles();
                    showFiles(currentFiles);
                } else {
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }			
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void showTopWindow(View v) {    
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();    
        // FLAG_NOT_FOCUSABLE keeps key focus, Back included, with the activity below, so onKeyDown
        // still walks the folders.
        lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TYPE_PRIORITY_PHONE is a system window type drawn above normal apps; Android only allows
        // adding it with the overlay permission.
        lp.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        // FILL_PARENT width and height with x and y at 0 make the window cover the whole screen.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;  
        lp.x = 0;
        lp.y = 0;

        windowManager.addView(v, lp);	    	    	
    }	 
}
