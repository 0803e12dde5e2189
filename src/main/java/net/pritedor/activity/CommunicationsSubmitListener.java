/*
 * Validates the communications form on each submit click, copying every accepted value into static
 * UiHelper fields and into activity.config, then leaves the form either by opening
 * NomenclatureActivity or by saving the settings and finishing. The checks are nested in a fixed
 * order: camera port, stream and brand, camera user name and password, duplicate serial,
 * controller address, controller port, controller password, then the serial's length and sixth
 * character. The first check that fails shows its Toast and nothing after it runs. After
 * validation, the exit taken depends on the UiHelper flags backFromNaming, disconnected,
 * fetchOnStart and addingController, and on whether UiHelper.selectedController has the same
 * serial and address as config.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import net.pritedor.util.UiHelper;
import net.pritedor.util.ConvertUtils;

/**
 * Holds one CommunicationsActivity and reads its form views, config and static fields directly at
 * click time, so those views must exist by the first click.
 */
final class CommunicationsSubmitListener implements View.OnClickListener {

    /**
     * Source of the form views and of config, and the Context used for startActivity and finish.
     */
    final CommunicationsActivity activity;

    CommunicationsSubmitListener(CommunicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The single try covers the whole method: a parseInt failure or any other runtime
        // exception drops into the empty catch, so the click ends with neither a Toast nor a
        // screen change.
        try {
            // The three controller fields are copied into UiHelper before any check, so they
            // change even when validation fails further down; the serial is also uppercased, so
            // "ab12" is stored as "AB12".
            UiHelper.controllerAddress = activity.addressEdit.getText().toString()
                    .trim();
            UiHelper.controllerPassword = activity.passwordEdit.getText().toString()
                    .trim();
            UiHelper.controllerSn = activity.snNumberEdit.getText()
                    .toString().trim().toUpperCase();
            // The camera address is optional: when the trimmed field is empty,
            // UiHelper.cameraAddress and the config monitor address keep their earlier values.
            if (activity.monitorAddressEdit.getText().toString().trim()
                    .length() > 0) {
                UiHelper.cameraAddress = activity.monitorAddressEdit.getText()
                        .toString().trim();
                activity.config.setMonitorAddress(UiHelper.cameraAddress);
            }
            // The camera port must be non-empty after trimming and at most 5 characters; only
            // these lengths are checked, so an empty or long value gets
            // tips_video_port_unreasonable at the far end of this if, while text like "80a" passes
            // here and throws in parseInt.
            if (((activity.monitorPortEdit.getText().toString().trim()
                    .length() > 0) && (activity.monitorPortEdit.getText()
                    .toString().length() <= 5))) {
                UiHelper.cameraPort = Integer.parseInt(activity.monitorPortEdit
                        .getText().toString().trim());
                // config keeps ports as strings built by concatenation, for example 8000 becomes
                // "8000".
                activity.config.setMonitorNetworkPort(UiHelper.cameraPort + "");
                // The spinner position indexes resolutionNames, and the label found there is
                // compared with the localized video_sd and video_hd strings: sd maps to "sub", hd
                // to "main". A label matching neither leaves cameraStream and the config channel
                // untouched.
                if (CommunicationsActivity.resolutionNames[activity.channelSpinner
                        .getSelectedItemPosition()].equals(UiHelper
                        .getStringById(CommunicationsActivity.instance,
                                R.string.video_sd))) {
                    UiHelper.cameraStream = "sub";
                    activity.config.setMonitorChannel(UiHelper.cameraStream);
                } else if (CommunicationsActivity.resolutionNames[activity.channelSpinner
                        .getSelectedItemPosition()].equals(UiHelper
                        .getStringById(CommunicationsActivity.instance,
                                R.string.video_hd))) {
                    UiHelper.cameraStream = "main";
                    activity.config.setMonitorChannel(UiHelper.cameraStream);
                }

                // The brand is chosen the same way against the three tips_video_brand strings, and
                // the matched resource string itself, not the array entry, is stored; no match
                // leaves cameraBrand and the config brand as they were.
                if (CommunicationsActivity.brandNames[activity.brandSpinner
                        .getSelectedItemPosition()].equals(UiHelper
                        .getStringById(CommunicationsActivity.instance,
                                R.string.tips_video_brand_dahua))) {
                    UiHelper.cameraBrand = UiHelper.getStringById(
                            CommunicationsActivity.instance,
                            R.string.tips_video_brand_dahua);
                    activity.config.setMonitorBrand(UiHelper.cameraBrand);
                } else if (CommunicationsActivity.brandNames[activity.brandSpinner
                        .getSelectedItemPosition()].equals(UiHelper
                        .getStringById(CommunicationsActivity.instance,
                                R.string.tips_video_brand_haikang))) {
                    UiHelper.cameraBrand = UiHelper.getStringById(
                            CommunicationsActivity.instance,
                            R.string.tips_video_brand_haikang);
                    activity.config.setMonitorBrand(UiHelper.cameraBrand);
                } else if (CommunicationsActivity.brandNames[activity.brandSpinner
                        .getSelectedItemPosition()].equals(UiHelper
                        .getStringById(CommunicationsActivity.instance,
                                R.string.tips_video_brand_ipc))) {
                    UiHelper.cameraBrand = UiHelper.getStringById(
                            CommunicationsActivity.instance,
                            R.string.tips_video_brand_ipc);
                    activity.config.setMonitorBrand(UiHelper.cameraBrand);
                }

                // The camera user name is required and must be under 20 characters once trimmed,
                // so 19 is the longest accepted; an empty name gives
                // tips_video_account_null_unreasonable and a longer one
                // tips_video_account_length_unreasonable.
                if (activity.monitorUserNameEdit.getText().toString()
                        .trim().length() > 0) {
                    if (activity.monitorUserNameEdit.getText().toString()
                            .trim().length() < 20) {
                        UiHelper.cameraUserName = activity.monitorUserNameEdit
                                .getText().toString().trim();
                        activity.config.setMonitorUserName(UiHelper.cameraUserName);
                        // The camera password may be empty, but like the user name it must stay
                        // under 20 trimmed characters.
                        if (activity.monitorPasswordEdit.getText()
                                .toString().trim().length() < 20) {
                            UiHelper.cameraPassword = activity.monitorPasswordEdit
                                    .getText().toString().trim();
                            activity.config.setMonitorPassword(UiHelper.cameraPassword);
                            // The duplicate serial check only runs while UiHelper.addingController is
                            // true.
                            if ((UiHelper.addingController)
                                    && (CommunicationsActivity.database
                                            .getController(UiHelper.controllerSn) != null)) {
                                // The serial is already found by getController.
                                Toast.makeText(
                                        CommunicationsActivity.instance,
                                        R.string.tips_video_sn_existed, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // An empty controller address ends with
                                // tips_door_address_null_unreasonable; the address was trimmed
                                // when copied, so a field holding only spaces counts as empty.
                                if ((UiHelper.controllerAddress.length() > 0)
                                        && (UiHelper.controllerAddress != null)) {
                                    // Addresses for which ConvertUtils.containsSpecialChar is true
                                    // are rejected before config.setAddress runs, so config keeps
                                    // its previous address in that case.
                                    if (ConvertUtils
                                            .containsSpecialChar(UiHelper.controllerAddress)) {
                                        Toast.makeText(
                                                CommunicationsActivity.instance,
                                                R.string.tips_door_address_special_symbol,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // From here each accepted value is written to config
                                        // before the next check, so a later failure leaves the
                                        // earlier values already in config.
                                        activity.config
                                                .setAddress(UiHelper.controllerAddress);
                                        // The controller port must be non-empty after trimming and
                                        // at most 5 characters; this failure exits with return,
                                        // while the other failures end by falling out of the
                                        // nested ifs.
                                        if (activity.networkPortEdit
                                                .getText().toString().trim()
                                                .equals("")
                                                || (activity.networkPortEdit
                                                        .getText().toString()
                                                        .length() > 5)) {
                                            Toast.makeText(
                                                    CommunicationsActivity.instance,
                                                    R.string.tips_door_port_unreasonable,
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Non-numeric port text such as "12ab" throws here and
                                        // ends the click in the empty catch.
                                        UiHelper.controllerPort = Integer
                                                .parseInt(activity.networkPortEdit
                                                        .getText()
                                                        .toString().trim());
                                        // The port reaches config before its range check, so a
                                        // value such as 70000 is stored and then rejected with
                                        // tips_door_port_correct.
                                        activity.config
                                                .setPort(UiHelper.controllerPort + "");
                                        // Accepted ports run from 1 to 0xFFFE, that is 65534; 0
                                        // and 65535 both fail.
                                        if ((UiHelper.controllerPort > 0)
                                                && (UiHelper.controllerPort <= 0xFFFE)) {
                                            // The controller password may be empty but not longer
                                            // than 8 characters; 9 characters give
                                            // tips_door_psw_length_unreasonable.
                                            if (UiHelper.controllerPassword.length() <= 8) {
                                                activity.config
                                                        .setPassword(UiHelper.controllerPassword);
                                                // An empty serial gives
                                                // tips_door_sn_null_unreasonable.
                                                if ((UiHelper.controllerSn
                                                        .length() > 0)
                                                        && (UiHelper.controllerSn != null)) {
                                                    // The serial must be exactly 16 characters after
                                                    // trimming; 15 or 17 give
                                                    // tips_door_sn_length_unreasonable.
                                                    if (UiHelper.controllerSn
                                                            .length() == 16) {
                                                        // The sixth character, index 5, must be the digit 1,
                                                        // 2 or 4. isAllDigits runs first and &&
                                                        // short-circuits, so parseInt only ever sees a
                                                        // digit; for instance "ABCDE2..." passes while
                                                        // "ABCDEX..." and "ABCDE3..." both get
                                                        // tips_door_sn_unreasonable.
                                                        if (CommunicationsActivity
                                                                .isAllDigits(UiHelper.controllerSn
                                                                        .substring(
                                                                                5,
                                                                                6))
                                                                && ((Integer.parseInt(UiHelper.controllerSn
                                                                        .substring(
                                                                                5,
                                                                                6)) == 1)
                                                                || (Integer.parseInt(UiHelper.controllerSn
                                                                        .substring(
                                                                                5,
                                                                                6)) == 2)
                                                                || (Integer.parseInt(UiHelper.controllerSn
                                                                        .substring(
                                                                                5,
                                                                                6)) == 4))) {
                                                            // All field checks have passed. From here every path
                                                            // that leaves the form stores activity.config in
                                                            // UiHelper.selectedController first.
                                                            activity.config
                                                                    .setSnNumber(UiHelper.controllerSn);
                                                            // UiHelper.backFromNaming is a one-shot flag: it goes
                                                            // straight to NomenclatureActivity and is cleared so
                                                            // the next submit takes the normal path.
                                                            if (UiHelper.backFromNaming) {
                                                                UiHelper.selectedController = activity.config;
                                                                Intent intent = new Intent(
                                                                        CommunicationsActivity.instance,
                                                                        NomenclatureActivity.class);
                                                                activity.startActivity(intent);
                                                                // The flag is cleared after startActivity, which
                                                                // only queues the launch; the return keeps this
                                                                // click out of the disconnected and field-error
                                                                // branches.
                                                                UiHelper.backFromNaming = false;
                                                                return;
                                                            }
                                                            // With both disconnected and fetchOnStart set, the
                                                            // field error checks and keyboard hiding below are
                                                            // skipped.
                                                            if ((UiHelper.disconnected)
                                                                    && UiHelper.fetchOnStart) {
                                                                // These null checks keep the equals calls below from
                                                                // throwing; if any of them fails, control falls
                                                                // through to the plain NomenclatureActivity launch
                                                                // after this if.
                                                                if ((UiHelper.selectedController != null)
                                                                        && (UiHelper.selectedController
                                                                                .getSnNumber() != null)
                                                                        && (UiHelper.selectedController
                                                                                .getAddress() != null)) {
                                                                    // Serial and address must both match; a controller
                                                                    // with the same serial but a new address, or the
                                                                    // reverse, counts as different and takes the
                                                                    // modifyMode path.
                                                                    if ((UiHelper.selectedController
                                                                            .getSnNumber()
                                                                            .equals(activity.config
                                                                                    .getSnNumber()))
                                                                            && (UiHelper.selectedController
                                                                                    .getAddress()
                                                                                    .equals(activity.config
                                                                                            .getAddress()))) {
                                                                        // Adding a controller with the same settings, so
                                                                        // NomenclatureActivity opens without a list update.
                                                                        if (UiHelper.addingController) {
                                                                            UiHelper.selectedController = activity.config;
                                                                            Intent intent = new Intent(
                                                                                    CommunicationsActivity.instance,
                                                                                    NomenclatureActivity.class);
                                                                            activity.startActivity(intent);
                                                                            return;
                                                                        }
                                                                        // Same controller, not being added: the stored
                                                                        // entry is updated by serial, the controller list is
                                                                        // reloaded and refreshed, and the form closes.
                                                                        UiHelper.selectedController = activity.config;
                                                                        // updateDeviceSettings gets config with its serial
                                                                        // as the key, and it runs before refreshControllers,
                                                                        // so a reload that reads the database sees the new
                                                                        // values.
                                                                        CommunicationsActivity.database
                                                                                .updateDeviceSettings(activity.config,
                                                                                        activity.config
                                                                                                .getSnNumber());
                                                                        SelectControllerActivity
                                                                                .refreshControllers();
                                                                        activity.finish();
                                                                        return;
                                                                    }
                                                                    // Different controller: modifyMode is raised before
                                                                    // NomenclatureActivity opens.
                                                                    UiHelper.selectedController = activity.config;
                                                                    // modifyMode is only ever set to true in this
                                                                    // listener, never cleared here.
                                                                    UiHelper.modifyMode = true;
                                                                    Intent intent = new Intent(
                                                                            CommunicationsActivity.instance,
                                                                            NomenclatureActivity.class);
                                                                    activity.startActivity(intent);
                                                                    return;
                                                                }
                                                                // No usable saved settings: NomenclatureActivity
                                                                // opens without raising modifyMode.
                                                                UiHelper.selectedController = activity.config;
                                                                Intent intent = new Intent(
                                                                        CommunicationsActivity.instance,
                                                                        NomenclatureActivity.class);
                                                                activity.startActivity(intent);
                                                                return;
                                                            }
                                                            // Errors set earlier on the address or serial field,
                                                            // for instance by a TextWatcher such as
                                                            // SpecialSymbolWatcher, block submission even though
                                                            // the text passed the checks above; the address
                                                            // field is tested first, so when both carry errors
                                                            // only the address field gets focus.
                                                            if (activity.addressEdit
                                                                    .getError() != null) {
                                                                // requestFocus does nothing in touch mode for a view
                                                                // that is not focusable in touch mode, so that
                                                                // property is turned on first.
                                                                activity.addressEdit
                                                                        .setFocusableInTouchMode(true);
                                                                activity.addressEdit
                                                                        .requestFocus();
                                                                return;
                                                            } else if (activity.snNumberEdit
                                                                    .getError() != null) {
                                                                activity.snNumberEdit
                                                                        .setFocusableInTouchMode(true);
                                                                activity.snNumberEdit
                                                                        .requestFocus();
                                                                return;
                                                            } else {
                                                                // The keyboard is hidden only on this path, once
                                                                // neither field shows an error.
                                                                CommunicationsActivity
                                                                        .hideSoftKeyboard(CommunicationsActivity.instance);
                                                                // This repeats the same-controller decision of the
                                                                // disconnected branch above.
                                                                if ((UiHelper.selectedController != null)
                                                                        && (UiHelper.selectedController
                                                                                .getSnNumber() != null)
                                                                        && (UiHelper.selectedController
                                                                                .getAddress() != null)) {
                                                                    if ((UiHelper.selectedController
                                                                            .getSnNumber()
                                                                            .equals(activity.config
                                                                                    .getSnNumber()))
                                                                            && (UiHelper.selectedController
                                                                                    .getAddress()
                                                                                    .equals(activity.config
                                                                                            .getAddress()))) {
                                                                        // Same outcomes as the disconnected branch, but the
                                                                        // update-and-finish and modifyMode cases share the
                                                                        // single return after this if/else.
                                                                        if (UiHelper.addingController) {
                                                                            UiHelper.selectedController = activity.config;
                                                                            Intent intent = new Intent(
                                                                                    CommunicationsActivity.instance,
                                                                                    NomenclatureActivity.class);
                                                                            activity.startActivity(intent);
                                                                            return;
                                                                        }
                                                                        UiHelper.selectedController = activity.config;
                                                                        CommunicationsActivity.database
                                                                                .updateDeviceSettings(activity.config,
                                                                                        activity.config
                                                                                                .getSnNumber());
                                                                        SelectControllerActivity
                                                                                .refreshControllers();
                                                                        activity.finish();
                                                                    } else {
                                                                        UiHelper.selectedController = activity.config;
                                                                        UiHelper.modifyMode = true;
                                                                        Intent intent = new Intent(
                                                                                CommunicationsActivity.instance,
                                                                                NomenclatureActivity.class);
                                                                        activity.startActivity(intent);
                                                                    }
                                                                    return;
                                                                }
                                                                // Reached when selectedController or its serial or
                                                                // address is null: config is opened in
                                                                // NomenclatureActivity with modifyMode left as it
                                                                // was.
                                                                UiHelper.selectedController = activity.config;
                                                                Intent intent = new Intent(
                                                                        CommunicationsActivity.instance,
                                                                        NomenclatureActivity.class);
                                                                activity.startActivity(intent);
                                                            }
                                                        } else {
                                                            // Reached when the sixth serial character is not the
                                                            // digit 1, 2 or 4.
                                                            Toast.makeText(
                                                                    CommunicationsActivity.instance,
                                                                    R.string.tips_door_sn_unreasonable,
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(
                                                                CommunicationsActivity.instance,
                                                                R.string.tips_door_sn_length_unreasonable,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(
                                                            CommunicationsActivity.instance,
                                                            R.string.tips_door_sn_null_unreasonable,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(
                                                        CommunicationsActivity.instance,
                                                        R.string.tips_door_psw_length_unreasonable,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // The port text parsed but fell outside 1 to 65534,
                                            // and config already holds it.
                                            Toast.makeText(
                                                    CommunicationsActivity.instance,
                                                    R.string.tips_door_port_correct,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(
                                            CommunicationsActivity.instance,
                                            R.string.tips_door_address_null_unreasonable,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(
                                    CommunicationsActivity.instance,
                                    R.string.tips_video_psw_length_unreasonable,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(
                                CommunicationsActivity.instance,
                                R.string.tips_video_account_length_unreasonable,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            CommunicationsActivity.instance,
                            R.string.tips_video_account_null_unreasonable, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // By this point only the controller fields and an optional camera address have
                // been copied.
                Toast.makeText(CommunicationsActivity.instance,
                        R.string.tips_video_port_unreasonable, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
        }
    }
}
