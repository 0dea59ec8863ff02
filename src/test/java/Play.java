import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless mode and plays it through key presses. */
final class Play {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    final MIDlet midlet;
    final GameCanvas game;

    private Play(MIDlet midlet, GameCanvas game) {
        this.midlet = midlet;
        this.game = game;
    }

    /** Starts a new MIDlet with an empty in-memory record store. */
    static Play start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "Main"});
        final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
        return new Play(midlet, (GameCanvas) Display.getDisplay(midlet).getCurrent());
    }

    /**
     * Ends the game loop and waits until its thread has destroyed the MIDlet, so a finished test
     * leaves no thread playing (a late destroy would hit the next test's MIDlet, the current one).
     */
    void stop() {
        set("running", false);
        Thread loop = (Thread) get("gameThread");
        try {
            loop.join(60000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (loop.isAlive()) {
            fail("game loop still running");
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Presses and releases a key, waiting until the game loop has read it. */
    void key(int code) throws Exception {
        press(code);
        release(code);
    }

    /** Presses a key and holds it: waits until the game loop has read it. */
    void press(int code) throws Exception {
        invoke("keyPressed", code);
        waitFor(() -> (Integer) get("keyCode") == -99);
    }

    void release(int code) throws Exception {
        invoke("keyReleased", code);
    }

    /** Waits until the screen state is the given one. */
    void waitState(int state) throws InterruptedException {
        waitFor(() -> state() == state);
    }

    int state() {
        return (Byte) get("screenState");
    }

    /** From the main menu: new game, story, plane choice and loading, up to play with tips closed. */
    void newGame(int plane) throws Exception {
        key(SOFT_LEFT);
        waitState(17);
        key(SOFT_LEFT);
        waitState(13);
        while (state() == 13) {
            key(SOFT_LEFT);
        }
        waitState(11);
        // left and right each switch between the two planes
        while ((Integer) get("plane") != plane) {
            key(plane == 0 ? LEFT : RIGHT);
        }
        key(SOFT_LEFT);
        while (state() == 13) { // a stage briefing, if one is shown
            key(SOFT_LEFT);
        }
        waitState(14);
        while (state() == 14) {
            key(SOFT_LEFT);
        }
        waitState(3);
    }

    /** From the title: opens the main menu. */
    void menu() throws Exception {
        waitState(1);
        key(FIRE);
        waitFor(() -> (Byte) get("inputPhase") == 1);
    }

    Object get(String name) {
        try {
            return field(name).get(game);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, Object value) {
        try {
            field(name).set(game, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(game, args);
    }

    private void invoke(String name, int code) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(name, int.class);
        m.setAccessible(true);
        m.invoke(game, code);
    }

    static Field field(String name) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    static boolean destroyed(MIDlet midlet) throws Exception {
        Field f = MIDlet.class.getDeclaredField("destroyed");
        f.setAccessible(true);
        return f.getBoolean(midlet);
    }

    /**
     * Ends this MIDlet and starts Main again in the same emulator, as a phone relaunches an
     * application: record stores stay (a new Headless.main would start a new empty memory store).
     */
    Play restart() throws Exception {
        stop();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        final MIDlet next = MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(next).getCurrent() instanceof GameCanvas);
        return new Play(next, (GameCanvas) Display.getDisplay(next).getCurrent());
    }
}
