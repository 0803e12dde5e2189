/*
 * Validates the recovery question and answer typed on PasswordQuestionActivity. When both pass, it
 * persists them through the activity's static saveQuestion and saveAnswer, shows a success toast
 * and closes the screen. Each failing check shows one toast and leaves the screen open for
 * correction.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

final class PasswordQuestionSaveClickListener implements View.OnClickListener {
    final PasswordQuestionActivity activity;

    PasswordQuestionSaveClickListener(PasswordQuestionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Both values are put into UiHelper.recoveryQuestion and UiHelper.recoveryAnswer before validation, so they
        // hold the text even when a check fails.
        UiHelper.recoveryQuestion = activity.questionEdit.getText().toString().trim();
        UiHelper.recoveryAnswer = activity.answerEdit.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: question empty, question over
        // 20, answer empty, answer over 20. For example, a 21-character question is refused with
        // the length toast even when the answer is empty.
        if (UiHelper.recoveryQuestion == null || UiHelper.recoveryQuestion.length() <= 0) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.recoveryQuestion.length() > 20) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_length_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.recoveryAnswer == null || UiHelper.recoveryAnswer.length() <= 0) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_null_error, Toast.LENGTH_SHORT).show();
        } else if (UiHelper.recoveryAnswer.length() > 20) {
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_length_error, Toast.LENGTH_SHORT).show();
        } else {
            PasswordQuestionActivity.saveQuestion(PasswordQuestionActivity.instance);
            PasswordQuestionActivity.saveAnswer(PasswordQuestionActivity.instance);
            Toast.makeText(PasswordQuestionActivity.instance, R.string.tips_psw_question_setting_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
