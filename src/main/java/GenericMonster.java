import java.util.ArrayList;
import java.util.List;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.animation.TranslateTransition;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;
import javafx.util.Duration;

/**
 * Class GenericMonster is a subclass of Object.
 */
abstract public class GenericMonster
{
	
	/** All monsters in the game. */
	static public List<GenericMonster> monsters = new ArrayList<GenericMonster>();
	
	/** Static monster id counter. */
	static protected int idCounter = 0;
	
	/** Monster id. */
	protected int id;
	
	/** Monster width in pixels. */
	protected double width;
	
	/** Group holding the monster's shape. */
	protected Group body = new Group();

	/** Monsters health bar. */
	protected Rectangle healthBar;
	
	/** Monsters health bar frame. */
	protected Rectangle healthBarFrame;
	
	/** Monster health bar height. */
	protected int healthBarHeight = 7;
	
	/** Monster health bar offset from top. */
	protected int healthBarOffTop = 25 - healthBarHeight;
	
	/** Monster transition path. */
	protected Path path;

	/** Monster fade transition. */
	protected FadeTransition ft;
	
	/** Monster walk path. */
	protected PathTransition pt;
	
	/** Initial health of the monster. */
	protected int initHealth;
	
	/** Current desired health of the monster. It changes when a tower shoots this monster. */
	protected int health;
	
	/** Monsters reward. */
	protected int reward;
	
	/** Monsters fade time in millis. */
	protected int fadeTime = 300;
	
	/** Time it takes for monster to reach the end of the path in millis. */
	protected int pathTime = 50000;
	
	/** X coordinate on-screen of monster's position in game. */
	protected double realX;
	
	/** Y coordinate on-screen of monster's position in game. */
	protected double realY;
	
	/** Size of the reward pane drawn on-screen when a monster is killed. */
	protected int rewardPaneWidth = 100;
	
	/** Reward information draw duration. */
	protected int rewardTime = 1000;
	
	/** Lives lost when the monster reaches the end of the path. */
	protected int livesCost;
	
	/** Whether the monster has been killed by towers. */
	protected boolean dead = false;
	
	/** Glow effect around the monster's shape. */
	protected DropShadow outerGlow = new DropShadow();
	
	/**
	 * Creating a health bar.
	 */
	protected void initHealthBar()
	{
		// Uses width, so subclasses must set it before calling this; the bar starts full and
		// green.
		healthBar = new Rectangle(width, healthBarHeight);
		healthBar.setFill(Color.color(0, 1, 0)); 
		healthBarFrame = new Rectangle(width, healthBarHeight);
		healthBarFrame.setFill(Color.BLACK);
		healthBarFrame.setStroke(Color.BLACK);
		healthBarFrame.setStrokeWidth(2);
		
		// Hidden until the first bounds change places it over the monster, so it never flashes at
		// the origin.
		healthBar.setOpacity(0.0);
		healthBarFrame.setOpacity(0.0);
				
		Defence.healthBarGroup.getChildren().add(healthBarFrame);
		Defence.healthBarGroup.getChildren().add(healthBar);
	}
	
	/**
	 * Moving healthBar to its monster.
	 */
	protected void moveHealthBar()
	{
		// Left edge aligns with the circle, and the top sits healthBarOffTop above it; with width
		// 60 and offset 18 the bar top is realY - 48.
		healthBar.setX(realX - width * 0.5);
		healthBar.setY(realY - width * 0.5 - healthBarOffTop);
		healthBarFrame.setX(realX - width * 0.5);
		healthBarFrame.setY(realY - width * 0.5 - healthBarOffTop);
	}
	
	/**
	 * Moving the monster along a path.
	 */
	protected void moveAlongPath()
	{
		// Fades the body in from the opacity 0 set by the subclass constructor.
		ft = new FadeTransition();
    	ft.setDuration(Duration.millis(fadeTime));
    	ft.setNode(body);
    	ft.setFromValue(0);
    	ft.setToValue(1);
    	ft.play();

        pt = new PathTransition();
        pt.setDuration(Duration.millis(pathTime));
        pt.setNode(body);
        pt.setPath(path);
        // Linear so the monster walks at constant speed over the whole pathTime.
        pt.setInterpolator(Interpolator.LINEAR);
        pt.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
        pt.play();
        // Reaching the end costs lives unless the game is already over, then the monster is
        // removed without a reward.
        pt.setOnFinished(e -> {
        	if (!Defence.isDead)
        	{
	        	Defence.lives -= livesCost;
	        	Defence.livesText.setText(String.valueOf(Defence.lives));
        	}
        	
        	kill();
        });
	}
	
