/*
 * Checks that the menu cursor starts at 0 and wraps both ways: UP from 0 gives 5, and DOWN twice
 * from 5 gives 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class StartTest {

    private Play play;

    @After
    public void stop() {
        play.stop();
    }

    @Test
    public void titleOpensMenuWhoseCursorWraps() throws Exception {
        play = Play.start();
        play.menu();
        assertEquals(0, play.get("menuCursor"));
        play.key(Play.UP);
        assertEquals(5, play.get("menuCursor"));
        play.key(Play.DOWN);
        play.key(Play.DOWN);
        assertEquals(1, play.get("menuCursor"));
    }
}
