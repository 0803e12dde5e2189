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
    private LinearLayout doorLayoutTwo;

    /** Door icon */
    private ImageView doorImageOne, doorImageTwo, doorImageFour;

    /** Back button on the titlebar */
    private ImageView backButton;

    /** Listener of the back button */
    private View.OnClickListener backClickListener = new RemoteDoorCloseListener(this);

    /**
     * Status, result and error handlers, each bound to this activity. Their message handling lives
     * in their own classes.
     */
    Handler statusHandler = new RemoteDoorOpenResultHandler(this), resultHandler = new RemoteDoorSocketErrorHandler(this), errorHandler = new RemoteDoorConnectFailHandler(this);

    byte[] payload;

    String pendingCode;

    private ConvertUtils doorHelper;

    static final String TAG = RemotedoorActivity.class.getSimpleName();

    static RemotedoorActivity instance = null;

    /** The status of remote door */
    boolean doorOpened = false, remoteConnected = false, syncing = false, stopped = false;	

    /** Clean the view and release the resources */
    private void recycleView(View view) {
        if (view.getBackground()!=null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /** Starts the remote door task on its own thread */
    static void startRemoteDoorTask(RemotedoorActivity activity) {
        UiHelper.showProgress(instance);
        new RemoteDoorOpenThread(activity).start();
    }

    /** Builds one open-door button for each door */
    private void buildDoorButtons() {
        // Also looks up titleBarContainer, which onCreate passes to addTitleBar afterwards. This
        // method must therefore run first.
        titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
        backButton = (ImageView) findViewById(R.id.RemoteDoor_Back_IV);
        doorLayoutOne = (LinearLayout) findViewById(R.id.RemoteDoor_LinearLayou_1);
        doorLayoutTwo = (LinearLayout) findViewById(R.id.RemoteDoor_LinearLayou_2);
        
        backButton.setOnClickListener(backClickListener);

        switch(UiHelper.port) {
            case 1:
                LinearLayout rd40 = (LinearLayout) new LinearLayout(instance);
                rd40.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rd40.setOrientation(LinearLayout.VERTICAL);
                rd40.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                rd40.setGravity(Gravity.CENTER);

                doorImageOne = new ImageView(this);
                doorImageOne.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                doorImageOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                doorImageOne.setScaleType(ImageView.ScaleType.CENTER);	
                // The view id is the door index: 0 here, 0–1 for two doors, 0–3 for four. These
                // ids are plain indexes, not resource ids.
                doorImageOne.setId(0);
                doorImageOne.setOnClickListener(new RemoteDoorFirstButtonListener(this));
                
                TextView lable = new TextView(instance);
                // The label is as wide as the 120dp icon, so the name sits directly under its
                // door.
                lable.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                lable.setText(UiHelper.names[0]);
                lable.setTextSize(18);
                lable.setPadding(0, (int) UiHelper.dpToPx(instance, 10), 0, 0);
                lable.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                rd40.addView(doorImageOne);
                rd40.addView(lable);
                doorLayoutOne.addView(rd40);

                break;
            case 2:
                // Both doors share the same listener class. The field keeps only the last button
                // built; the first stays reachable through the row.
                for (int i=0; i<2; i++) {
                    LinearLayout rd41 = (LinearLayout) new LinearLayout(instance);
                    rd41.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rd41.setOrientation(LinearLayout.VERTICAL);
                    rd41.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                    UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                    rd41.setGravity(Gravity.CENTER);

                    doorImageTwo = new ImageView(this);
                    doorImageTwo.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                    doorImageTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                    doorImageTwo.setScaleType(ImageView.ScaleType.CENTER);
                    doorImageTwo.setId(i);
                    doorImageTwo.setOnClickListener(new RemoteDoorFirstPairListener(this));

                    TextView lable2 = new TextView(instance);
                    lable2.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                    lable2.setText(UiHelper.names[i]);
                    lable2.setTextSize(18);
                    lable2.setPadding(0, (int) UiHelper.dpToPx(instance, 10), 0, 0);
                    lable2.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                    rd41.addView(doorImageTwo);
                    rd41.addView(lable2);
                    doorLayoutOne.addView(rd41);
                }
                break;
            case 4:
                // y below 2 fills the first row with one listener class. y of 2 or 3 fills the
                // second row with another. For example, door 3 lands in doorLayoutTwo with id 3.
                for (int y=0; y<4; y++) {
                    if (y < 2) {
                        LinearLayout rd42=(LinearLayout) new LinearLayout(instance);
                        rd42.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        rd42.setOrientation(LinearLayout.VERTICAL);
                        rd42.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                        UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                        rd42.setGravity(Gravity.CENTER);

                        // After the loop, this field holds the last button built. The earlier ones
                        // are reachable only through their rows.
                        doorImageFour = new ImageView(this);
                        doorImageFour.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                        doorImageFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                        doorImageFour.setScaleType(ImageView.ScaleType.CENTER);
                        doorImageFour.setId(y);
                        doorImageFour.setOnClickListener(new RemoteDoorFirstPairCopyListener(this));

                        TextView lable4 = new TextView(instance);
                        lable4.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
                        lable4.setText(UiHelper.names[y]);
                        lable4.setTextSize(18);
                        lable4.setPadding(0, (int) UiHelper.dpToPx(instance, 10), 0, 0);
                        lable4.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                        rd42.addView(doorImageFour);
                        rd42.addView(lable4);
                        doorLayoutOne.addView(rd42);
                    } else {
                        LinearLayout rd43=(LinearLayout) new LinearLayout(instance);
                        rd43.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        rd43.setOrientation(LinearLayout.VERTICAL);
                        rd43.setPadding(UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20), 
                        UiHelper.dpToPx(instance, 20), UiHelper.dpToPx(instance, 20));
                        rd43.setGravity(Gravity.CENTER);

                        doorImageFour = new ImageView(this);
                        doorImageFour.setLayoutParams(new ViewGroup.LayoutParams(UiHelper.dpToPx(instance, 120), UiHelper.dpToPx(instance, 120)));
                        doorImageFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.remotedoor_opendoor));
                        doorImageFour.setScaleType(ImageView.ScaleType.CENTER);
                        doorImageFour.setId(y);
                        doorImageFour.setOnClickListener(new RemoteDoorSecondPairListener(this));

                        TextView lable5 = new TextView(instance);
                        lable5.setLayoutParams(new AbsListView.LayoutParams(UiHelper.dpToPx(instance, 120), ViewGroup.LayoutParams.WRAP_CONTENT));

                        lable5.setText(UiHelper.names[y]);
                        lable5.setTextSize(18);
                        lable5.setPadding(0, (int) UiHelper.dpToPx(instance, 10), 0, 0);
                        lable5.setTextColor(this.getResources().getColor(R.color.lable_color)); 

                        rd43.addView(doorImageFour);
                        rd43.addView(lable5);
                        doorLayoutTwo.addView(rd43);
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

        // Without a name for the first door, the naming screen opens and no door buttons are
        // built.
        if (UiHelper.names == null || UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            Intent jumpOutNomenclature = new Intent(instance, NomenclatureActivity.class);
            startActivity(jumpOutNomenclature);
            finish();
        } else {
            buildDoorButtons();
            UiHelper.addTitleBar(instance, titleBarContainer, 4);
            // Only created when the door-name check passes.
            doorHelper = new ConvertUtils();			
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
     // Clean the view and release resource
        recycleView(findViewById(R.id.remotedoorView));
        System.gc();	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
