package net.pritedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * 
 * 自定义密码问题
 * 
 * 问题和答案都保存在SharedPreferences中
 *
 */
public class PasswordQuestionActivity extends Activity {

    /** The question */
    EditText questionEdit;
    /** The answer */
    EditText answerEdit;
    private static final String TAG = PasswordQuestionActivity.class.getSimpleName();

    /** Instance of the current class */
    static PasswordQuestionActivity instance = null;

    /** Layout container of the titlebar */ 
    private LinearLayout titleBarContainer;

    private ImageView defineButton;

    /**
     * Returns the most recently created activity of this class, or null until onCreate has run
     * once.
     */
    public static PasswordQuestionActivity getInstance() {
        if(instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Copies the stored question into UiHelper.recoveryQuestion. A missing key gives "", never null.
     * Any exception is only logged, and recoveryQuestion is then left unchanged.
     */
    public static void loadQuestion(Context context) {
        try {
            // MODE_PRIVATE is 0, so the sum only sets MODE_MULTI_PROCESS. That makes a write from
            // another process get re-read from the file.
            SharedPreferences prefs = context.getSharedPreferences("SP_PASSWORDQUESTION", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
            UiHelper.recoveryQuestion = prefs.getString("Question", "");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /** Clean the view and release the resources */
    private void recycleView(View view) {
        // Walks the tree depth-first and detaches each background drawable's callback, so the
        // drawables no longer point back at these views. Each group is emptied only after its
        // children are handled.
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

    /**
     * Stores UiHelper.recoveryQuestion under "Question". commit writes synchronously, so a following
     * loadQuestion reads the new value.
     */
    public static void saveQuestion(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("SP_PASSWORDQUESTION", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("Question", UiHelper.recoveryQuestion);
            ed.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Prefills the question only when UiHelper.recoveryQuestion is non-empty. Both text watchers receive the
     * static instance, so it must already be set.
     */
    private void initViews() {
        titleBarContainer = (LinearLayout) findViewById(R.id.title_bar_container);
        questionEdit = (EditText) findViewById(R.id.PasswordQuestion_ET);
        answerEdit = (EditText) findViewById(R.id.PasswordAnswer_ET);
        defineButton=(ImageView) findViewById(R.id.PassWordQuestion_Define_IV);

        if (UiHelper.recoveryQuestion!=null && UiHelper.recoveryQuestion.length()>0) {
            questionEdit.setText(UiHelper.recoveryQuestion);
        }

        questionEdit.addTextChangedListener(new SpecialSymbolTextWatcherAlt(questionEdit, instance));
        answerEdit.addTextChangedListener(new SpecialSymbolTextWatcher(answerEdit, instance));

        defineButton.setOnClickListener(defineClickListener);
    }

    /**
     * The answer's key is the question text itself. For example, recoveryQuestion "Pet?" and recoveryAnswer "Rex"
     * store "Pet?" → "Rex". Changing the question therefore leaves the old answer under a key
     * loadAnswer no longer asks for.
     */
    public static void saveAnswer(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("SP_PASSWORDANSWER", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(UiHelper.recoveryQuestion, UiHelper.recoveryAnswer);
            ed.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Looks up the answer for the current UiHelper.recoveryQuestion. If no answer was saved for that
     * question, UiHelper.recoveryAnswer becomes "".
     */
    public static void loadAnswer(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("SP_PASSWORDANSWER", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
            UiHelper.recoveryAnswer = prefs.getString(UiHelper.recoveryQuestion, "");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private View.OnClickListener defineClickListener = new PasswordQuestionSaveClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passwordquestion);
        // Must come before initViews, because the text watchers are built with this reference.
        instance = this;

        // Without a name for the first door, the screen is replaced by the naming screen. The null
        // checks run before the index, so a missing array never gets indexed.
        if (UiHelper.names == null || UiHelper.names[0] == null || UiHelper.names[0].equals("")) {
            Toast.makeText(instance, R.string.tips_door_not_named, Toast.LENGTH_SHORT).show();
            Intent jumpOutNomenclature = new Intent(instance, NomenclatureActivity.class);
            startActivity(jumpOutNomenclature);
            finish();
        } else {
            initViews();
            UiHelper.addTitleBar(instance, titleBarContainer, 18);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clean the view and release resource
        recycleView(findViewById(R.id.PasswordQuestionView));
        System.gc();	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	
        boolean result = true;

        // Back always finishes and reports the key as handled. Other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
