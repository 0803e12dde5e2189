/*
 * Handles a tap on an entry in the SD card file explorer. Tapping a directory opens it: its
 * listing replaces currentFiles and is shown, or the empty view appears when it has no entries to
 * list. A file whose name contains csv is imported into PersonnelDatabase row by row, and each
 * valid row is added or updated by card. After that the list screen is refreshed and the file is
 * removed. Any other file only gets a toast.
 */
package net.pritedor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.pritedor.database.PersonnelDatabase;
import net.pritedor.model.Personnel;
import net.pritedor.storage.CsvFileReader;
import net.pritedor.util.ConvertUtils;

final class SdCardFileImportListener implements AdapterView.OnItemClickListener {
    final SDCardFileExplorerActivity activity;

    SdCardFileImportListener(SDCardFileExplorerActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        System.out.println("--- position ---" + index);
        System.out.println("--- currentFiles ---"
                + activity.currentFiles.length);
        // index points into fileEntries, the list behind the shown rows; currentFiles is only
        // printed here.
        if (activity.fileEntries.get(index).isFile()) {
            // From here currentDir holds the tapped file, not a folder.
            activity.currentDir = activity.fileEntries.get(index);
            // The test is a plain substring match, so data.csv and csvlist.txt both pass while
            // DATA.CSV does not.
            if (activity.currentDir.getName().indexOf("csv") != -1) {
                activity.csvReader = new CsvFileReader();
                // A new reader and a new PersonnelDatabase are made for every import and kept on
                // the activity.
                activity.personnelStore = new PersonnelDatabase(
                        SDCardFileExplorerActivity.instance);
                try {

                    File file = new File(
                            activity.currentDir.getCanonicalPath());

                    // If the file has vanished, nothing is imported, no toast is shown and the
                    // list is not refreshed.
                    if (file.exists()) {
                        activity.csvLines = activity.csvReader
                                .readLines(activity.currentDir
                                        .getCanonicalPath());
                        for (int i = 0; i < activity.csvLines
                                .size(); i++) {
                            Personnel personnel = new Personnel();
                            System.out.println("--- arrayList.get(i) ---"
                                    + activity.csvLines.get(i));
                            String line = activity.csvLines.get(i);
                            System.out.println("--- s ---" + line);
                            String row = line.replaceAll(" ", "");
                            // String.split drops trailing empty strings, so a line ending in
                            // commas yields fewer columns than its commas suggest.
                            String[] colStrings = row.split(",");
                            char[] cardChars = colStrings[0].toCharArray();
                            // A row is kept only if column 0 is all digits and its value is from 1
                            // up to, but not including, maxCardNumber. It also needs a non-empty
                            // column 1.
                            if (cardChars.length > 0 && cardChars != null
                                    && Character.isDigit(cardChars[0])
                                    && colStrings[0].length() > 0
                                    && MainActivity.isNumeric(colStrings[0])
                                    && Double.valueOf(colStrings[0]) >= 1.0
                                    && Double.valueOf(colStrings[0]) < activity.maxCardNumber
                                    && colStrings.length > 1
                                    && colStrings[1].length() > 0) {
                                System.out.println(colStrings.length);
                                if (colStrings.length >= 2) {
                                    // The column count picks the fields. Two columns give card and
                                    // name, three add phone, four add remark; a row with more
                                    // columns is skipped.
                                    switch (colStrings.length) {
                                        // Two columns allow a card of up to 10 characters and a
                                        // name of up to 8. A longer value hits continue, which
                                        // moves the for loop on to the next line rather than just
                                        // leaving the switch.
                                        case 2:
                                            if (Character.isDigit(cardChars[0])
                                                    && colStrings[0].length() <= 10
                                                    && colStrings[1].length() <= 8) {
                                                personnel
                                                        .setCard(ConvertUtils
                                                                .leftPad(
                                                                        colStrings[0],
                                                                        10));
                                                personnel
                                                        .setName(colStrings[1]);
                                            } else {
                                                continue;
                                            }
                                            break;
                                        // Three columns keep the same card and name limits and add
                                        // a phone of up to 20 characters. Traced: 12,AnnLee,555
                                        // passes and sets card to leftPad("12", 10), name to
                                        // AnnLee and phone to 555.
                                        case 3:
                                            if (Character.isDigit(cardChars[0])
                                                    && colStrings[0].length() <= 10
                                                    && colStrings[1].length() <= 8
                                                    && colStrings[2].length() <= 20) {
                                                personnel
                                                        .setCard(ConvertUtils
                                                                .leftPad(
                                                                        colStrings[0],
                                                                        10));
                                                personnel
                                                        .setName(colStrings[1]);
                                                personnel
                                                        .setPhone(colStrings[2]);
                                            } else {
                                                continue;
                                            }
                                            break;

                                        // Four columns add a remark of up to 50 characters; the
                                        // other three limits stay the same.
                                        case 4:
                                            if (Character.isDigit(cardChars[0])
                                                    && colStrings[0].length() <= 10
                                                    && colStrings[1].length() <= 8
                                                    && colStrings[2].length() <= 20
                                                    && colStrings[3].length() <= 50) {
                                                personnel
                                                        .setCard(ConvertUtils
                                                                .leftPad(
                                                                        colStrings[0],
                                                                        10));
                                                personnel
                                                        .setName(colStrings[1]);
                                                personnel
                                                        .setPhone(colStrings[2]);
                                                personnel
                                                        .setRemark(colStrings[3]);
                                            } else {
                                                continue;
                                            }
                                            break;

                                        default:
                                            continue;
                                    }
                                    // The padded card text is the key for both the lookup and the
                                    // update, matching what setCard stored, so a card already in
                                    // the store is overwritten from this row instead of being
                                    // added again.
                                    if (activity.personnelStore
                                            .getPersonnel(ConvertUtils
                                                    .leftPad(
                                                            colStrings[0],
                                                            10)) != null) {
                                        if (colStrings[1].length() > 0) {
                                            activity.personnelStore
                                                    .updatePersonnel(
                                                            personnel,
                                                            ConvertUtils
                                                                    .leftPad(
                                                                            colStrings[0],
                                                                            10));
                                        } else {
                                            activity.personnelStore
                                                    .updatePersonnelPartial(
                                                            personnel,
                                                            ConvertUtils
                                                                    .leftPad(
                                                                            colStrings[0],
                                                                            10));
                                        }
                                    } else {
                                        // A card that getPersonnel does not find goes to
                                        // addPersonnel with the fields filled above.
                                        activity.personnelStore
                                                .addPersonnel(personnel);
                                    }
                                }
                            }
                        }
                        // The completion toast appears once the loop ends, whether or not any row
                        // was accepted.
                        Toast.makeText(
                                SDCardFileExplorerActivity.instance,
                                R.string.tips_file_explorer_load_completion,
                                Toast.LENGTH_SHORT).show();
                        // refreshList is called only after every row has been written.
                        PersonnelFilesActivity.refreshList();

                        // After the import, the source file is renamed to its path plus the
                        // current time in milliseconds, and that renamed file is then deleted. If
                        // renameTo fails, delete finds no file at the new path and the original
                        // stays in place.
                        File rename = new File(file.getAbsolutePath()
                                + System.currentTimeMillis());
                        file.renameTo(rename);
                        rename.delete();
                    }
                } catch (IOException ioe) {
                    // An IOException from the path lookup or the read is only printed; no toast is
                    // shown and the list is not refreshed.
                    ioe.printStackTrace();
                }
            } else {
                // A file without csv in its name is not read; the user only sees the load-a-CSV
                // hint.
                Toast.makeText(SDCardFileExplorerActivity.instance,
                        R.string.tips_file_explorer_load_csv_file,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // listFiles returns null when the path cannot be listed and an empty array for an
            // empty folder, and both lead to the empty view.
            File[] files = activity.fileEntries.get(index).listFiles();
            if (files == null || files.length == 0) {
                try {
                    // currentDir and currentFiles still move into the folder, so the
                    // parent-directory button can go back up from it.
                    activity.currentDir = activity.fileEntries
                            .get(index);
                    activity.currentFiles = files;
                    activity.fileList.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    // If getCanonicalPath throws here, the catch leaves the list hidden and the
                    // empty view shown, with the old path text still displayed.
                    activity.pathView.setText(activity.currentDir
                            .getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                activity.currentDir = activity.fileEntries.get(index);
                activity.currentFiles = files;
                // A folder with entries replaces currentFiles and is redrawn through showFiles.
                activity.showFiles(activity.currentFiles);
            }
        }
    }
}
