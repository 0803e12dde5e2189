package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Saves the security question and answer. Each must be 1 to 20 characters after trimming.
 */
final class PasswordQuestionSaveClickListener implements View.OnClickListener {
    final PasswordQuestionActivity activity;

    PasswordQuestionSaveClickListener(PasswordQuestionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Both values are put into UiHelper.title and UiHelper.message before validation, so they
        // hold the text even when a check fails.
        UiHelper.title = activity.questionEdit.getText().toString().trim();
        UiHelper.message = activity.answerEdit.getText().toString().trim();
        if (UiHelper.title == null || UiHelper.title.length() <= 0) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.title.length() > 20) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_length_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.message == null || UiHelper.message.length() <= 0) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.message.length() > 20) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_length_error, Toast.LENGTH_SHORT).show();
        } else {
            // Both are written only after all four checks pass.
            PasswordQuestionActivity.saveQuestion(PasswordQuestionActivity.instance);
            PasswordQuestionActivity.saveAnswer(PasswordQuestionActivity.instance);
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_setting_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
