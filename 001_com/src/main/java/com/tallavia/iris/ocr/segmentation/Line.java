package com.tallavia.iris.ocr.segmentation;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.geometry.RectDistance;

import java.util.LinkedList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single line of text in a zone of the image.
 */
public class Line implements ISegmentationConstants {

   /** Logging facility **/
   private static final String TAG = Line.class.getName();

   /** This instance's character corrector **/
   private static LineCorrector corrector;

   /**
    * Instantiate the character corrector matching the available languages.
    */
   static {
      if (VoiceManager.getInstance().hasLanguage("ja-JP")) {
         Log.i(TAG, "Choosing Japanese line corrector");
         corrector = new JapaneseCorrector();
      } else if (VoiceManager.getInstance().hasLanguage("ko-KR")) {
         Log.i(TAG, "Choosing Korean line corrector");
         corrector = new KoreanCorrector();
      } else {
         Log.i(TAG, "Choosing Standard line corrector");
         corrector = new LineCorrector();
      }
   }

   public static final Pattern NON_WHITESPACE_PATTERN = Pattern.compile("[^\\u0009\\u000A\\u000B\\u000C\\u000D\\u0020\\u0085\\u00A0\\u1680\\u180E\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200A\\u200B\\u2028\\u2029\\u202F\\u205F\\u3000]+");

   private static final Pattern LIST_ITEM_DASH_PATTERN = Pattern.compile("^-\\s+");
   private static final Pattern LIST_ITEM_ALPHANUMERIC_PATTERN = Pattern.compile("^(" + "([0-9]+|[a-zA-Z])" + "[.\\)]" + ")+" + "([0-9]+|[a-zA-Z])" + "?\\s+");

   protected Vector<CharAttributes> characterAttributes = new Vector<CharAttributes>();
   protected Vector<Word> words = new Vector<Word>();

   public String text = "";
   public Rect rectangle = null;
   public boolean lastLineOfPage = false, endParagraph;
   private Boolean isListItem = null;
   public int textOnlyWidth = 0;
   private final Pattern EXCLUDE_PUNCTUATION, captureMissingSpacesAfter, captureMissingSpacesBefore;
   private LineId lineId = new LineId();

   /**
    * Line's Factory. Use this method to create a corrected instance of a Line.
    * Depending on what voices are available, a corrected instance of a JapaneseLine or ChineseLine
    * can be returned.
    * 
    * @param rect The rectangle occupied by the line.
    * @param text The text inside the line.
    * @return An instance of Line.
    */
   public static Line create(int zone, String text, Rect rect, boolean endParagraph) {
      String singleQuotesExt = "", doubleQuotes = "";
      if (VoiceManager.getInstance().isCjkPrimary) {
         singleQuotesExt = Character.toString('\u300d') + Character.toString('\u300f');
         doubleQuotes = Character.toString('\u300c') + Character.toString('\u300e');
      }
      if (VoiceManager.getInstance().isKorean()) {
         singleQuotesExt += Character.toString('\uff0c');
         singleQuotesExt += Character.toString('\uff0e');
         singleQuotesExt += Character.toString('\uff09');
         doubleQuotes += Character.toString('\uff08');
      }
      if (VoiceManager.getInstance().isJapanese()) {
         return new JapaneseLine(zone, text, rect, endParagraph, singleQuotesExt, doubleQuotes);
      } else if (VoiceManager.getInstance().isChinese()) {
         return new ChineseLine(zone, text, rect, endParagraph, singleQuotesExt, doubleQuotes);
      } else {
         return new Line(zone, text, rect, endParagraph, singleQuotesExt, doubleQuotes);
      }
   }

