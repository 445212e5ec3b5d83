/*
 * Renames every file in a directory that shares a title's base name, keeps the title element of
 * .lxml files in step, and returns the resulting .jpg name. Files are matched with BaseNameFilter,
 * and each move goes through renameFile, which notifies MediaNotifier on success. buildRenamedName
 * computes a new name without touching the disk. The locale for every case conversion comes from
 * AppSettings in the constructor.
 */
package com.tallavia.iris.file;

import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.serialization.SerializedTitle;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.settings.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

public class TitleRenamer
{
   private static final String LOG_TAG = TitleRenamer.class.getName();

   public final File directory;

   /**
    * Read once at construction, so a later change to the app's localization does not affect an
    * existing instance.
    */
   private final Locale locale;

   public TitleRenamer(final File directory)
   {
      this.directory = directory;
         final AppSettings appSettings = AppSettings.getInstance();
         locale = appSettings.localization.getLocale();
   }

   /**
    * @return the title of the jpeg
    */
   public final String renameFilesWithTitle(final String originalTitle, final String extension, final String newTitle)
   {
      final String originalTitleBaseName = FileNames.stripExtension(originalTitle);

      // Matches files whose name up to the first dot equals this base, ignoring case.
      final File[] filesToUpdate = directory.listFiles(new BaseNameFilter(originalTitleBaseName));

      // Stays the original title unless a renamed .jpg is found; with several .jpg matches, the
      // last one processed wins.
      String returnTitle = originalTitle;

      for(final File file : filesToUpdate)
      {
         final String fullFileName = file.getName();
         String renamedFile;

         // Example: base "Scan_old", extension "_old" and newTitle "New" give "Scannew", while an
         // extension the base does not end with gives "Scan_oldnew"; the rest of each file name
         // such as ".jpg" is kept.
         if(originalTitleBaseName.toLowerCase(locale).endsWith(extension.toLowerCase(locale)))
         {
            final String trimmedTitleBase = originalTitleBaseName.substring(0, originalTitleBaseName.length() - extension.length());
            // Pattern.quote with the (?i) flag replaces the first occurrence of the base literally
            // and ignoring case, and quoteReplacement keeps any '$' or '\' in the new title
            // literal.
            renamedFile = fullFileName.replaceFirst("(?i)" + Pattern.quote(originalTitleBaseName), Matcher.quoteReplacement(trimmedTitleBase + newTitle.toLowerCase(locale)));
         }
         else
         {
            renamedFile = fullFileName.replaceFirst("(?i)" + Pattern.quote(originalTitleBaseName), Matcher.quoteReplacement(originalTitleBaseName + newTitle.toLowerCase(locale)));
         }
          Writer writer = null;
          // The .lxml file is rewritten in place before the move below, so the renamed file
          // carries the new title.
          if (renamedFile.toLowerCase(this.locale).endsWith(".lxml")) {
              Log.i(LOG_TAG, "Rename title in lxml file");
              SerializedTitle lxmltitle = new SerializedTitle();
              final Persister persister = new Persister();
              Reader reader = null;


              try {
                  reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                  lxmltitle = persister.read(SerializedTitle.class, reader);

              } catch (Exception ex) {
                  // If reading fails, a fresh SerializedTitle is used with only its version set to
                  // this app's version. The finally block sets the new title in both cases, so the
                  // file is still rewritten.
                  lxmltitle.version = AppInfo.getOwnVersion();
                  ex.printStackTrace();
              }
              finally {
                  lxmltitle.title = newTitle;
                  closeReader(reader, file.getName());
              }

              try {
                  // Serializing into a StringWriter first means a serialization error is caught
                  // before FileOutputStream opens, and so truncates, the file.
                  final StringWriter buffer = new StringWriter();
                  persister.write(lxmltitle, buffer);
                  writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                  writer.write(buffer.toString());
              }
              catch(Exception ex)
              {
                  ex.printStackTrace();
              }
              finally
              {
                  closeWriter(writer, file.getName());
                  MediaNotifier.notifyFile(file);
              }
          } else if (renamedFile.toLowerCase(this.locale).endsWith(".jpg")) {
              // Only a .jpg file's new name becomes the return value.
              returnTitle = renamedFile;
          }

          // Files stay in the same directory; renameFile's result is not checked, so a failed move
          // leaves the file under its old name.
          final File destinationFile = new File(directory, renamedFile);
          renameFile(file, destinationFile);
      }

      return returnTitle;
   }

