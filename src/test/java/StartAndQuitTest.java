import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 1: the game's window opens with its board, bar and countdown. */
@TestMethodOrder(OrderAnnotation.class)
class StartAndQuitTest {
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
				board |= n instanceof Rectangle && ((Rectangle) n).getWidth() == 1600 && Color.BLACK.equals(((Rectangle) n).getFill());
				path |= n instanceof Path && ((Path) n).getElements().size() == 18;
			}
			assertTrue(board && path);
		});
		// The countdown circle counts the 21 seconds down.
		int first = GameWindow.get(this::countdown);
		GameWindow.sleep(1100);
		int next = GameWindow.get(this::countdown);
		assertTrue(first <= 20 && next < first, first + " then " + next);
	}

	/** The number in the countdown circle, the one text in the big timer font. */
	private int countdown() {
		for (Node n : window.nodes())
			if (n instanceof Text && ((Text) n).getFont().getSize() == 80) return Integer.parseInt(((Text) n).getText());
		return -1;
	}
}