   protected Line(int zone, String text, Rect rect, boolean endParagraph, String singleQuotesExt, String doubleQuotesArgument) {
      this.lineId.zone = zone;
      this.rectangle = rect;
      this.text = text;
      this.endParagraph = endParagraph;
      // punctuation that closes, or follows, a word
      String singleQuotes = singleQuotesExt + ",\\.:;!?\\]\\)\\}\u2026\u201d\u00bb";

      // punctuation that opens, or precedes, a word
      String singleQuotesBefore = doubleQuotesArgument + "\u00bf\u00a1\\[\\(\\{\u2022\u201c\u00ab";
      final String doubleQuote = "\"";
      final String throwAwayQuote = "'";
      String specialCharacters = singleQuotes + singleQuotesBefore + doubleQuote + throwAwayQuote;
      String patternString = "[^" + specialCharacters + "]+([" + specialCharacters + "][^" + specialCharacters + "]+)*";

      this.EXCLUDE_PUNCTUATION = Pattern.compile(patternString);
      this.captureMissingSpacesAfter = Pattern.compile("[" + singleQuotes + "]([^\\s\u00a0" + singleQuotes + "\\d])");
      this.captureMissingSpacesBefore = Pattern.compile("[^\\s\u00a0" + singleQuotesBefore + "]([" + singleQuotesBefore
            + "])");
   }

   /**
    * Return whether this line has text.
    * 
    * @return true if line has text, false otherwise
    */
   public boolean hasText() {
      return !this.text.isEmpty();
   }

   /**
    * Return the line's full text.
    * 
    * @return the line's text.
    */
   public String getText() {
      return this.text;
   }

   /**
    * Return whether this line starts with a bullet or the like.
    * 
    * @return true or false.
    */
   public boolean isListItem() {
      if (this.isListItem == null) {
         this.isListItem = !this.text.isEmpty() && (this.text.charAt(0) == '\u2022' || this.text.charAt(0) == '\n' || LIST_ITEM_DASH_PATTERN.matcher(this.text).find()
               || LIST_ITEM_ALPHANUMERIC_PATTERN.matcher(this.text).find());

         if (this.isListItem) {
            new StringBuilder("List item detected: ").append(this.text);
         }
      }
      return this.isListItem;
   }

   public void setId(int zone, int lineNumber) {
      this.lineId.zone = zone;
      this.lineId.line = lineNumber;
   }

   public LineId getId() {
      return this.lineId;
   }

   /**
    * Return whether this line is vertical.
    * 
    * @return true or false.
    */
   public boolean vertical() {
      return false;
   }

   public boolean intersects(Rect rect, boolean centerOnly) {
      if (centerOnly) {
         return this.rectangle.contains(rect.centerX(), rect.centerY());
      } else {
         return Rect.intersects(this.rectangle, rect);
      }
   }

   /**
    * Return the line's full text, optionally marking the end of paragraphs.
    * 
    * @param markEndParagraph
    *           true to mark the last line of a paragraph.
    * @return
    *         text, possibly with end-of-paragraph marks.
    */
   public String getTextEx(boolean markEndParagraph) {
      if (markEndParagraph && this.endParagraph) {
         return (this.text + " >>  " + "\n" + "\n");
      }
      return this.text;
   }

   /**
    * Return the number of characters in the line's full text, optionally indicating whether
    * paragraph end marks are present.
    * 
    * @param markEndParagraph
    *           true to take into account an extra 7 characters at end of paragraph.
    * @return
    *         the number of characters in the line's text.
    */
   public int getLengthEx(boolean markEndParagraph) {
      int l = this.text.length();
      if (markEndParagraph && this.endParagraph) {
         l += 7;
      }
      return (l);
   }

   /**
    * @return the text of this line
    *          to be used for the tts engine
    */
   public String getTextForTTS() {
      return this.text;
   }

   /**
    * Add the attributes of a character; they are used to calculate the words of the line.
    * 
    * @param charAch
    *           the attributes of the next character
    */
   public void addChar(CharAttributes charAch) {
      this.characterAttributes.add(charAch);
   }

   public void setWords(Vector<Word> words) {
      this.words.clear();
      for (Word word : words) {
         this.words.add(word);
      }
   }

   /**
    * Return the words of this line.
    * 
    * @return the words of this line
    */
   public Vector<Word> getWords() {
      if ((this.words.isEmpty()) && (this.characterAttributes.size() > 0)) {
         Log.e(TAG, "getWords called before CalculateWords!");
      }
      return this.words;
   }

