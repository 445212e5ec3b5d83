/*
 * Holds one displayed page: its pagenum id, the paragraph ids to render, and its 1-based split
 * index.
 */
package com.tallavia.books.content;

public final class BookPage {

  public BookPage(String pageId, String[] paragraphIds, int pageNumber) {
    this.pageId = pageId;
    this.paragraphIds = paragraphIds;
    this.pageNumber = pageNumber;
  }

  public final int pageNumber;
  public final String pageId;
  public final String[] paragraphIds;
}
