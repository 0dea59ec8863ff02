/*
 * Checks two canvas helpers on a started game by reflection. One is insertScore, which keeps the
 * five best scores in descending order and stores them across a restart. The other is wrapText,
 * which splits text at line marks and at a pixel width.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import org.junit.After;
import org.junit.Test;

public class MenuRulesTest {

    private Play play;

    @After
    public void stop() {
        play.stop();
    }

    @Test
    public void highScoresKeepTheBestFiveInOrderAcrossRestart() throws Exception {
        play = Play.start();
        // 100 enters while five places are free and is pushed out later, so it still counts as a
        // stored record.
        for (int score : new int[] {1000, 100, 200, 300, 400, 500}) {
            insertScore(score);
        }
        insertScore(400); // a tie goes below the equal score, pushing out the lowest
        insertScore(300); // a tie with the lowest does not enter
        insertScore(50);
        int[] best = {1000, 500, 400, 400, 300};
        assertArrayEquals(best, (int[]) play.get("hiScores"));
        // Seven insertions entered the top five when made, so seven records were written. The tied
        // 300 and the 50 wrote none.
        assertEquals(7, MenuJobsTest.storedScores().size());
        play = play.restart();
        assertArrayEquals(best, (int[]) play.get("hiScores"));
    }

    private void insertScore(int score) throws Exception {
        play.set("score", score);
        play.call("insertScore", new Class<?>[0]);
    }

    @Test
    public void wrapTextBreaksAtMarksAndWidth() throws Exception {
        play = Play.start();
        // Both '\n' and '&' break a line, and a width of 1000 forces no other break.
        assertArrayEquals(new String[] {"ab", "cd", "ef"}, wrap("ab\ncd&ef", 1000));
        assertEquals(1, play.get("highlightLine")); // the line '&' ends
        Font font = (Font) play.get("font");
        String text = "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03";
        // The width is two characters plus one pixel, so each line must stay strictly narrower and
        // hold at most two characters.
        int width = font.stringWidth(text.substring(0, 2)) + 1;
        String[] lines = wrap(text, width);
        // Joining the lines gives back the whole text, so wrapping drops no character.
        assertEquals(text, String.join("", lines));
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) < width);
        }
    }

    private String[] wrap(String text, int width) throws Exception {
        return (String[]) play.call("wrapText", new Class<?>[] {String.class, int.class}, text, width);
    }
}