   /**
    * Return the summed width of the words, or the width of the line when it has no words.
    *
    * @return the width taken by text only
    */
   public int getTextOnlyWidth() {
      if (this.textOnlyWidth != 0) {
         //already assigned
         return this.textOnlyWidth;
      }
      //else, must sum widths of words
      if (this.words.isEmpty()) {
         return this.rectangle.width();
      }

      for (Word word : this.words) {
         this.textOnlyWidth += word.rectangle.width();
      }
      return this.textOnlyWidth;
   }

   /**
    * @return the word at this character position, or null if the line has no word
    */
   public Word getWord(int charPos) {
      int index = getWordIndex(charPos);
      if (index != -1) {
         return this.words.get(index);
      } else {
         return null;
      }
   }

   public int getWordIndex(int charPos) {
      this.words = getWords();
      if (this.words.size() == 0) {
         Log.w(TAG, "getWordIndex -> line has NO WORD");
         return -1;
      } else {
         return wordBinarySearch(charPos);
      }
   }

   /**
    * On a line, return the word nearest to the x position of the window's top-left corner.
    * 
    * @param window
    *           the window to be tested
    * @return
    *         the Word
    */
   public Word getWordFromWindow(Rect window) {
      return wordBinarySearch(new Point(window.left, window.top));
   }

   /**
    * Return the word from this point.
    * This method relies on this Line being horizontal !
    * 
    * @return
    *         the Word
    * @param point
    *           the point to be tested
    *           On a line, return the nearest word to the x position of this point
    */
   public Word getWordFromPoint(Point point) {
      return wordBinarySearch(point);
   }

   public void applyCharacterCorrections(boolean specialCorrections) {
      corrector.correctCharacters(this);

      if (specialCorrections) {
         this.text = this.text.replace('_', ' ');
      }
   }

   public int compareTo(Point point) {
      if (point.y <= this.rectangle.top) {
         return (-1);
      } else if (this.rectangle.bottom < point.y) {
         return (1);
      } else {
         return (0);
      }
   }

   protected int compareWordTo(Word word, Point point) {
      Rect rectangle = word.rectangle;
      if (point.x <= rectangle.left) {
         return (-1);
      } else if (rectangle.right < point.x) {
         return (1);
      } else {
         return (0);
      }
   }

   private int compareWordTo(Word word, int charPos) {
      if (charPos < word.startPos) {
         return (-1);
      } else if (word.endPos < charPos) {
         return (1);
      } else {
         return (0);
      }
   }

