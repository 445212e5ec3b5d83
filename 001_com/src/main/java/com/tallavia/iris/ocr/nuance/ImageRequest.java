/*
 * Mutable request fields; defaults mean a non-camera, non-background, no-text-output request.
 */
package com.tallavia.iris.ocr.nuance;

final class ImageRequest  {
  public String imagePath = "";
  public boolean fromCamera = false;
  public boolean startedInBackground = false;
  public boolean saveResultsToTxt = false;
}
