/*
 * Accepts a file name when the part before its first dot equals the stored base name ignoring
 * case, so "A.b.jpg" matches "a".
 */
package com.tallavia.iris.file;

import java.io.File;
import java.io.FilenameFilter;

public final class BaseNameFilter implements FilenameFilter
{
   final String baseName;

   public BaseNameFilter(final String baseName)
   {
      this.baseName = baseName;
   }

   @Override
   public final boolean accept(final File dir, final String filename)
   {
      return FileNames.stripAllExtensions(filename).equalsIgnoreCase(baseName);
   }
}