   protected void calculateWords(int dpi, boolean extractLettrines, boolean isNew, Line prevLine) {
      if (this.words.isEmpty()) {
         boolean insensitiveAppended = false;
         LinkedList<Integer> phones = new LinkedList<Integer>();
         for (Matcher matcher = PHONE_PATTERN.matcher(this.text); matcher.find();) {
            StringBuilder sb = new StringBuilder(this.text);
            sb.replace(matcher.start(), matcher.end(), matcher.group().replaceAll(" ", Character.toString('\u00a0')));
            this.text = sb.toString();
            phones.add(Integer.valueOf(matcher.start()));
         }

         int charsEaten = 0;
         String[] split = this.text.split(" ") ;
         if (split.length == 0) {
            split = new String[]{ this.text } ;
         }

         if (prevLine != null) {
            if (!prevLine.endParagraph) { // List item detection
               if (isListItem()) {
                  this.text = "\n" + this.text;
                  split[0] = "\u200b" + split[0]; // mark the list item with a zero-width space
                  if (isNew) {
                     CharAttributes firstCharAtt = this.characterAttributes.get(0);
                     this.characterAttributes.insertElementAt(new CharAttributes(firstCharAtt.rectangle, firstCharAtt.pointSize), 0);
                  }
               }
            }
         }

         int i = 0;
         while (i < split.length) {
            String wordString = split[i] ;
            int wordDelimiterLength = 2;
            boolean preventNextWordMerge = true;
            boolean excludePunctuation = false;
            int excludeStart = 0;
            int excludeEnd = -1;

            for (Matcher urlMatcher = HYPERLINK_PATTERN.matcher(wordString); urlMatcher.find();) {
               excludeEnd = wordString.length() - 1;
               excludePunctuation = true;
               break;
            }

            if (!excludePunctuation) {
               // detect parentheses, commas, dots and the likes surrounding the word
               int splitPos = Integer.MAX_VALUE;
               Matcher missingSpaceMatcher = this.captureMissingSpacesBefore.matcher(wordString);
               if (missingSpaceMatcher.find()) {
                  splitPos = missingSpaceMatcher.start(1);
                  wordDelimiterLength = 1;
               }

               missingSpaceMatcher = this.captureMissingSpacesAfter.matcher(wordString);
               if (missingSpaceMatcher.find()) {
                  splitPos = Math.min(splitPos, missingSpaceMatcher.start(1));
                  wordDelimiterLength = 1;
               }

               if (splitPos != Integer.MAX_VALUE) {
                  // the remainder is handled in the next iteration
                  String word = wordString.substring(0, splitPos);
                  preventNextWordMerge = false;
                  split[i] = wordString.substring(splitPos);
                  wordString = word ;
               }

               if (wordString.length() == 0) {
                  charsEaten += 1;
                  if (preventNextWordMerge) {
                     i++;
                  }
                  continue;
               }

               // phone numbers are kept whole
               if (!phones.isEmpty()) {
                  if (phones.getFirst().intValue() == charsEaten) {
                     phones.removeFirst();
                     excludePunctuation = true;
                     excludeStart = 0;
                     excludeEnd = wordString.length() - 1;
                  }
               }

               if (!excludePunctuation) {
                  // range of the word without its surrounding punctuation
                  Matcher exclusionMatcher = this.EXCLUDE_PUNCTUATION.matcher(wordString);
                  if (exclusionMatcher.find()) {
                     excludeStart = exclusionMatcher.start();
                     excludeEnd = exclusionMatcher.end() - 1;
                  }
               }
            } // end of split decision

            int pointSize = 10;
            int charIndexEnd = charsEaten + wordString.length() - 1;
            int rectLeft = 0;
            int rectRight = 0;
            Rect wordRect, baseRect;
            Point originRect;

            if (isNew) {
               pointSize = this.characterAttributes.get(charsEaten).pointSize;
               // guard against a word ending past the character attributes
               if (charIndexEnd >= this.characterAttributes.size()) {
                  charIndexEnd = this.characterAttributes.size() - 1;
                  Log.e(TAG, "ArrayIndexOutOfBoundsException was avoided");
                  excludeEnd = charIndexEnd - charsEaten;
               }
               baseRect = this.characterAttributes.elementAt(charsEaten).rectangle;
               rectLeft = this.characterAttributes.elementAt(charsEaten + excludeStart).rectangle.left;
               rectRight = (excludeEnd != -1) ? this.characterAttributes.elementAt(charsEaten + excludeEnd).rectangle.right : rectLeft;
               wordRect = new Rect(rectLeft, this.rectangle.top, rectRight, this.rectangle.bottom);
               originRect = new Point(baseRect.left, this.rectangle.top);
            } else {
               wordRect = new Rect(charsEaten, this.rectangle.top, charIndexEnd, this.rectangle.bottom);
               originRect = new Point(charsEaten, this.rectangle.top);
               baseRect = new Rect(charsEaten, this.rectangle.top, charsEaten + 1, this.rectangle.top);
            }

            Word newWord = new Word(charsEaten, charIndexEnd, excludeStart, excludeEnd, wordString, originRect, wordRect, pointSize);
            newWord.specialWord = excludePunctuation;
            if (extractLettrines) {
               if (dpi <= 0) {
                  dpi = 300;
                  Log.e(TAG, "calculateWords -> DPI is NULL, using default value=" + dpi);
               }
               checkWordForLettrine(newWord, charsEaten, charIndexEnd, dpi);

               if (charsEaten == 0) { // only for first character/word
                  CharAttributes ocrCharAttributes;
                  final int nbrAttrs = this.characterAttributes.size();
                  if (nbrAttrs > charIndexEnd + 2 && wordString.length() == 1 && split.length > i + 1) { // next word exists
                     ocrCharAttributes = this.characterAttributes.get(charIndexEnd + 2);
                     if (baseRect.height() > ocrCharAttributes.height() * 3) {
                        Log.i(TAG, "--- calculateWords -> SINGLE-LETTER LETTRINE DETECTED : single-letter " + text.substring(charsEaten, charsEaten + 1)
                              + " height=" + baseRect.height() + " nextWord= " + split[i + 1] + " height=" + ocrCharAttributes.height() + " line="
                              + text);
                        int maxBottom = 0;
                        // recalculate bottom and height of word-line and lettrine
                        if (nbrAttrs > 2) {
                           for (int k = 2; k < nbrAttrs; k++) {
                              maxBottom = Math.max(this.characterAttributes.get(k).rectangle.bottom, maxBottom);
                           }
                        } else {
                           maxBottom = this.rectangle.bottom;
                        }
                        // lettrine and word-line have the same top as original, same bottom, word-line goes from second char
                        this.rectangle = new Rect(this.rectangle.left, this.rectangle.top, this.rectangle.right, maxBottom);
                        // merge word and word-after
                        String nextWord = preventNextWordMerge ? split[i + 1] : split[i];

                        int nextWordEnd = nextWord.length() + charIndexEnd + 1;
                        newWord.lettrinePointSize = pointSize;
                        newWord.lettrineRect = new Rect(baseRect.left, this.rectangle.top, baseRect.right, baseRect.bottom);
                        newWord.text = wordString + nextWord;
                        newWord.rectangle = new Rect(this.characterAttributes.elementAt(charIndexEnd + 1).rectangle.left, this.rectangle.top,
                              this.characterAttributes.elementAt(nextWordEnd).rectangle.right, this.rectangle.bottom);
                        newWord.pointSize = this.characterAttributes.get(charIndexEnd + 2).pointSize; // skip lettrine
                        newWord.startPos = 0;
                        newWord.endPos = nextWordEnd;
                        if (newWord.lettrinePointSize <= newWord.pointSize) {
                           // estimate the lettrine's point size from the heights
                           newWord.lettrinePointSize = newWord.pointSize * newWord.lettrineRect.height() / newWord.rectangle.height();
                        }
                        charIndexEnd += nextWord.length() + 1;

                        i++;

                        insensitiveAppended = true;
                     }
                  }
               }
            }

            this.words.add(newWord);
            // replication of spaces from parsing
            charsEaten = charIndexEnd + wordDelimiterLength;
            if (preventNextWordMerge) { // no split at parentheses etc.
               i++;
            }
         }

         if (insensitiveAppended) {
            this.text = "";
            for (Word word : this.words) {
               this.text += word.text;
               this.text += " ";
            }
            Log.i(TAG, "Text rebuilt -> " + this.text);
         }

         this.characterAttributes.clear();
      }
   }

