/*
 * Validates each door-name field of NomenclatureActivity in order and copies the accepted names
 * into the shared UiHelper.names array. It then either closes unchanged or writes the joined names
 * to controllerDatabase through UiHelper.selectedController. The outer choice, made by
 * UiHelper.disconnected together with fetchOnStart, runs two nearly identical saves. Inside each,
 * UiHelper.modifyMode selects an update keyed by snBeforeEdit or a lookup by controllerSn that
 * updates or inserts. Afterwards it clears modifyMode and namingFromHome where set and finishes or
 * restarts CommunicationsActivity, SelectControllerActivity and MainActivity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Save handler for door names. It checks each of the UiHelper.doorCount fields and copies them into
 * UiHelper.names. If nothing changed it just closes; otherwise it stores the names as one
 * comma-separated token in the controller record.
 */
final class NomenclatureSaveClickListener implements View.OnClickListener {
    /**
     * The screen whose editTexts, doorNames, controllerDatabase and currentEditText this listener
     * reads and updates.
     */
    final NomenclatureActivity activity;

    NomenclatureSaveClickListener(NomenclatureActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads its inputs from UiHelper state set by earlier screens, not from arguments: doorCount,
     * names, modifyMode, controllerSn, snBeforeEdit, selectedController and namingFromHome.
     */
    public final void onClick(View v) {
        // Fields are checked in order and the first invalid one stops the save, so names before it
        // may already be copied into UiHelper.names. editTexts and UiHelper.names need at least
        // UiHelper.doorCount entries.
        for (int i = 0; i < UiHelper.doorCount; i++) {
            // currentEditText is a field on the activity. After the loop it still points at the
            // last field checked, which the println after the loop prints.
            activity.currentEditText = (EditText) activity.editTexts[i];
            // Text is trimmed before the empty check, so "   " has length 0. It focuses the field
            // and stops the save with the empty-name toast.
            if (activity.currentEditText.getText().toString().trim().length() <= 0 || activity.currentEditText.getText().toString().trim() == null) {
                activity.currentEditText.setFocusableInTouchMode(true);
                activity.currentEditText.requestFocus();
                Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_null_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The names are stored as one comma-separated token, so a name may hold no comma.
            if (activity.currentEditText.getText().toString().contains(",")) {
                activity.currentEditText.setFocusableInTouchMode(true);
                activity.currentEditText.requestFocus();
                Toast.makeText(NomenclatureActivity.instance, R.string.tips_string_special_symbol, Toast.LENGTH_SHORT).show();
                return;
            }
            // Names holding CJK characters are limited by GBK byte length, not character count.
            // Eight such characters take 16 bytes and pass, while eleven take 22 and are refused.
            if (ConvertUtils.containsCjk(activity.currentEditText.getText().toString().trim())) {
                String name = activity.currentEditText.getText().toString().trim();
                // one character per GBK byte, so its length is the name's byte length
                String gbkName = null;
                try {
                    gbkName = new String(name.getBytes("GBK"), "ISO8859_1");
                } catch (UnsupportedEncodingException e) {
                }
                System.out.println(name.length() + "," + gbkName.length());
                // The limit is 20 bytes, so in mixed text CJK counts 2 and ASCII 1. For example, 9
                // CJK characters plus 2 letters make 18 + 2 = 20, which is not over 20 and is
                // accepted.
                if (gbkName.length() > 20) {
                    Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_length_error_20, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (gbkName.length() > 20 && name.length() > 10) {
                        Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_length_error_10, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else if (activity.currentEditText.getText().toString().trim().length() > 20) {
                Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_length_error_20, Toast.LENGTH_SHORT).show();
                return;
            }
            // A name is stored only after it passes every check, at the same index as its field.
            UiHelper.names[i] = activity.currentEditText.getText().toString().trim();
        }
        System.out.println(activity.currentEditText.getText().toString().trim());
        // With modifyMode false and every name equal to doorNames, nothing is saved. Arrays.equals
        // compares element by element.
        if (!UiHelper.modifyMode && Arrays.equals(UiHelper.names, activity.doorNames)) {
            // CommunicationsActivity is finished only if an instance is currently registered.
            if (CommunicationsActivity.getInstance() != null) {
                CommunicationsActivity.getInstance().finish();
            }
            // Clearing namingFromHome here keeps it from steering a later visit to this screen.
            UiHelper.namingFromHome = false;
            activity.finish();
        } else if (UiHelper.names.length > 0) {
            // The two branches below write the database the same way. They differ only in logging,
            // the toast after an insert, and which screens are finished or started afterwards.
            if (UiHelper.disconnected && UiHelper.fetchOnStart) {
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < UiHelper.names.length; j++) {
                    sb.append(UiHelper.names[j] + ",");
                }
                // Every name is followed by a comma, so {"A","B"} gives "A,B,". split(",") drops
                // the trailing empty piece, leaving 2 entries.
                UiHelper.joinedDoorNames = sb.toString();
                System.out.println("--- Utility.Nomenclature_Str ---" + UiHelper.joinedDoorNames);
                // ss is used only for logging. The stored value is the joined string, not the
                // split pieces.
                String[] ss = UiHelper.joinedDoorNames.split(",");
                for (int j = 0; j < ss.length; j++) {
                    System.out.println("--- ss[] ---" + ss[j]);
                }
                // The joined string is set on the shared controller object before either mode
                // writes it.
                UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                // With modifyMode false the record is keyed by controllerSn: it is updated if found
                // and inserted otherwise.
                if (!UiHelper.modifyMode) {
                    System.out.println("--- controllerDAO.selectbyID(Utility.COMMUNICATIONS_SN_NUMBER) ---" + activity.controllerDatabase.getController(UiHelper.controllerSn));
                    // A non-null record for controllerSn means this controller is already saved,
                    // so it is updated in place under that key.
                    if (activity.controllerDatabase.getController(UiHelper.controllerSn) != null) {
                        activity.controllerDatabase.updateController(UiHelper.selectedController, UiHelper.controllerSn);
                        Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_controller_modify_success, Toast.LENGTH_SHORT).show();
                        UiHelper.modifyMode = false;
                        SelectControllerActivity.getInstance().finish();
                        // When namingFromHome is set, this screen only closes and the flag is cleared;
                        // otherwise SelectControllerActivity is started again.
                        if (UiHelper.namingFromHome) {
                            activity.finish();
                            UiHelper.namingFromHome = false;
                            return;
                        }
                        // The old SelectControllerActivity was finished above, so a new instance
                        // is started in its place before this screen and CommunicationsActivity
                        // close.
                        Intent intent = new Intent(NomenclatureActivity.instance, SelectControllerActivity.class);
                        activity.startActivity(intent);
                        if (CommunicationsActivity.getInstance() != null) {
                            CommunicationsActivity.getInstance().finish();
                        }
                        activity.finish();
                    } else {
                        UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                        // No record exists for controllerSn, so the controller is inserted as new
                        // and MainActivity is started.
                        activity.controllerDatabase.addController(UiHelper.selectedController);
                        Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NomenclatureActivity.instance, MainActivity.class);
                        activity.startActivity(intent);
                        if (CommunicationsActivity.getInstance() != null) {
                            CommunicationsActivity.getInstance().finish();
                        }
                        activity.finish();
                        // SelectControllerActivity is finished after this screen, and only when an
                        // instance exists.
                        if (SelectControllerActivity.getInstance() != null) {
                            SelectControllerActivity.getInstance().finish();
                        }
                    }
                } else {
                    // With modifyMode true the update is keyed by snBeforeEdit instead of controllerSn,
                    // with no existence check.
                    UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                    activity.controllerDatabase.updateController(UiHelper.selectedController, UiHelper.snBeforeEdit);
                    Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_controller_modify_success, Toast.LENGTH_SHORT).show();
                    // modifyMode is cleared after the write, so a later save goes back to the
                    // controllerSn lookup.
                    UiHelper.modifyMode = false;
                    SelectControllerActivity.getInstance().finish();
                    if (UiHelper.namingFromHome) {
                        activity.finish();
                        UiHelper.namingFromHome = false;
                    } else {
                        Intent intent = new Intent(NomenclatureActivity.instance, SelectControllerActivity.class);
                        activity.startActivity(intent);
                        if (CommunicationsActivity.getInstance() != null) {
                            CommunicationsActivity.getInstance().finish();
                        }
                        activity.finish();
                    }
                }
            } else {
                // The same join as the branch above. It is used when UiHelper.disconnected or
                // fetchOnStart is false.
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < UiHelper.names.length; j++) {
                    sb.append(UiHelper.names[j] + ",");
                }
                UiHelper.joinedDoorNames = sb.toString();
                String[] ss = UiHelper.joinedDoorNames.split(",");
                for (int j = 0; j < ss.length; j++) {
                    System.out.println("--- ss[] ---" + ss[j]);
                }
                UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                if (!UiHelper.modifyMode) {
                    // As in the first branch, an existing record for controllerSn is updated and a
                    // missing one is inserted.
                    if (activity.controllerDatabase.getController(UiHelper.controllerSn) != null) {
                        activity.controllerDatabase.updateController(UiHelper.selectedController, UiHelper.controllerSn);
                        System.out.println("--- Utility.MODIFYCOMMUNICATIONS_SN_NUMBER ---" + UiHelper.snBeforeEdit);
                        Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_controller_modify_success, Toast.LENGTH_SHORT).show();
                        UiHelper.modifyMode = false;
                        SelectControllerActivity.getInstance().finish();
                        if (UiHelper.namingFromHome) {
                            activity.finish();
                            UiHelper.namingFromHome = false;
                        } else {
                            Intent intent = new Intent(NomenclatureActivity.instance, SelectControllerActivity.class);
                            activity.startActivity(intent);
                            if (CommunicationsActivity.getInstance() != null) {
                                CommunicationsActivity.getInstance().finish();
                            }
                            activity.finish();
                        }
                    } else {
                        UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                        System.out.println("--- Utility.controller.getSnnumber() ---" + UiHelper.selectedController.getSnNumber());
                        // On this insert path the save-success toast is shown instead of the
                        // modify toast, and modifyMode is cleared afterwards.
                        activity.controllerDatabase.addController(UiHelper.selectedController);
                        Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_save_success, Toast.LENGTH_SHORT).show();
                        UiHelper.modifyMode = false;
                        // A new record restarts MainActivity: the current instance, if any (none
                        // when the app came straight from the controller list), is finished
                        // before a fresh one is started.
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().finish();
                        }
                        Intent intent = new Intent(NomenclatureActivity.instance, MainActivity.class);
                        activity.startActivity(intent);
                        if (CommunicationsActivity.getInstance() != null) {
                            CommunicationsActivity.getInstance().finish();
                        }
                        if (SelectControllerActivity.getInstance() != null) {
                            SelectControllerActivity.getInstance().finish();
                        }
                        activity.finish();
                    }
                } else {
                    UiHelper.selectedController.setDoorName(UiHelper.joinedDoorNames);
                    activity.controllerDatabase.updateController(UiHelper.selectedController, UiHelper.snBeforeEdit);
                    Toast.makeText(NomenclatureActivity.instance, R.string.tips_door_nomenclature_controller_modify_success, Toast.LENGTH_SHORT).show();
                    UiHelper.modifyMode = false;
                    SelectControllerActivity.getInstance().finish();
                    if (UiHelper.namingFromHome) {
                        activity.finish();
                        UiHelper.namingFromHome = false;
                    } else {
                        Intent intent = new Intent(NomenclatureActivity.instance, SelectControllerActivity.class);
                        activity.startActivity(intent);
                        if (CommunicationsActivity.getInstance() != null) {
                            CommunicationsActivity.getInstance().finish();
                        }
                        activity.finish();
                    }
                }
            }
        }
    }
}
