/*
 * Builds a screen of remote open-door buttons whose count follows UiHelper.doorCount and whose
 * labels come from UiHelper.names. onCreate first checks that a first door name exists; if not, it
 * toasts, opens NomenclatureActivity and finishes, otherwise it builds the buttons in code, adds
 * the title bar and creates the ConvertUtils. Each button gets a listener object holding this
 * activity, and startRemoteDoorTask shows progress and runs RemoteDoorOpenThread on its own
 * thread. The Handler fields, the response and code fields and the per-door toggle flags are
 * package-visible, so the helper objects holding this activity can reach them. onDestroy empties
 * the view tree.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * 
 * 显示远程门列表
 * 
 * <p>
 * 按门的数量（1个、2个或4个）生成开门按钮
 */
public class RemotedoorActivity extends Activity {

    /** Layout container of the titlebar */ 
    private LinearLayout titleBarContainer;

    /** Rows holding the door buttons */
    private LinearLayout doorLayoutOne;
    /**
     * Second row; only the four-door layout adds to it, holding the doors with index 2 and 3.
     */
    private LinearLayout doorLayoutTwo;

    /** Door icon */
    private ImageView doorImageOne, doorImageTwo, doorImageFour;

    /** Back button on the titlebar */
    private ImageView backButton;

    /** Listener of the back button */
    private View.OnClickListener backClickListener = new RemoteDoorCloseListener(this);

    /**
     * Open-result, socket-error and connect-fail handlers, each bound to this activity. Their message
     * handling lives in their own classes.
     */
    Handler openResultHandler = new RemoteDoorOpenResultHandler(this), socketErrorHandler = new RemoteDoorSocketErrorHandler(this), connectFailHandler = new RemoteDoorConnectFailHandler(this);

    byte[] openResponse;

    String pendingCode;

    private ConvertUtils convertUtils;

    static final String TAG = RemotedoorActivity.class.getSimpleName();

    /**
     * Set in onCreate before buildDoorButtons, which uses it as the Context for every view it
     * creates.
     */
    static RemotedoorActivity instance = null;

    /** Flipped each time the button of door 1, 2, 3 or 4 is pressed */
    boolean door1Toggled = false, door2Toggled = false, door3Toggled = false, door4Toggled = false;	