   /**
    * Detect whether the OCR word starts with a lettrine and, if so, update the word and the line.
    * 
    * @param ocrWord
    *           OCR word
    * @param wordStartChar
    *           start of the OCR word
    * @param wordEndChar
    *           end of the OCR word
    * @param dpi
    *           DPI value
    * @return a boolean that returns True if a lettrine is detected else False.
    */
   private boolean checkWordForLettrine(Word ocrWord, int wordStartChar, int wordEndChar, int dpi) {
      boolean isLettrineDetected = false;
      // only words of more than one letter
      if (ocrWord.text.length() > 1) {
         CharAttributes firstCharAtt = this.characterAttributes.get(wordStartChar);
         CharAttributes nextCharAtt = this.characterAttributes.get(wordStartChar + 1); // second letter
         CharAttributes lastCharAtt = this.characterAttributes.get(wordEndChar);
         CharAttributes charAtt;
         // the first letter must be over three times as tall as the second one
         if ((firstCharAtt.height() > nextCharAtt.height() * 3) && Character.isLetter(this.text.charAt(wordStartChar + 1))) {
            Log.i(TAG, "--- checkWordForLettrine -> LETTRINE DETECTED in Word : " + ocrWord.text + " DPI=" + dpi + " first letter: (height="
                  + firstCharAtt.height() + ", ptSize=" + ocrWord.pointSize + ") last letter:" + this.text.charAt(wordEndChar));
            int yWordTop = Integer.MAX_VALUE;
            int yNonLettrineBottom = 0;
            int yLineBottom = 0;

            for (int k = wordStartChar + 1; k < this.characterAttributes.size(); k++) {
               charAtt = this.characterAttributes.get(k);
               if (k < wordEndChar + 1) { // tallest of the word's remaining letters
                  yNonLettrineBottom = Math.max(yNonLettrineBottom, charAtt.height());
               }
               yWordTop = Math.min(yWordTop, charAtt.rectangle.top);
               yLineBottom = Math.max(yLineBottom, charAtt.rectangle.bottom);
            }

            if (firstCharAtt.height() > yNonLettrineBottom * 3) {
               // point size estimated from the letter height
               ocrWord.pointSize = yNonLettrineBottom * 100 / dpi;
               ocrWord.lettrinePointSize = firstCharAtt.pointSize;
               ocrWord.lettrineRect = firstCharAtt.rectangle;
               this.rectangle = new Rect(this.rectangle.left, yWordTop, this.rectangle.right, yLineBottom);
               ocrWord.rectangle = new Rect(nextCharAtt.rectangle.left, yWordTop, lastCharAtt.rectangle.right, yLineBottom);
               isLettrineDetected = true;
            }
         }
      }

      return isLettrineDetected;
   }

