import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 1 and 13: the game's window opens with its board, bar and countdown, and closing it ends the program. */
@TestMethodOrder(OrderAnnotation.class)
class StartAndQuitTest {
	/**
	 * Built at class load, so the window is open before the first test.
	 */
	static final GameWindow window = new GameWindow();

	@Test
	@Order(1)
	void startShowsBoardBarAndCountdown() {
		assertEquals("Birdie TowerDefence 360\u00B0 NoScope", window.stage.getTitle());
		assertEquals(1600, window.stage.getScene().getWidth());
		assertEquals(900, window.stage.getScene().getHeight());
		GameWindow.waitFor("the countdown box", 3, () -> window.text("Click this box to begin.") != null);
		GameWindow.run(() -> {
			for (String shown : new String[] {"Cash:", "600 kr", "Wave:", "0/5", "Lives:", "10"})
				assertTrue(window.text(shown) != null, shown);
			boolean board = false, path = false;
			for (Node n : window.nodes()) {
				// The board is a black rectangle 1600 px wide, and the path has 18 elements.
				board |= n instanceof Rectangle && ((Rectangle) n).getWidth() == 1600 && Color.BLACK.equals(((Rectangle) n).getFill());
				path |= n instanceof Path && ((Path) n).getElements().size() == 18;
			}
			assertTrue(board && path);
		});
		// The countdown circle counts the 21 seconds down.
		int first = GameWindow.get(this::countdown);
		GameWindow.sleep(1100);
		int next = GameWindow.get(this::countdown);
		// At least a second has gone by the first read, and 1.1 s later the number must be
		// smaller.
		assertTrue(first <= 20 && next < first, first + " then " + next);
	}

	/** The number in the countdown circle, the one text in the big timer font. */
	private int countdown() {
		for (Node n : window.nodes())
			if (n instanceof Text && ((Text) n).getFont().getSize() == 80) return Integer.parseInt(((Text) n).getText());
		return -1;
	}

	@Test
	@Order(2)
	void closingTheWindowEndsTheGamesTimer() {
		// Fires the close request the window's close button would send, without the mouse.
		GameWindow.run(() -> Event.fireEvent(window.stage, new WindowEvent(window.stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		// The last window gone, JavaFX itself exits: the stage is read from here.
		assertFalse(window.stage.isShowing());
		long end = System.currentTimeMillis() + 3000;
		while (timerThreadAlive() && System.currentTimeMillis() < end) GameWindow.sleep(50);
		assertFalse(timerThreadAlive(), "a non-daemon timer thread is left");
	}

	private static boolean timerThreadAlive() {
		// java.util.Timer names its threads "Timer-" plus a number. Daemon threads are left out
		// because they keep no JVM alive.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive() && !t.isDaemon() && t.getName().startsWith("Timer-"));
	}
}
