package com.tallavia.iris.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.segmentation.CharAttributes;
import com.tallavia.iris.ocr.segmentation.JapaneseCorrector;
import com.tallavia.iris.ocr.segmentation.KoreanCorrector;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Zone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Vector;

/** Rules applied to recognized text: garbage zones and the Japanese and Korean corrections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrisApplication.class)
public class OcrRulesTest {

    @BeforeClass
    public static void installVoices() throws Exception {
        // Reuses the voice install of OcrServicesTest, so both classes run against the same
        // installed voices whichever runs first.
        OcrServicesTest.installVoices();
    }

    /** A line whose characters are 20 pixels wide and 50 high, from (100, top). */
    private static Line line(int zone, int top, String text) {
        Rect rect = new Rect(100, top, 100 + 20 * text.length(), top + 50);
        Line line = Line.create(zone, text, rect, false);
        // Character i spans x from 100 + 20i to 118 + 20i, so neighbouring boxes leave a 2-pixel
        // gap; for "abc" the boxes start at 100, 120 and 140, and the line rectangle ends at 160.
        for (int i = 0; i < text.length(); i++)
            line.addChar(new CharAttributes(new Rect(100 + 20 * i, top, 118 + 20 * i, top + 50), 12));
        return line;
    }

    private static Zone zone(int id, boolean last, String text) {
        // The zone id also sets the top: zone 0 sits at y 0, zone 1 at y 200, zone 2 at y 400, so
        // 50-pixel lines never overlap and insertion order matches vertical order.
        Line line = line(id, 200 * id, text);
        Vector<Rect> rects = new Vector<Rect>();
        rects.add(new Rect(line.rectangle));
        Zone zone = new Zone(rects);
        zone.add(line);
        // The last flag fills both boolean slots of the zone info; in the page test only zone 2
        // gets true.
        zone.setInfo(new OcrZoneInfo(id, last, last));
        return zone;
    }

    @Test
    public void accuratePageDropsNoiseAndSmallFragments() {
        Page page = Page.create();
        page.setLanguage("en-US");
        page.setAccurate();

        page.insertInOrder(zone(0, false, "The quick brown fox "));
        page.insertInOrder(zone(1, false, "~ | ^ ~ | "));
        page.insertInOrder(zone(2, true, "x "));

        // Only zone 0's text is left: the symbol zone contributes no text and the "x " fragment is
        // removed.
        assertEquals("The quick brown fox ", page.getText());
        // The noise became a picture; the fragment, too small for one, is gone.
        assertEquals(2, page.getZones().size());
        assertTrue(page.getZones().getById(1).isImageZone());
    }

    @Test
    public void asianCorrectionsFollowTheNeighbouringScript() {
        Line japanese = line(0, 0, "ソ力ト山エ川");
        new JapaneseCorrector().correctCharacters(japanese);
        // Between the katakana ソ and ト, the kanji 力 becomes katakana カ; between the kanji 山 and 川,
        // the katakana エ becomes kanji 工.
        assertEquals("ソカト山工川", japanese.text);

        Line korean = line(0, 0, "가＜나＞");
        new KoreanCorrector().correctCharacters(korean);
        // The full-width less-than and greater-than signs between Hangul become the angle brackets
        // 〈 and 〉.
        assertEquals("가〈나〉", korean.text);
    }
}
