/*
 * Deletes files under one target directory in three ways: by base name, every direct child, or the
 * whole tree. Each deletion is logged and, when it succeeds, reported through MediaNotifier.
 * deleteTarget deletes only when the target's absolute path contains the images folder path, and
 * the recursion spares that folder itself.
 */
package com.tallavia.iris.file;

import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

import java.io.File;

public class FileDeleter
{
   private static final String LOG_TAG = FileDeleter.class.getName();

   final File target;

   public FileDeleter(final File directory)
   {
      this.target = directory;
   }

   /**
    * Deletes regular files in target whose name up to the first dot equals the source name's base,
    * ignoring case; subdirectories are skipped.
    */
   public final void deleteMatching(final File source)
   {
      final String baseName = FileNames.stripAllExtensions(source.getName());
      deleteFiles(target.listFiles(new BaseNameFilter(baseName)));
   }

   public final void deleteMatching(final String title)
   {
      final String baseName = FileNames.stripAllExtensions(title);
      deleteFiles(target.listFiles(new BaseNameFilter(baseName)));
   }

   public final void deleteContents()
   {
      // listFiles gives null when target is not a listable directory. A child directory is removed
      // only if it is already empty, because File.delete does not recurse.
      final File[] files = target.listFiles();
      if(files != null)
      {
         for(final File file : files)
         {
            deleteFile(file);
         }
      }
   }

   public final void deleteTarget()
   {
      final String unwantedPath = trimTrailingSlash(IrisApplication.imagesFolder);

      // The containment test means any path with the images folder path inside it qualifies,
      // including that folder itself.
      if(target.getAbsolutePath().contains(unwantedPath))
      {
         deleteRecursively(target);
      }
      else
      {
         Log.e(LOG_TAG, "Security -> Not allowed to delete this path: " + target.getAbsolutePath());
      }
   }

   /**
    * Deletes the file or directory depending on the type of File.
    * Deletes itself if called for a file, deletes sub-directories and itself if called for a directory.
    * The images folder itself is never deleted.
    */
   private void deleteRecursively(final File file)
   {
      // Children are deleted before their parent, so each directory is empty by the time its own
      // delete runs.
      if(file.isDirectory())
      {
         for(final File child : file.listFiles())
         {
            deleteRecursively(child);
         }
      }

      if(!file.getAbsolutePath().equals(trimTrailingSlash(IrisApplication.imagesFolder)))
      {
         deleteFile(file);
      }

   }

   private static void deleteFiles(final File[] files)
   {
      if(files != null)
      {
         for(final File file : files)
         {
            if(file.isFile())
            {
               deleteFile(file);
            }
         }
      }
   }

   private static void deleteFile(final File file)
   {

      Log.i(LOG_TAG, "Deleting :" + file.getAbsolutePath());
      final boolean successfullyDeletedFile = file.delete();
      if(successfullyDeletedFile)
      {
         MediaNotifier.notifyFile(file);
      }
      else
      {
         Log.e(LOG_TAG, "Delete Failed : " + file.getAbsolutePath());
      }
   }

   private static String trimTrailingSlash(final String str)
   {
      String trimmedStr = str;

      // Only one trailing slash is removed, for example "a/b//" becomes "a/b/".
      if(str.endsWith("/"))
      {
         trimmedStr = str.substring(0, str.lastIndexOf("/"));
      }

      return trimmedStr;

   }
}
