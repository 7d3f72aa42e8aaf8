import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 6, 10 and 11 in a game left alone: the countdown starts wave 1, monsters cost lives, and the game is lost. */
@TestMethodOrder(OrderAnnotation.class)
class DeathTest {
	static final GameWindow window = new GameWindow();
	static final List<String> livesShown = new ArrayList<>();

	@BeforeAll
	static void watchTheLives() {
		// Records every text the lives label takes, on the FX thread, so the order of the losses
		// can be checked later.
		GameWindow.run(() -> Defence.livesText.textProperty().addListener((value, was, now) -> livesShown.add(now)));
	}

	@Test
	@Order(1)
	void countdownStartsWaveOneByItself() {
		long start = System.nanoTime();
		GameWindow.waitFor("wave 1", 30, () -> "1/5".equals(Defence.waveText.getText()));
		double seconds = (System.nanoTime() - start) / 1e9;
		// No click reaches the countdown box, so wave 1 can only come from the countdown; 19 s
		// leaves slack below its length.
		assertTrue(seconds > 19, "wave 1 started after " + seconds + " s");
		assertTrue(window.shows("Wave 1"));
	}

	@Test
	@Order(2)
	void monstersAtTheEndCostTheirLives() {
		// Lives can drop below zero, so the wait is for zero or less.
		GameWindow.waitFor("the lives to run out", 90, () -> Defence.lives <= 0);
		// Nine normal monsters cost one life each, then the tenth, a big one, costs three.
		assertEquals(List.of("9", "8", "7", "6", "5", "4", "3", "2", "1", "-2"), GameWindow.get(() -> List.copyOf(livesShown)));
	}

	@Test
	@Order(3)
	void deathScreenAnswersAClick() {
		GameWindow.waitFor("the death screen", 5, () -> window.text("YOU ARE D\u00D6D!\nClick anywhere to restart") != null);
		// The click point is arbitrary, since any click should answer the death screen.
		window.click(800, 450);
		assertTrue(window.shows("lol, not really\nrestart the program to try again."));
	}
}
