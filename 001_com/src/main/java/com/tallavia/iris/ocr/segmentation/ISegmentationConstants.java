package com.tallavia.iris.ocr.segmentation;

import java.util.regex.Pattern;

public interface ISegmentationConstants
{
    String PARAGRAPH_MARKER = " >>  \n\n";
    final char LIST_ITEM_SEPARATOR = '\n';
    /**
     * ImageInfo uses this until a real value is set.
     */
    int DEFAULT_DPI = 300;
    float PARAGRAPH_JUSTIFIED_LINE_RATIO = 0.5f;  //  maximum percentage of justified lines for which a paragraph will not be split
    float PARAGRAPH_JUSTIFIED_TOLERANCE = 0.03f;   // maximum left position variation of a line of a justified paragraph in % of the page width 
    int GARBAGE_IN_IMAGE_MIN_CHARS = 10;   //  the minimum number characters in a single line of text that indicate the page contains text without any background image.
    boolean SHOW_LINES_AND_ZONES = false;
    boolean SHOW_GARBAGE = false;
    boolean SHOW_END_PARA = false;
    int PARTIAL_TEXT_MIN_LINES_IN_PAGE = 5; // if the image has no text and no columns, the number of lines it takes to consider the image empty.
    int PARTIAL_TEXT_MAX_CHARS = 32;  //  page with less than this amount of characters and several lines is considered garbage
    /**
     * This value is used to specify the horizontal range in which contiguous
     * text on a page is expected.  If the left and right handles of the zone
     * are within this range, we will assume that there aren't any multiple
     * columns present on the page
     */
    int PARTIAL_TEXT_COLUMN_MARGIN = 64;
    int PARTIAL_TEXT_MARGIN = 32;
    int LETTRINE_DETECTION_FACTOR = 3;
    int PARAGRAPH_MIN_LINES_PER_ZONE = 5;
    /**
     * Used for lines created before they are numbered, as NuanceOcrLayout does.
     */
    int INVALID_LINE_NUMBER = -1;
    
    // application-level generic regular expressions for detecting links and phone numbers
    Pattern HYPERLINK_PATTERN = Pattern.compile("([a-zA-Z]{3,5}:\\/\\/|www\\.)([^\\s]+)|([-\\w\\.]+@[\\w\\.]+)");
    /**
     * Optional +country code, then a 1 to 4 digit area code with optional parentheses, then groups
     * of 3 and 4 digits. Each separator is a single dash or whitespace, e.g. "(555) 123-4567".
     */
    Pattern PHONE_PATTERN = Pattern.compile("(\\(?\\+\\d{1,4}\\)?)?\\(?\\d{1,4}\\)?(-|\\s)\\d{3}(-|\\s)\\d{4}");
}