   /**
    * Search a word position based on a character position
    * 
    * @param charPos
    *           the character position which uniquely identifies a word
    * @return index of the word corresponding to this char. position
    */
   protected final int wordBinarySearch(int charPos) {
      Vector<Word> words = getWords();
      int index = 0;
      int low = 0;
      int high = words.size() - 1;

      while (low <= high) {
         int mid = ((low + high) >>> 1);
         Word midVal = words.get(mid);
         int cmp = compareWordTo(midVal, charPos);
         if (cmp < 0) {
            high = mid - 1;
         } else if (cmp > 0) {
            low = mid + 1;
         } else {
            return (mid);
         }
      }
      index = Math.min(words.size() - 1, low);
      return (index);
   }

   /**
    * Search a word based on a point position
    * with a binary search method
    * 
    * @param origin
    *           the point position which identifies a word
    * @return the word containing the x position of this point
    *         or, if none does, the nearest word
    */
   protected final Word wordBinarySearch(Point origin) {
      Vector<Word> words = getWords();
      Word midVal;
      int low = 0;
      int high = words.size() - 1;
      int index;

      while (low <= high) {
         int mid = (low + high) >>> 1;
         midVal = words.get(mid);
         int cmp = compareWordTo(midVal, origin);
         if (cmp < 0) {
            high = mid - 1;
         } else if (cmp > 0) {
            low = mid + 1;
         } else { // the point lies within this word
            return (midVal);
         }
      }
      // no word contains the point: choose the nearest one
      index = Math.min(words.size() - 1, low);
      if (index < 0) {
         return null;
      }
      midVal = words.get(index);
      if (index == 0) {
         new StringBuilder("wordBinarySearch --> Using first word: <").append(
               midVal.text).append("> with ").append(midVal.rectangle).append(
                     " for origin ").append(origin);
      } else { // we hover a space
         Word currentWord = midVal;
         midVal = words.get(index - 1);
         if (distanceToWord(origin, midVal.rectangle) <= distanceToWord(origin, currentWord.rectangle)) { // word before
            // is at least as near
            new StringBuilder("wordBinarySearch --> Using word before: <").append(
                  midVal.text).append("> with ").append(midVal.rectangle).append(
                        " for origin ").append(origin);
         } else {
            midVal = currentWord;
         }
      }

      return midVal;
   }

   protected int distanceToWord(Point origin, Rect rectangle) {
      return RectDistance.horizontalDistance(origin.x, rectangle);
   }

   protected int distanceToLine(Point origin, Rect rectangle) {
      return RectDistance.verticalDistance(origin.y, rectangle);
   }

   /**
    * @return double Returns the ratio of overlap (intersect) between one line and its following as a double : 1 if full overlap, 0
    *         if nothing
    */
   public double getHorizontalIntersectionRatio(Rect newRect) {
      return (double) (Math.min(this.rectangle.right, newRect.right) - Math.max(this.rectangle.left, newRect.left)) / this.rectangle.width();
   }

   public boolean isHorizontallyAligned(Rect otherRect) {
      return (this.rectangle.top + (this.rectangle.height() / 4)) >= otherRect.top;
   }
}
