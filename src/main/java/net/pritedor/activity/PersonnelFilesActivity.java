/*
 * Shows all personnel rows from PersonnelDatabase in a ListView and hands every button, search and
 * item action to listener objects that each hold this activity. onCreate loads the rows into the
 * static personnelList, gives that same list to the static adapter, and pushes one false into
 * checkedStates per row; refreshList and onActivityResult later change the list in place and
 * notify the adapter. If UiHelper.names has no first door name, the screen shows a toast, opens
 * NomenclatureActivity and finishes without building any views. The statics let other classes
 * reach the list, store and adapter through refreshList and getInstance.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.pritedor.adapter.PersonnelFilesAdapter;
import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.util.UiHelper;

/**
 * 
 * <p>显示人员列表<br>
 * 
 * <ul>可以开启几个功能：<br>
 * <li>增加人员</li><br>
 * <li>检索人员</li><br>
 * <li>导入人员</li><br>
 * <li>删除人员</li><br>
 * </ul>
 */
public class PersonnelFilesActivity extends Activity {

    /** Layout container of the titlebar */ 
    private LinearLayout titleBarContainer;

    /** The search box */
    private EditText searchBox;

    /** The list to show the personnel */
    private ListView listView;

    static final String TAG = PersonnelFilesActivity.class.getSimpleName();

    /** Personnel files */
    static ArrayList personnelList;
    /**
     * Static like personnelList and adapter so the static refreshList can reach them; adapter is
     * only set when onCreate reaches the view setup, so refreshList needs that branch to have run.
     */
    static PersonnelDatabase personnelStore;
    static PersonnelFilesAdapter adapter;
    
    /**
     * Only used as the loop variable while onCreate logs each row.
     */
    private Personnel currentPersonnel;

    /** Instance of the current class */
    static PersonnelFilesActivity instance = null;

    /** If user selected this item */
    public static List checkedStates = new ArrayList();
    
    String selectMode;
    
    LinearLayout searchLayout;
    LinearLayout deleteTrashLayout;

	private ImageView addButton;
	private ImageView importButton;
	private ImageView deleteButton;
	private ImageView backButton;
	private ImageView trashButton;
    /**
     * Built during field initialisation, before onCreate runs, each holding this activity; they
     * are attached to the buttons only in the view-setup branch of onCreate.
     */
    private View.OnClickListener addClickListener = new OpenAddCardAndFinishClickListener(this);
    private View.OnClickListener importClickListener = new OpenSdCardExplorerClickListener(this);
    private View.OnClickListener deleteClickListener = new ToggleEditModeClickListener(this);
    private View.OnClickListener trashClickListener = new PersonnelFilesDeleteListener(this);
    private View.OnClickListener backClickListener = new FinishClickListener(this);
	
    private TextWatcher searchTextWatcher = new PersonnelFilesSearchWatcher(this);

    /**
     * Returns the activity set by the latest onCreate, or null before any; onDestroy does not
     * reset it.
     */
    public static PersonnelFilesActivity getInstance() {
        if(instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    /** Refresh the personnel list on the screen */
    public static void refreshList() {
        // Refilled in place, because the adapter holds this same list.
        personnelList.clear();
        personnelList.addAll(personnelStore.getAllPersonnel());
        System.out.println("--- personnelsList.size() ---" + personnelList.size());

        // Appends one false per row, so 3 rows add three false entries; entries already in
        // checkedStates stay where they are.
        if (personnelList.size() > 0 && personnelList != null) {
            for (int i = 0; i < personnelList.size(); i++) {
                checkedStates.add(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3 removes the entry held in UiHelper.selectedPersonnel from the shown list only. The
        // database is not reread here.
        if (resultCode == 3) {
            // List.remove(Object) matches with equals, so UiHelper.selectedPersonnel must be that
            // element or equal to one; if nothing matches the list is unchanged and the notify
            // only redraws.
            personnelList.remove(UiHelper.selectedPersonnel);
            adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personnelfiles);
        instance = this;	

        personnelStore = new PersonnelDatabase(this);
        // Rows load before the door-name check, so the database is read even when the screen then
        // redirects.
        personnelList = personnelStore.getAllPersonnel();
        // The starting Intent must carry extras with a String under "select", otherwise this line
        // fails on a null.
        selectMode = getIntent().getExtras().getString("select").trim();
        if (personnelList.size() > 0 && personnelList != null) {
            for (int i = 0; i < personnelList.size(); i++) {
                currentPersonnel = (Personnel) personnelList.get(i);
                System.out.println("--- personnel.getName() ---" + currentPersonnel.getName());
                System.out.println("--- personnel.getName() ---" + currentPersonnel.getCard());
                checkedStates.add(false);
            }
        }
        
        // A null names array, a null first name and an empty first name all count as no door
        // named.
        if (UiHelper.names == null || UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            Intent jumpOutNomenclature = new Intent(instance, NomenclatureActivity.class);
            startActivity(jumpOutNomenclature);
            finish();
        } else {
            titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
            titleBarContainer.setFocusableInTouchMode(true);
            titleBarContainer.setFocusable(true);

            // The Listview to show the personnel list 
            listView = (ListView) findViewById(R.id.PersonnelFiles_lv);
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            listView.setClickable(true);

            searchLayout = (LinearLayout) findViewById(R.id.searchbox_layout);
            deleteTrashLayout = (LinearLayout) findViewById(R.id.delete_trash_layout);
            
            trashButton = (ImageView) findViewById(R.id.delete_trash);
            addButton = (ImageView) findViewById(R.id.addpersonnel);
            importButton = (ImageView) findViewById(R.id.importpersonnelfiles);
            deleteButton = (ImageView) findViewById(R.id.deleteperson);
            backButton = (ImageView) findViewById(R.id.back);

            // Set listeners for buttons
            addButton.setOnClickListener(addClickListener);

            importButton.setOnClickListener(importClickListener);			

            deleteButton.setOnClickListener(deleteClickListener);

            backButton.setOnClickListener(backClickListener);

            trashButton.setOnClickListener(trashClickListener);

            searchBox = (EditText) findViewById(R.id.searchbox);
            // When the content of the search box changes, search for matched entry
            searchBox.addTextChangedListener(searchTextWatcher);

            adapter = new PersonnelFilesAdapter(instance, personnelList);
            listView.setAdapter(adapter);	

            listView.setOnItemClickListener(new PersonnelFilesItemClickListener(this));

            // Runs last, after titleBarContainer has been looked up, so UiHelper.addTitleBar gets
            // a real container.
            UiHelper.addTitleBar(instance, titleBarContainer, 14);		
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();		
        // Clears the shared delete-mode flag when this screen goes away.
        UiHelper.personnelDeleteMode = false;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back finishes the screen and returns true so the key is consumed; every other key goes
        // to the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {	
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