    /** Clean the view and release the resources */
    private void recycleView(View view) {
        // Clearing the background's callback unlinks the Drawable from this view, since a Drawable
        // keeps its view as its callback.
        if (view.getBackground()!=null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews, because after removal getChildCount
            // would be zero and they would be skipped.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /** Starts the remote door task on its own thread */
    static void startRemoteDoorTask(RemotedoorActivity activity) {
        // Progress is shown on the static instance before the thread starts; the thread itself
        // receives the activity passed in.
        UiHelper.showProgress(instance);
        new RemoteDoorOpenThread(activity).start();
    }

    /** Builds one open-door button for each door */
    private void buildDoorButtons() {
        titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
        backButton = (ImageView) findViewById(R.id.RemoteDoor_Back_IV);
        doorLayoutOne = (LinearLayout) findViewById(R.id.RemoteDoor_LinearLayou_1);
        doorLayoutTwo = (LinearLayout) findViewById(R.id.RemoteDoor_LinearLayou_2);
        
        backButton.setOnClickListener(backClickListener);

        // Only 1, 2 and 4 build buttons; any other doorCount leaves both rows empty, with just the
        // back button wired.
        switch(UiHelper.doorCount) {
            case 1:
                LinearLayout singleDoorColumn = new LinearLayout(instance);
                singleDoorColumn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                singleDoorColumn.setOrientation(LinearLayout.VERTICAL);
                // Each door sits in a vertical column, icon over label, centred, with a padding of
                // dpToPx(instance, 20) on every side.
                singleDoorColumn.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                singleDoorColumn.setGravity(Gravity.CENTER);

                doorImageOne = new ImageView(this);
                doorImageOne.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                doorImageOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                doorImageOne.setScaleType(ImageView.ScaleType.CENTER);	
                // The id is the door's index into UiHelper.names, 0 here, so a button's id and its
                // label index always match.
                doorImageOne.setId(0);
                doorImageOne.setOnClickListener(new RemoteDoorFirstButtonListener(this));
                
                TextView singleDoorLabel = new TextView(instance);
                singleDoorLabel.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                // names[0] is known to be non-null and non-empty here, since onCreate only calls
                // buildDoorButtons after checking it.
                singleDoorLabel.setText(UiHelper.names[0]);
                singleDoorLabel.setTextSize(18);
                singleDoorLabel.setPadding(0, UiHelper.dpToPx(instance, 10), 0, 0);
                singleDoorLabel.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                singleDoorColumn.addView(doorImageOne);
                singleDoorColumn.addView(singleDoorLabel);
                doorLayoutOne.addView(singleDoorColumn);

                break;
            case 2:
                // Two columns side by side in the first row, ids 0 and 1 with labels names[0] and
                // names[1]; names needs at least two entries.
                for (int i=0; i<2; i++) {
                    LinearLayout doorColumn = new LinearLayout(instance);
                    doorColumn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    doorColumn.setOrientation(LinearLayout.VERTICAL);
                    doorColumn.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                    UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                    doorColumn.setGravity(Gravity.CENTER);

                    // doorImageTwo is overwritten on each pass, so after the loop it refers only
                    // to the button with id 1.
                    doorImageTwo = new ImageView(this);
                    doorImageTwo.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                    doorImageTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                    doorImageTwo.setScaleType(ImageView.ScaleType.CENTER);
                    doorImageTwo.setId(i);
                    // Both buttons use the same listener class, each with its own instance holding
                    // this activity.
                    doorImageTwo.setOnClickListener(new RemoteDoorFirstPairListener(this));

                    TextView doorLabel = new TextView(instance);
                    doorLabel.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                    doorLabel.setText(UiHelper.names[i]);
                    doorLabel.setTextSize(18);
                    doorLabel.setPadding(0, UiHelper.dpToPx(instance, 10), 0, 0);
                    doorLabel.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                    doorColumn.addView(doorImageTwo);
                    doorColumn.addView(doorLabel);
                    doorLayoutOne.addView(doorColumn);
                }
                break;
            case 4:
                // y 0 and 1 go to the first row with one listener class, y 2 and 3 to the second
                // row with another; for example y = 3 gives id 3, label names[3], second row.
                // names needs at least four entries.
                for (int y=0; y<4; y++) {
                    if (y < 2) {
                        LinearLayout doorColumn=new LinearLayout(instance);
                        doorColumn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        doorColumn.setOrientation(LinearLayout.VERTICAL);
                        doorColumn.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                        UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                        doorColumn.setGravity(Gravity.CENTER);

                        // As in the two-door case, this field ends up pointing at the last button
                        // built in its branch.
                        doorImageFour = new ImageView(this);
                        doorImageFour.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                        doorImageFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                        doorImageFour.setScaleType(ImageView.ScaleType.CENTER);
                        doorImageFour.setId(y);
                        doorImageFour.setOnClickListener(new RemoteDoorFirstPairCopyListener(this));

                        TextView doorLabel = new TextView(instance);
                        doorLabel.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                        doorLabel.setText(UiHelper.names[y]);
                        doorLabel.setTextSize(18);
                        doorLabel.setPadding(0, UiHelper.dpToPx(instance, 10), 0, 0);
                        doorLabel.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                        doorColumn.addView(doorImageFour);
                        doorColumn.addView(doorLabel);
                        doorLayoutOne.addView(doorColumn);
                    } else {
                        // Same column build as the branch above; only the listener class and the
                        // target row differ.
                        LinearLayout doorColumn=new LinearLayout(instance);
                        doorColumn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        doorColumn.setOrientation(LinearLayout.VERTICAL);
                        doorColumn.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                        UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                        doorColumn.setGravity(Gravity.CENTER);

                        doorImageFour = new ImageView(this);
                        doorImageFour.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                        doorImageFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                        doorImageFour.setScaleType(ImageView.ScaleType.CENTER);
                        doorImageFour.setId(y);
                        doorImageFour.setOnClickListener(new RemoteDoorSecondPairListener(this));

                        TextView doorLabel = new TextView(instance);
                        doorLabel.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));

                        doorLabel.setText(UiHelper.names[y]);
                        doorLabel.setTextSize(18);
                        doorLabel.setPadding(0, UiHelper.dpToPx(instance, 10), 0, 0);
                        doorLabel.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                        doorColumn.addView(doorImageFour);
                        doorColumn.addView(doorLabel);
                        doorLayoutTwo.addView(doorColumn);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remotedoor);
        instance = this;

        // A null array, a null first entry or an empty first entry all send the user to name the
        // doors first; the view code is skipped, so no buttons or title bar exist.
        if (UiHelper.names == null || UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            Intent jumpOutNomenclature = new Intent(instance, NomenclatureActivity.class);
            startActivity(jumpOutNomenclature);
            finish();
        } else {
            // Order matters: buildDoorButtons looks up titleBarContainer, which addTitleBar then
            // fills.
            buildDoorButtons();
            UiHelper.addTitleBar(instance, titleBarContainer, 4);
            // Created only on the normal path; it stays null when the screen redirects.
            convertUtils = new ConvertUtils();			
        }
    }

    @Override
    protected void onDestroy() {
        // setContentView ran before the door-name check, so remotedoorView is found here on both
        // paths of onCreate.
        super.onDestroy();
     // Clean the view and release resource
        recycleView(findViewById(R.id.remotedoorView));
        // Asks for a garbage collection once the tree is emptied; the VM is free to ignore it.
        System.gc();	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
        boolean result = true;

        // Back finishes the screen and returns true so the key is consumed; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