   /**
    * @return the title of the jpeg
    */
   public final String renameFiles(final String originalTitle, final String newTitle){
      final String originalTitleBaseName = FileNames.stripExtension(originalTitle);
      // newExtension holds newTitle cut at its last dot and lowercased, and it becomes the start
      // of every new name.
      final String newExtension = FileNames.stripExtension(newTitle).toLowerCase(locale);

      String newfilename = originalTitle;

      final File[] filesToUpdate = directory.listFiles(new BaseNameFilter(originalTitleBaseName));

      for(final File file : filesToUpdate)
      {

         // Example: originalTitle "Scan.jpg" and newTitle "Receipt.jpg" turn "Scan.LXML" into
         // "receipt" + ".lxml"; everything after the old base length is lowercased.
         final String fullFileName = newExtension + file.getName().toLowerCase(locale).substring(originalTitleBaseName.length(), file.getName().length());
         // Because the name is already lowercased, "Scan.JPG" also counts as the .jpg here.
         if(fullFileName.endsWith(".jpg")){
             newfilename = fullFileName;
         }

          final File destinationFile = new File(directory, fullFileName);

          renameFile(file, destinationFile);

      }

      // Returns originalTitle unchanged when no matched file ends in .jpg.
      return newfilename;

   }

   /**
    * Returns File.renameTo's result; MediaNotifier is told about the destination only when the
    * rename succeeded, and never about the old path.
    */
   public static boolean renameFile(final File source, final File dest){
       boolean fileRenamed = source.renameTo(dest);
       if(fileRenamed) {
           MediaNotifier.notifyFile(dest);
       }
       return fileRenamed;
   }


    /**
     * Close failures are logged instead of thrown, so the caller's next steps, such as the rewrite
     * or the media notification, still run.
     */
    private static void closeReader(final Reader reader, final String fileName) {
        try {
            if (reader != null) {
                reader.close();
            }
        }
        catch (IOException ex) {
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("Exception while closing the reader for ");
            logBuilder.append(fileName);
            logBuilder.append(" ");
            logBuilder.append(ex.getMessage());
            Log.e(LOG_TAG, logBuilder.toString());
        }
    }

    private static void closeWriter(final Writer writer, final String fileName) {
        try {
            if(writer != null) {
                writer.close();
            }
        }
        catch (IOException ex) {
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("Exception while closing the writer for ");
            logBuilder.append(fileName);
            logBuilder.append(" ");
            logBuilder.append(ex.getMessage());
            Log.e(LOG_TAG, logBuilder.toString());
        }
    }


    public static String buildRenamedName(String editedTitle, String originalTitle, final String extension, final String newTitle)
    {
        String renamedFile = null;

        // With editedTitle among the application's excluded names, the new name is newTitle cut at
        // its last dot and lowercased, followed by originalTitle's last extension.
        if(IrisApplication.getExcludedNames().contains(editedTitle))
        {
            final String originalTitleBaseName = FileNames.stripExtension(originalTitle);
            final String trimmedTitleBase = FileNames.stripExtension(newTitle).toLowerCase(AppSettings.getInstance().localization.getLocale());

            // Example: originalTitle "Scan.jpg" and newTitle "Receipt.txt" give "receipt.jpg".
            renamedFile = trimmedTitleBase + originalTitle.substring(originalTitleBaseName.length(), originalTitle.length());
        }
        else
        {
            final String originalTitleBaseName = FileNames.stripExtension(originalTitle);
            final Locale locale = AppSettings.getInstance().localization.getLocale();

            // Otherwise the name is built as in renameFilesWithTitle but from originalTitle alone;
            // for example, "Scan.jpg" with extension "x" and newTitle "New" gives "Scannew.jpg".
            if(originalTitleBaseName.toLowerCase(locale).endsWith(extension.toLowerCase(locale)))
            {
                final String trimmedTitleBase = originalTitleBaseName.substring(0, originalTitleBaseName.length() - extension.length());
                renamedFile = originalTitle.replaceFirst("(?i)" + Pattern.quote(originalTitleBaseName), Matcher.quoteReplacement(trimmedTitleBase + newTitle.toLowerCase(locale)));
            }
            else
            {
                renamedFile = originalTitle.replaceFirst("(?i)" + Pattern.quote(originalTitleBaseName), Matcher.quoteReplacement(originalTitleBaseName + newTitle.toLowerCase(locale)));
            }
        }

        return renamedFile;
    }
}