	/**
	 * Causing damage to a monster.
	 * 
	 * @param	damage				Amount of damage to do.
	 */
	public void damage(int damage)
	{
		// Health keeps dropping after death, but the dead flag ensures kill and the reward run
		// only once.
		health -= damage;
		
		if (!dead)
		{
			if (health < 1)
			{
				dead = true;
				kill();
				showReward();
			}
			else
			{
				// The bar fades from green through yellow to red: at 75% health pow is 0.25,
				// giving r 0.5 and g 1; at 25% pow is 0.75, giving r 1 and g 0.5.
				double pct = (double) health / initHealth;
				double pow = 1 - pct;
				double g, r;
				
				if (pow < 0.5)
				{
					g = 1;
					r = 2 * pow;
				}
				else
				{
					r = 1;
					g = 1 - 2 * (pow - 0.5);
				}

				Color c = Color.color(r, g, 0.0);
				// Shrinks from the left edge in proportion to remaining health.
				healthBar.setWidth(width * pct);
				healthBar.setFill(c);
			}
		}
	}
	
	/**
	 * Killing the monster, removing his health bar, and animating it disappearing.
	 */
	protected void kill()
	{
		// Drops this monster from every tower's range list so no tower keeps targeting it.
		for (GenericTower t : GenericTower.towers)
		{
			if (t.getMonstersInRange().contains(this))
				t.getMonstersInRange().remove(this);
		}
		
		removeHealthBar();
		monsters.remove(this);
		// Both transitions are stopped so the fade-out is not overridden and the end-of-path
		// handler cannot fire after a kill.
		pt.stop();
		ft.stop();
		
    	ft = new FadeTransition();
    	ft.setDuration(Duration.millis(fadeTime));
    	ft.setNode(body);
    	ft.setFromValue(1);
    	ft.setToValue(0);
    	ft.play();
    	// The body leaves the scene only after the fade-out ends.
    	ft.setOnFinished(e -> {
    		removeMonster();
    	});
	}
	
	/**
	 * Make health bars opaque.
	 */
	protected void showHealthBar()
	{
		healthBarFrame.setOpacity(1.0);
		healthBar.setOpacity(1.0);
	}
	
	/**
	 * Playing transitions for rewards received for killing the monster.
	 */
	protected void showReward()
	{
		// Centres the reward pane on the monster's last known position.
		double x = realX - rewardPaneWidth * 0.5;
		double y = realY - rewardPaneWidth * 0.5;
		
		HBox rewardPane = new HBox();
		rewardPane.setLayoutX(x);
		rewardPane.setLayoutY(y);
		rewardPane.setAlignment(Pos.CENTER);
		rewardPane.setPrefSize(rewardPaneWidth, rewardPaneWidth);
		
		Text rewardText = new Text("+" + reward);
		rewardText.setStyle("-fx-stroke:black; -fx-stroke-width:1px;");
		rewardText.setFill(Color.GOLD);
		rewardText.setFont(Defence.baseFont);
		rewardPane.getChildren().add(rewardText);
		
		Defence.rewardGroup.getChildren().add(rewardPane);
		
	    TranslateTransition tt = new TranslateTransition();
	    tt.setNode(rewardPane);
	    tt.setDuration(Duration.millis(rewardTime));
	    tt.setByX(0);
	    // The text rises 100 px while fading out over the same rewardTime.
	    tt.setByY(-100);
	    tt.play();
		
		FadeTransition ft = new FadeTransition();
    	ft.setNode(rewardPane);
    	ft.setDuration(Duration.millis(rewardTime));
    	ft.setFromValue(1);
    	ft.setToValue(0);
    	ft.setOnFinished(e -> {
        	Defence.rewardGroup.getChildren().remove(rewardPane);
    	});
    	ft.play();
    	
    	// Cash is credited immediately, not when the animation ends.
    	Defence.cash += reward;
    	Defence.cashText.setText(Defence.cash + " " + Defence.valuta);
	}
	
	/**
	 * Removing monster from UI.
	 */
	protected void removeMonster()
	{
		Defence.monsterGroup.getChildren().remove(body);
	}

	/**
	 * Removing health bar from UI.
	 */
	protected void removeHealthBar()
	{
		Defence.healthBarGroup.getChildren().remove(healthBar);
		Defence.healthBarGroup.getChildren().remove(healthBarFrame);
	}
	
	/**
	 * Returns monsters body shape.
	 * 
	 * @return				Monsters body shape.
	 */
	public Shape getBody()
	{
		// The body shape is the first child of the body group.
		return (Shape) body.getChildren().get(0);
	}

	/**
	 * Returns the monster id.
	 * 
	 * @return				String representation of object.
	 * @see					Object#toString()
	 */
	@Override
	public String toString()
	{
		// Used as the monster's text form, for example "#12".
		return "#" + id;
	}
}
