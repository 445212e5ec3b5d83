/*
 * Orders zip entries by plain String comparison of their full names, so "part10.smil" sorts before
 * "part2.smil".
 */
package com.tallavia.books.content;

import java.util.Comparator;
import java.util.zip.ZipEntry;

final class EntryNameComparator implements Comparator {
  final EpubArchive archive;

  EntryNameComparator(EpubArchive archive) {
    this.archive = archive;
  }

  @Override
  public final int compare(Object arg0, Object arg1) {
    final ZipEntry entry1 = (ZipEntry) arg0;
    final ZipEntry entry2 = (ZipEntry) arg1;
    return entry1.getName().compareTo(entry2.getName());
  }
}
