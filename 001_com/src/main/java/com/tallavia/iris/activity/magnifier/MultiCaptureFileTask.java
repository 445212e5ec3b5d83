/*
 * Prepares the page folder before a multi-capture page is saved: mode 0 deletes the file already
 * named for this page and mode 1 renames later pages up by one; other modes do nothing. After the
 * background work the controller's inherited save runs.
 */
package com.tallavia.iris.activity.magnifier;

import android.os.AsyncTask;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileDeleter;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.file.TitleRenamer;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

import java.io.File;
import java.util.Arrays;

final class MultiCaptureFileTask extends AsyncTask {
  final MultiCaptureController controller;

  @Override
  protected final Object doInBackground(final Object[] params) {
    // Page 42 gives the name "0000042.jpg" inside the page folder.
    final String pictureNumber = String.format(AppSettings.getInstance().localeSettings.getLocale(), "%07d", controller.page.number),
      pictureName = pictureNumber + ".jpg";
    final File picture = new File(controller.page.folder, pictureName);

    switch (controller.mode) {
    case 0:
      if (picture.exists()) {
        final FileDeleter fileRemover = new FileDeleter(new File(picture.getParent()));
        fileRemover.deleteMatching(picture);
      }
      break;
    case 1:
      final File folder = new File(controller.page.folder);
      // rename all the following files
      File[] files = FileUtils.listImages(folder);
      if (files != null && files.length > 0) {
        Arrays.sort(files);
        int currentIndex = files.length;
        TitleRenamer renamer = new TitleRenamer(folder);
        // Walks from the last file down to the current page so each rename targets a name already
        // moved away; with 5 files and page 3, files 5, 4 and 3 become 0000006, 0000005 and
        // 0000004.
        while (currentIndex >= controller.page.number) {
          renamer.renameFiles(files[currentIndex - 1].getName(), String.format(AppSettings.getInstance().localeSettings.getLocale(), "%07d", currentIndex + 1));
          currentIndex--;
        }
      }
      break;
    default:
      break;
    }

    return null;
  }

  @Override
  protected final void onPostExecute(final Object obj) {
    // Clears the task reference so save cannot execute this finished task again, then resumes the
    // inherited save.
    controller.fileTask = null;
    controller.activity.takingPicture = false;
    MultiCaptureController.resumeSave(controller);
  }

  @Override
  protected final void onPreExecute() {
    // Marks a picture as being taken so save ignores further calls while files change, then shows
    // a centered saving message with the page number.
    controller.activity.takingPicture = true;
    final OcrMessage message = OcrMessage.format(
        IrisApplication.getInstance().getMessage(R.string.multicapture_saving_pagenumber), controller.page.number);
    controller.messages.show(message, MessageDuration.LONG, MessageStyle.CENTERED);
    super.onPreExecute();
  }

  MultiCaptureFileTask(final MultiCaptureController controller) {
    super();
    this.controller = controller;
  }
}
